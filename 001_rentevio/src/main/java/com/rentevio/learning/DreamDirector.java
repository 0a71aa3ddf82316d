/*
 * Moves a player into a private room in a separate dream dimension, builds that room, and later
 * brings the player back to the spot they left. maybeEnter applies the gates and a chance roll,
 * then hands off to enter. enter builds the room, stores the return point and dream flags on the
 * player's profile, and teleports the player. The tick handler counts seconds from the profile,
 * sends the clue and the hint, runs the pursuer in dangerous dreams, and wakes the player on
 * timeout or when they stray. wake, which also runs when the player clicks the exit or is rescued
 * from death, reverses the teleport and gives the learner feedback.
 */
package com.rentevio.learning;

import com.google.gson.JsonObject;
import com.rentevio.HerobrineMod;
import com.rentevio.ai.runtime.WorldLearner;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

/** Fabricated dream rooms, bed-swaps, lucid clues, and deterministic returns. */
public final class DreamDirector {
    /**
     * Every entry and tick path compares against this key. Each one bails out when the server has
     * no level loaded for it.
     */
    public static final ResourceKey<Level> DREAM = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("herobrine", "dream"));
    /**
     * Maps each dreaming player's UUID to the UUID of the zombie that threat spawned for them.
     * wake removes the entry and discards that zombie. The map is static and in memory only, so it
     * is not saved with the world.
     */
    private static final Map<UUID, UUID> pursuers = new HashMap<>();
    /** The elapsed second each dreamer was last ticked at, so the clue and hint are sent once. */
    private static final Map<UUID, Long> ticked = new HashMap<>();
    /**
     * enter picks one clue with floorMod of game time plus the UUID's low bits, so the index stays
     * in 0..3 even when the sum is negative.
     */
    private static final String[] CLUES = {
            "The door remembers the tunnel before you dug it.",
            "Someone else has slept where you call home.",
            "The walls have counted every time you looked back.",
            "The stone heard your pickaxe long before you arrived.",
    };

    private DreamDirector() {}

    /**
     * Registers the per-tick handler and the bed and exit click handler. Calling this twice would
     * register each handler twice.
     */
    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(DreamDirector::tick);
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (player instanceof ServerPlayer sp && world.dimension().equals(DREAM)) {
                // The click is checked against the clicker's own room, so a player can only exit
                // through the room computed from their UUID.
                BlockPos origin = room(sp.getUUID());
                BlockPos clicked = hit.getBlockPos();
                // The exit is the glowstone that build places at offset (0,1,-16), or any bed
                // within distance squared 100 (10 blocks) of the room origin. Returning SUCCESS
                // consumes the click, so vanilla bed handling does not also run.
                if (clicked.equals(origin.offset(0, 1, -16))
                        || (clicked.distSqr(origin) < 100 && world.getBlockState(clicked).is(BlockTags.BEDS))) {
                    wake(sp, true, false);
                    return InteractionResult.SUCCESS;
                }
            }
            return InteractionResult.PASS;
        });
    }

    /**
     * XORs the two halves of the UUID. Bits 0-11 times 64 give x and bits 12-23 times 64 give z,
     * so both lie in 0..262080 and y is always 64. Example: if the low 12 bits are 3 and the next
     * 12 are 2, the room is at (192, 64, 128). Players whose 24 bits match share a room.
     */
    public static BlockPos room(UUID player) {
        long h = player.getMostSignificantBits() ^ player.getLeastSignificantBits();
        return new BlockPos((int) (h & 0xfff) * 64, 64, (int) ((h >>> 12) & 0xfff) * 64);
    }

    /**
     * Each failed gate returns false with no side effects. The gates are: a profile exists, no
     * dream is active, the learning, encounter and dream settings are on, neither the player nor
     * the server is paused, nightSleeps is at least 2, seconds minus lastDream is at least 1200,
     * and the player is not already in the dream.
     */
    public static boolean maybeEnter(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        LearningDirector director = LearningDirector.get(server);
        ParanoiaState.Profile p = director.paranoia().profile(player.getUUID());
        if (p == null || p.dreamActive || !director.state().settings().learning()
                || !director.state().settings().encounters()
                || !director.state().settings().dreamsEnabled()
                || director.playerPaused(player.getUUID())
                || player.level().getServer().isPaused()
                || p.nightSleeps < 2 || p.seconds - p.lastDream < 1200
                || player.level().dimension().equals(DREAM)) return false;
        ServerLevel dream = player.level().getServer().getLevel(DREAM);
        if (dream == null) {
            HerobrineMod.LOGGER.warn("Dream dimension unavailable; no sleep transition");
            return false;
        }
        WorldVariant choice = director.chooseDreamVariant(player);
        if (choice == null) return false;
        JsonObject model = director.learner() == null ? null : director.learner().snapshot(player.getUUID());
        // The base chance is 0.08. The learner's score for the chosen variant is doubled and
        // capped at 0.22, so the chance tops out at 0.30. Example: a score of 0.05 gives 0.08 +
        // 0.10 = 0.18. A negative score lowers the chance.
        double chance = 0.08;
        if (model != null && model.has("variants")) {
            chance += Math.min(0.22, model.getAsJsonArray("variants")
                    .get(choice.ordinal()).getAsDouble() * 2.0);
        }
        // Math.random returns values in [0,1), so entry happens with probability equal to chance.
        if (Math.random() >= chance) return false;
        return enter(player, choice);
    }

    /**
     * Skips maybeEnter's settings, sleep and cooldown gates. It only requires a loaded dream
     * level, a profile, no active dream, and a player who is not already in the dream.
     */
    public static boolean enter(ServerPlayer player, WorldVariant choice) {
        MinecraftServer server = player.level().getServer();
        ServerLevel dream = server.getLevel(DREAM);
        if (dream == null || player.level().dimension().equals(DREAM)) return false;
        ParanoiaState memory = ParanoiaState.get(server);
        ParanoiaState.Profile p = memory.profile(player.getUUID());
        if (p == null || p.dreamActive) return false;
        BlockPos origin = room(player.getUUID());
        // A build failure returns before any profile field changes, so the player keeps their old
        // state.
        try {
            build(dream, origin, p, choice);
        } catch (Exception e) {
            HerobrineMod.LOGGER.error("Could not prepare dream room", e);
            return false;
        }

        // wake reads these return fields to put the player back at the same block, view angles and
        // dimension.
        p.returnX = player.getBlockX();
        p.returnY = player.getBlockY();
        p.returnZ = player.getBlockZ();
        p.returnYaw = player.getYRot();
        p.returnPitch = player.getXRot();
        p.dreamReturnDimension = player.level().dimension().identifier().toString();
        p.dreamActive = true;
        // tick's elapsed time counts from this value, and so does maybeEnter's 1200 cooldown.
        p.lastDream = p.seconds;
        p.dreamVisits++;
        // tick only calls threat when dreamDanger is above zero, so only DANGEROUS_DREAM gets a
        // pursuer.
        p.dreamDanger = choice == WorldVariant.DANGEROUS_DREAM ? 1 : 0;
        p.dreamClue = CLUES[Math.floorMod((int) (server.overworld().getGameTime()
                + player.getUUID().getLeastSignificantBits()), CLUES.length)];
        memory.setDirty();
        // The player lands two blocks above the floor at the room centre, facing yaw 180. If the
        // teleport fails, only dreamActive is rolled back. lastDream, dreamVisits and the return
        // point keep their new values.
        if (!player.teleportTo(dream, origin.getX() + 0.5, origin.getY() + 2,
                origin.getZ() + 0.5, Set.of(), 180, 0, true)) {
            p.dreamActive = false;
            memory.setDirty();
            return false;
        }
        player.sendSystemMessage(Component.literal(choice == WorldVariant.BED_SWAP
                ? "You woke in your room. The windows are gone."
                : "The world is familiar, but the door is wrong."));
        WorldLearner learner = LearningDirector.get(server).learner();
        if (learner != null && LearningDirector.get(server).state().settings().learning()) {
            // Reports the dream to the learner as a decision tagged with the WHISPER ordinal, the
            // value 24 and the variant ordinal.
            learner.decide(player.getUUID(), EncounterPlan.Ability.WHISPER.ordinal(), 24, choice.ordinal());
        }
        return true;
    }

    private static void build(ServerLevel level, BlockPos o, ParanoiaState.Profile p, WorldVariant choice) {
        // The box is one block larger on the positive x and z sides, so it fully covers blocks at
        // offset 8. Every entity in it except players is discarded.
        AABB old = new AABB(o.getX() - 8, o.getY(), o.getZ() - 17, o.getX() + 9, o.getY() + 6, o.getZ() + 9);
        for (Entity entity : level.getEntitiesOfClass(Entity.class, old))
            if (!(entity instanceof ServerPlayer)) entity.discard();
        // Clears the whole region x -8..8, z -17..8, y 0..5 to air, skipping blocks that are
        // already air.
        for (int x = -8; x <= 8; x++) {
            for (int z = -17; z <= 8; z++) {
                for (int y = 0; y <= 5; y++) {
                    BlockPos at = o.offset(x, y, z);
                    if (!level.getBlockState(at).isAir())
                        level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }

        for (int x = -8; x <= 8; x++) {
            for (int z = -17; z <= 8; z++) {
                BlockPos floor = o.offset(x, 0, z);
                // The x test always holds inside this loop. The result is a full-width floor for z
                // -8..8 plus a five-wide strip (|x| <= 2) under the tunnel for z -17..-9.
                if ((x >= -8 && x <= 8 && z >= -8) || (Math.abs(x) <= 2 && z >= -17 && z <= -9))
                    level.setBlock(floor, Blocks.STONE_BRICKS.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        // The replica is used when the snapshot has 12 or more entries. Keys are "x,y,z" offsets
        // and values are block ids. A non-numeric part or bad id throws, and enter catches that as
        // a failed build.
        boolean replica = p.homeSnapshot.size() >= 12;
        if (replica) {
            for (Map.Entry<String, String> entry : p.homeSnapshot.entrySet()) {
                String[] xyz = entry.getKey().split(",");
                if (xyz.length != 3) continue;
                int x = Integer.parseInt(xyz[0]);
                int y = Integer.parseInt(xyz[1]);
                int z = Integer.parseInt(xyz[2]);
                // Keeps only entries within 6 blocks horizontally and y -2..4. Each kept block is
                // placed one higher than its stored y.
                if (Math.abs(x) > 6 || Math.abs(z) > 6 || y < -2 || y > 4) continue;
                var block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(entry.getValue()));
                if (block == null || block.defaultBlockState().isAir()
                        || block.defaultBlockState().hasBlockEntity()) continue;
                level.setBlock(o.offset(x, y + 1, z), block.defaultBlockState(), Block.UPDATE_ALL);
            }
        } else {
            // Without a replica, builds an 11x11 shell instead: stone brick walls where |x| or |z|
            // is 5 for y 1..3, and an oak plank ceiling at y 4.
            for (int x = -5; x <= 5; x++) {
                for (int z = -5; z <= 5; z++) {
                    for (int y = 1; y <= 4; y++) {
                        boolean edge = x == -5 || x == 5 || z == -5 || z == 5;
                        if (y == 4 || edge) {
                            level.setBlock(o.offset(x, y, z), (y == 4
                                    ? Blocks.OAK_PLANKS : Blocks.STONE_BRICKS).defaultBlockState(), Block.UPDATE_ALL);
                        }
                    }
                }
            }
        }

        // Runs after the room is built, so it overwrites what is there. It cuts a three-wide,
        // three-high doorway through the north wall at z -5 and carves a cobblestone-lined tunnel
        // out to z -17.
        for (int z = -17; z <= -5; z++) {
            for (int x = -2; x <= 2; x++) {
                for (int y = 1; y <= 4; y++) {
                    BlockState state = Math.abs(x) == 2 || y == 4
                            ? Blocks.COBBLESTONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
                    level.setBlock(o.offset(x, y, z), state, Block.UPDATE_ALL);
                }
            }
        }
        // This glowstone is the exit that the UseBlockCallback handler matches by the same offset.
        // The two offsets must stay in sync.
        level.setBlock(o.offset(0, 1, -16), Blocks.GLOWSTONE.defaultBlockState(), Block.UPDATE_ALL);
        // The foot goes at (0,1,0) and the head one block north. The torch is only placed where
        // replica blocks left air.
        placeBed(level, o.offset(0, 1, 0));
        if (level.getBlockState(o.offset(0, 1, 2)).isAir())
            level.setBlock(o.offset(0, 1, 2), Blocks.REDSTONE_TORCH.defaultBlockState(), Block.UPDATE_ALL);

        // Adds a second bed with a frozen villager. The villager is only put to sleep if the spawn
        // succeeded.
        if (choice == WorldVariant.BED_SWAP || choice == WorldVariant.DANGEROUS_DREAM) {
            BlockPos bed = o.offset(3, 1, 2);
            placeBed(level, bed);
            Villager occupant = new Villager(EntityTypes.VILLAGER, level);
            occupant.setNoAi(true);
            occupant.snapTo(bed.getX() + .5, bed.getY() + 1, bed.getZ() + .5, 0, 0);
            if (level.addFreshEntity(occupant)) occupant.startSleeping(bed);
        }
    }

    /**
     * The foot is placed without neighbour updates and the head with them. This way the foot is
     * not checked for a missing head before the head exists. The head sits north of the foot,
     * facing north.
     */
    public static void placeBed(ServerLevel level, BlockPos foot) {
        BlockState bed = Blocks.BED.red().defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
        level.setBlock(foot, bed.setValue(BedBlock.PART, BedPart.FOOT), Block.UPDATE_CLIENTS);
        level.setBlock(foot.north(), bed.setValue(BedBlock.PART, BedPart.HEAD), Block.UPDATE_ALL);
    }

    private static void tick(MinecraftServer server) {
        if (server.isPaused() || server.getLevel(DREAM) == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ParanoiaState.Profile p = ParanoiaState.get(server).profile(player.getUUID());
            if (p == null || !p.dreamActive) continue;
            // A player who left the dream some other way just has the flag cleared, without a
            // return teleport.
            if (!player.level().dimension().equals(DREAM)) { p.dreamActive = false; ParanoiaState.get(server).setDirty(); continue; }
            long elapsed = p.seconds - p.lastDream;
            // Wakes the player after 180 seconds or when they move more than 30 blocks (distance
            // squared 900) from the room origin. If the teleport in wake fails, the check repeats
            // on the next tick.
            if (elapsed >= 180 || player.blockPosition().distSqr(room(player.getUUID())) > 900) {
                wake(player, false, false); continue;
            }
            // Runs on every tick of seconds 40, 60, …, 160. threat only spawns when no live
            // pursuer exists, so repeated calls just reset its speed.
            if (p.dreamDanger > 0 && elapsed > 25 && elapsed % 20 == 0) threat(player, elapsed);
            // put returns the value stored for the previous tick. When it equals the current
            // second, this second was already handled, so the clue at 12 and the hint at 90 are
            // each sent only once.
            if (Long.valueOf(elapsed).equals(ticked.put(player.getUUID(), elapsed))) continue;
            if (elapsed == 12) player.sendSystemMessage(Component.literal(p.dreamClue));
            if (elapsed == 90) player.sendSystemMessage(Component.literal("Find the light at the end of the tunnel to wake."));
        }
    }

    private static void threat(ServerPlayer player, long elapsed) {
        ServerLevel level = player.level();
        UUID existing = pursuers.get(player.getUUID());
        Entity old = existing == null ? null : level.getEntity(existing);
        // A live pursuer gets speed 0.21 + elapsed × 0.0008, capped at 0.38. Example: at 40
        // seconds that is 0.242, and at 160 it is 0.338.
        if (old instanceof Zombie zombie && zombie.isAlive()) {
            AttributeInstance speed = zombie.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null) speed.setBaseValue(Math.min(0.38, 0.21 + elapsed * 0.0008));
            return;
        }
        Zombie spawned = new Zombie(EntityTypes.ZOMBIE, level);
        // Spawns in the tunnel near the glowstone exit, at (0,2,-14). The UUID is only recorded if
        // the spawn succeeded, so a failed spawn is retried on the next call.
        BlockPos at = room(player.getUUID()).offset(0, 2, -14);
        spawned.snapTo(at.getX() + .5, at.getY(), at.getZ() + .5, 0, 0);
        spawned.setCustomName(Component.literal("The Sleeper"));
        spawned.setSilent(true);
        if (level.addFreshEntity(spawned)) pursuers.put(player.getUUID(), spawned.getUUID());
    }

    /**
     * Acts only inside the dream. It restores half of max health (at least 1) and returns the
     * player with died set. A true result tells the caller this death was handled.
     */
    public static boolean rescueDeath(ServerPlayer player) {
        if (!player.level().dimension().equals(DREAM)) return false;
        player.setHealth(Math.max(1f, player.getMaxHealth() * .5f));
        wake(player, false, true);
        return true;
    }

    /**
     * Returns false if no dream is active or the teleport fails, and leaves dreamActive set in
     * both cases. If the stored dimension has no loaded level, the player returns to the
     * overworld.
     */
    public static boolean wake(ServerPlayer player, boolean foundExit, boolean died) {
        MinecraftServer server = player.level().getServer();
        ParanoiaState.Profile p = ParanoiaState.get(server).profile(player.getUUID());
        if (p == null || !p.dreamActive) return false;
        ServerLevel original = server.getLevel(ResourceKey.create(Registries.DIMENSION,
                Identifier.parse(p.dreamReturnDimension)));
        if (original == null) original = server.overworld();
        if (!player.teleportTo(original, p.returnX + .5, p.returnY, p.returnZ + .5,
                Set.of(), p.returnYaw, p.returnPitch, true)) return false;
        p.dreamActive = false;
        ParanoiaState.get(server).setDirty();
        // The pursuer's map entry is always removed. The entity is discarded only if it is still
        // present in the dream level.
        UUID old = pursuers.remove(player.getUUID());
        ServerLevel dream = server.getLevel(DREAM);
        if (old != null && dream != null && dream.getEntity(old) != null) dream.getEntity(old).discard();
        player.sendSystemMessage(Component.literal(died ? "You wake with everything you carried."
                : foundExit ? "You found the way back. The clue remains."
                : "The dream finally lets go."));
        WorldLearner learner = LearningDirector.get(server).learner();
        if (learner != null && LearningDirector.get(server).state().settings().learning()) {
            // Feedback is -0.6 for a death, 0.8 for finding the exit, and 0.05 for timing out or
            // straying.
            learner.feedback(player.getUUID(), died ? -0.6 : foundExit ? 0.8 : 0.05, true);
        }
        return true;
    }
}
