// Stand-in for Minecraft's ServerPlayer: a player on the stand-in server: game mode, messages, menus, sleep, teleports, actions.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Relative offsets, setCamera, the sleep flags and several of Minecraft's checks are dropped in
 * the methods below, so results can differ from the game for the same calls.
 */
public class ServerPlayer extends Player {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerPlayer.class);
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;
    private MenuProvider openMenu;
    /** Every system message sent to this player, in order. */
    public final List<Component> messages = Collections.synchronizedList(new ArrayList<>());

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(EntityTypes.PLAYER, level, profile);
        this.server = server;
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    public NameAndId nameAndId() { return new NameAndId(getUUID(), getGameProfile().name()); }

    /** The rights of the player's operator level. */
    public PermissionSet permissions() { return new PermissionSet(server.getPlayerList().getPermissionLevel(getUUID())); }

    public GameType gameMode() { return gameMode; }

    public void setGameMode(GameType mode) {
        gameMode = mode;
        getAbilities().instabuild = mode == GameType.CREATIVE;
        getAbilities().mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        getAbilities().invulnerable = getAbilities().mayfly;
    }

    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    public void sendSystemMessage(Component message) {
        messages.add(message);
        LOGGER.info("[to {}] {}", getGameProfile().name(), message.getString());
    }

    /** Action-bar lines, in order. */
    public final List<Component> overlayMessages = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) overlayMessages.add(message); else sendSystemMessage(message);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        sendSystemMessage(Component.literal(getGameProfile().name() + " died (" + source.getMsgId() + ")"));
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        openMenu = provider;
        // Only the provider is stored; unlike Minecraft, no menu is created from it, nothing is
        // sent to the client and no previous menu is closed.
        containerCounter = containerCounter % 100 + 1;
        return OptionalInt.of(containerCounter);
    }

    // ---- sleeping

    /** Sleeps at night or in a thunderstorm, in a dimension with a sky; false otherwise. */
    public boolean startSleepInBed(BlockPos bed) {
        // Returns only true or false; Minecraft's version also refuses a bed that is too far away,
        // obstructed or has monsters near, and reports which problem stopped it.
        long time = Math.floorMod(level().getDefaultClockTime(), 24000L);
        if (isSleeping() || !isAlive() || !level().dimensionType().hasSkyLight()) return false;
        if (!level().isThundering() && (time < 12542 || time > 23459)) return false;
        startSleeping(bed);
        return true;
    }

    @Override
    public void startSleeping(BlockPos pos) {
        super.startSleeping(pos);
    }

    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        // Both flags are ignored here; only stopSleeping runs.
        stopSleeping();
    }

    // ---- teleports

    /** The same player moves; across levels it leaves one level's players and joins the other's. */
    @Override
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
        if (isSleeping()) stopSleepInBed(true, true);
        // The relatives set and setCamera are ignored, so coordinates are always absolute, unlike
        // Minecraft, where each listed Relative part is an offset from the current position.
        ServerLevel from = level();
        if (level != from) {
            from.entityRemoved(this);
            setLevel(level);
            snapTo(x, y, z, yRot, xRot);
            return level.addFreshEntity(this);
        }
        snapTo(x, y, z, yRot, xRot);
        return true;
    }

    // ---- actions a client would send

    /** Attacks as a client's hit would: the attack callback first, then damage by the player's attack damage. */
    public boolean attack(Entity target) {
        InteractionResult result = AttackEntityCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, target, new EntityHitResult(target));
        if (result != InteractionResult.PASS) return false;
        // Damage is the bare attack-damage attribute, without Minecraft's critical hits, cooldown
        // scaling or enchantment bonus.
        return target.hurtServer(level(), level().damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /** Uses the block face: the use callback first, then the block, then the held item (a block item places). */
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(this, level(), hand, hit);
        if (result != InteractionResult.PASS) return result;
        BlockState state = level().getBlockState(pos);
        if (!isShiftKeyDown()) {
            result = state.getBlock().useWithoutItem(state, level(), pos, this, hit);
            if (result.consumesAction()) return result;
        }
        return getItemInHand(hand).isEmpty() ? InteractionResult.PASS : getItemInHand(hand).getItem().useOn(new UseOnContext(this, hand, hit));
    }

    /** Breaks the block (not in adventure or spectator); the after-break event follows a change. */
    public boolean destroyBlock(BlockPos pos) {
        // Fabric's cancelable BEFORE break event is not fired here, only AFTER, so no listener can
        // stop the break.
        if (gameMode == GameType.ADVENTURE || gameMode == GameType.SPECTATOR) return false;
        BlockState state = level().getBlockState(pos);
        BlockEntity blockEntity = level().getBlockEntity(pos);
        if (state.isAir() || !level().destroyBlock(pos, !isCreative())) return false;
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level(), this, pos, state, blockEntity);
        return true;
    }
}
