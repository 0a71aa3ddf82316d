package com.rentevio.event;

import com.rentevio.HerobrineMod;
import com.rentevio.entity.HerobrineEntity;
import com.rentevio.net.HerobrineNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "herobrine")
public class HerobrineEvents {

    /** ~60 seconds between spawns at minimum. */
    private static final int SPAWN_INTERVAL = 20 * 60;
    /**
     * This holds per-player tick counts toward the next spawn check, keyed by UUID; entries are
     * removed on logout.
     */
    private static final Map<UUID, Integer> TIMERS = new HashMap<>();
    // ── Ritual state (per player) ──────────────────────
    private static final Map<UUID, Ritual> RITUALS = new HashMap<>();
    private static final String[] MESSAGES = {
            "Herobrine: i can see u",
            "Herobrine: don't turn around",
            "Herobrine: i am closer than u think",
            "Herobrine: u cannot hit me",
            "Herobrine: look at me",
            "Herobrine: behind you"
    };

    // Ambient whispers (rare, subtle)
    private static final String[] WHISPERS = {
            "psst...", "still here", "look behind", "u smell like fear",
            "wait.", "don't turn around", "i never left", "booga booga"
    };
    /**
     * The colour components are (0.6, 0, 0) and the particle scale is 1.4. This is shared by the
     * blood rain and the climax burst.
     */
    private static final DustParticleOptions BLOOD_DUST =
            new DustParticleOptions(new Vector3f(0.6f, 0.0f, 0.0f), 1.4f);
    // ── Scare sounds ────────────────────────────────────
    private static final SoundEvent[] SCREAMS = {
            SoundEvents.f_12363_,
            SoundEvents.f_11880_,
            SoundEvents.f_11851_,
            SoundEvents.f_215762_,
            SoundEvents.f_215771_
    };

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases; handling only END runs each effect
        // once per tick.
        if (event.phase != TickEvent.Phase.END)
            return;
        Player player = event.player;
        if (player.m_9236_().f_46443_ || player.m_5833_())
            return;
        if (!(player.m_9236_() instanceof ServerLevel level))
            return;

        // Advance an active ritual.
        if (RITUALS.containsKey(player.m_20148_())) {
            // tickRitual may remove the entry, so the ambient check below can run on the same tick
            // a ritual ends.
            tickRitual(level, player, RITUALS.get(player.m_20148_()));
        }

        // Random ambient scares at night, outside the ritual.
        if (level.m_46462_() && !player.m_21224_()) {
            tickAmbientScares(level, player);
        }

        // Ambient event only triggers at night.
        if (!level.m_46462_())
            return;

        // The count is advanced only on night ticks because the daytime return comes first, so a
        // player's timer pauses during the day rather than resetting. A new player starts at 1,
        // and the first spawn check comes on the 1200th counted tick.
        int timer = TIMERS.merge(player.m_20148_(), 1, Integer::sum);
        if (timer < SPAWN_INTERVAL)
            return;

        // Reset and consider spawning.
        TIMERS.put(player.m_20148_(), 0);
        playCreekyCaveSounds(level, player);
        spawnHerobrine(level, player);
    }

    // ── Ritual trigger ──────────────────────────────────

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // RightClickBlock fires once per hand; without this check, one click would be processed
        // twice.
        if (event.getHand() != InteractionHand.MAIN_HAND)
            return;
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_)
            return;
        if (!(player.m_9236_() instanceof ServerLevel level))
            return;
        if (!player.m_21205_().m_150930_(Items.f_42409_))
            return;

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        if (!state.m_60713_(Blocks.f_50134_))
            return;

        // Validate a 3x3 base beneath the altar block.
        BlockPos base = pos.m_7495_();
        // All nine blocks of the layer below, including the one directly under the altar, must
        // match. Any mismatch returns without starting.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (!level.m_8055_(base.m_7918_(dx, 0, dz)).m_60713_(Blocks.f_50074_))
                    return;

        // A player with a ritual in progress cannot restart it, so the original start time and
        // anchor are kept.
        if (RITUALS.containsKey(player.m_20148_()))
            return;

        startRitual(level, player, pos);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Both maps are cleared so a player who reconnects starts with a fresh timer and no
        // ritual.
        UUID id = event.getEntity().m_20148_();
        TIMERS.remove(id);
        RITUALS.remove(id);
    }

    // ── Ritual logic ────────────────────────────────────

    private static void startRitual(ServerLevel level, Player player, BlockPos altar) {
        // Fast-forward to night with a thunderstorm.
        level.m_8615_(18000L);
        level.m_8606_(999999, 999999, true, true);

        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt != null) {
            bolt.m_6027_(altar.m_123341_() + 0.5, altar.m_123342_(), altar.m_123343_() + 0.5);
            level.m_7967_(bolt);
        }

        // The anchor is the altar block's centre (+0.5 on x and z). It is used only for the
        // 160-block leash.
        RITUALS.put(player.m_20148_(), new Ritual(
                level.m_46467_(), altar.m_123341_() + 0.5, altar.m_123342_(), altar.m_123343_() + 0.5));

        player.m_5661_(Component.m_237113_("Herobrine: u have 20 seconds")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD, ChatFormatting.ITALIC), false);
    }

    private static void tickRitual(ServerLevel level, Player player, Ritual ritual) {
        long elapsed = level.m_46467_() - ritual.startGameTime;

        // Ritual is cancelled if the player dies or wanders off.
        if (player.m_21224_()
                || player.m_20275_(ritual.anchorX, ritual.anchorY, ritual.anchorZ) > 160 * 160) {
            RITUALS.remove(player.m_20148_());
            return;
        }

        if (ritual.chased) {
            // The chase lasts 600 ticks (30 s) from chaseStartTime. Only the map entry is dropped
            // here; this method does not remove the entity.
            if (level.m_46467_() - ritual.chaseStartTime > 20 * 30) {
                RITUALS.remove(player.m_20148_());
                return;
            }
            // Keep it stormy.
            if (level.m_46467_() % 200 == 0) {
                // This refresh is keyed to absolute game time, so it is not aligned with the
                // ritual's start; startRitual sets the weather directly.
                level.m_8606_(999999, 999999, true, true);
            }
            tickBloodRain(level, player);

            // Chase cues every second.
            if (level.m_46467_() % 20 == 0) {
                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_215762_, SoundSource.PLAYERS, 3.0f, 1.1f);
                if (player instanceof ServerPlayer sp) {
                    HerobrineNetwork.sendScare(sp, HerobrineNetwork.ScareType.RITUAL_CHASE);
                }
            }

            // If Herobrine falls too far away while charging, teleport him 5 blocks from the player.
            if (ritual.herobrineId != null) {
                Entity ent = level.m_8791_(ritual.herobrineId);
                if (ent instanceof HerobrineEntity entity) {
                    // Squared distance 81 means a 9-block leash. The entity is moved only while it
                    // is charging.
                    if (entity.isCharging() && entity.m_20280_(player) > 9 * 9) {
                        double yawRad = Math.toRadians(player.m_146908_());
                        double nx = player.m_20185_() - Mth.m_14031_((float) yawRad) * 5.0;
                        double nz = player.m_20189_() + Mth.m_14089_((float) yawRad) * 5.0;
                        // The height comes from the floored column, but nx and nz stay fractional,
                        // so the entity is not centred on a block.
                        int ny = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                Mth.m_14107_(nx), Mth.m_14107_(nz));
                        entity.m_6021_(nx, ny, nz);
                        level.m_8767_(ParticleTypes.f_123755_, entity.m_20185_(), entity.m_20186_() + 1.0,
                                entity.m_20189_(), 25, 0.3, 0.8, 0.3, 0.01);
                        level.m_5594_(null, entity.m_20183_(),
                                SoundEvents.f_11851_, SoundSource.PLAYERS, 4.0f, 0.5f);
                    }
                }
            }
            return;
        }

        // Keep storming during the countdown.
        if (level.m_46467_() % 200 == 0) {
            level.m_8606_(999999, 999999, true, true);
        }

        tickCountdown(level, player, ritual, elapsed);
    }

    /** Countdown before the chase: lightning, screams, pulses. */
    private static void tickCountdown(ServerLevel level, Player player, Ritual ritual, long elapsed) {
        // Status effect kept on for the whole countdown.
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, true, false, true));
        tickBloodRain(level, player);
        // The network send needs a ServerPlayer, so other Player types get no pulse.
        if (elapsed % 20L == 0 && player instanceof ServerPlayer sp) {
            HerobrineNetwork.sendScare(sp, HerobrineNetwork.ScareType.RITUAL_PULSE);
        }

        // Irregular lightning, sometimes close by.
        if (--ritual.lightningCooldown <= 0) {
            ritual.lightningCooldown = 20 + level.f_46441_.m_188503_(40);
            boolean close = level.f_46441_.m_188501_() < 0.35f;
            double maxDist = close ? 12.0 : 40.0;
            double ang = level.f_46441_.m_188500_() * Math.PI * 2.0;
            // The distance always spans 6 to maxDist. For example, a draw of 0.5 gives 6 + 0.5 *
            // 34 = 23 blocks when the strike is not close.
            double dist = 6.0 + level.f_46441_.m_188500_() * (maxDist - 6.0);
            double lx = player.m_20185_() + Math.cos(ang) * dist;
            double lz = player.m_20189_() + Math.sin(ang) * dist;
            int ly = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(lx), Mth.m_14107_(lz));
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_6027_(lx, ly, lz);
                level.m_7967_(bolt);
            }
        }

        // Random screams at varied pitch.
        if (elapsed % (40 + level.f_46441_.m_188503_(20)) == 0) {
            SoundEvent scream = SCREAMS[level.f_46441_.m_188503_(SCREAMS.length)];
            float pitch = 0.7f + level.f_46441_.m_188501_() * 0.6f;
            level.m_5594_(null, player.m_20183_(), scream,
                    SoundSource.PLAYERS, 4.0f, pitch);
        }

        // Low pulse sound every two seconds.
        if (elapsed % 40L == 0) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_,
                    SoundSource.PLAYERS, 2.5f, 0.8f);
        }

        // Occasional flickering watcher.
        if (elapsed % 100L == 0 && elapsed > 0) {
            spawnFlickerWatcher(level, player);
        }

        // HUD countdown.
        if (elapsed % 20L == 0) {
            // Examples: elapsed 0 gives 20, elapsed 200 gives 10, and elapsed 400 gives 0.
            // Math.max keeps the value from going negative.
            long secondsLeft = Math.max(0, 20 - elapsed / 20);
            player.m_5661_(Component.m_237113_("Herobrine: " + secondsLeft + "s")
                    .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
        }

        // This fires once at 400 ticks (20 s), matching the opening "20 seconds" message; after
        // chased is set, tickRitual takes the chase branch. If creation returns null, chased stays
        // true with no herobrineId, so the chase runs its timer without the teleport step.
        if (elapsed >= 20L * 20) {
            ritual.chased = true;
            ritual.chaseStartTime = level.m_46467_();

            HerobrineEntity herobrine = HerobrineMod.HEROBRINE.get().m_20615_(level);
            if (herobrine == null)
                return;
            // The UUID is stored before the entity is added so the chase branch can find it again
            // each tick.
            ritual.herobrineId = herobrine.m_20148_();

            double yawRad = Math.toRadians(player.m_146908_());
            double spawnX = player.m_20185_() - Mth.m_14031_((float) yawRad) * 10.0;
            double spawnZ = player.m_20189_() + Mth.m_14089_((float) yawRad) * 10.0;
            int spawnY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    Mth.m_14107_(spawnX), Mth.m_14107_(spawnZ));
            // The entity is positioned before it is added to the level, and it starts charging
            // only after it is added.
            placeFacingPlayer(herobrine, player, spawnX, spawnY, spawnZ);
            level.m_7967_(herobrine);
            herobrine.startCharging(player);

            level.m_8767_(ParticleTypes.f_123755_, herobrine.m_20185_(), herobrine.m_20186_() + 1.0,
                    herobrine.m_20189_(), 60, 0.4, 1.0, 0.4, 0.02);

            // Climax cue: blood burst and two loud sounds.
            level.m_8767_(BLOOD_DUST, player.m_20185_(), player.m_20186_() + 2.0, player.m_20189_(),
                    200, 3.0, 2.0, 3.0, 0.0);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_,
                    SoundSource.PLAYERS, 4.0f, 0.6f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12363_,
                    SoundSource.PLAYERS, 4.0f, 0.9f);

            player.m_5661_(Component.m_237113_("Herobrine: HE IS HERE. RUN.")
                    .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD, ChatFormatting.ITALIC), false);
        }
    }

    /** Blood-red particle rain around the player. */
    private static void tickBloodRain(ServerLevel level, Player player) {
        // Each tick sends 5 clusters of 12 particles, spread ±25 blocks horizontally and 14 to 22
        // blocks above the player.
        for (int i = 0; i < 5; i++) {
            double x = player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 50.0;
            double z = player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 50.0;
            double y = player.m_20186_() + 14.0 + level.f_46441_.m_188500_() * 8.0;
            level.m_8767_(BLOOD_DUST, x, y, z, 12, 1.0, 4.0, 1.0, 0.02);
        }
    }

    // ── Ambient / random scares ─────────────────────────

    private static void tickAmbientScares(ServerLevel level, Player player) {
        if (RITUALS.containsKey(player.m_20148_()))
            return;
        // One roll is split into three equal bands of 0.0015 (whisper, watcher, lightning), so at
        // most one ambient scare fires per tick; together they hit about once per 222 ticks,
        // roughly every 11 seconds at night.
        float roll = level.f_46441_.m_188501_();
        if (roll < 0.0015f) {
            String whisper = WHISPERS[level.f_46441_.m_188503_(WHISPERS.length)];
            player.m_5661_(Component.m_237113_(whisper)
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), false);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11851_,
                    SoundSource.AMBIENT, 3.0f, 0.5f + level.f_46441_.m_188501_() * 0.3f);
        } else if (roll < 0.0030f) {
            spawnFlickerWatcher(level, player);
        } else if (roll < 0.0045f) {
            // A stray lightning strike out of nowhere.
            double ang = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double dist = 20.0 + level.f_46441_.m_188500_() * 25.0;
            double lx = player.m_20185_() + Math.cos(ang) * dist;
            double lz = player.m_20189_() + Math.sin(ang) * dist;
            int ly = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(lx), Mth.m_14107_(lz));
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_6027_(lx, ly, lz);
                level.m_7967_(bolt);
            }
        }
    }

    private static void spawnFlickerWatcher(ServerLevel level, Player player) {
        double yawRad = Math.toRadians(player.m_146908_());
        // The watcher appears 16 to 26 blocks away.
        double dist = 16.0 + level.f_46441_.m_188500_() * 10.0;
        double wx = player.m_20185_() - Mth.m_14031_((float) yawRad) * dist;
        double wz = player.m_20189_() + Mth.m_14089_((float) yawRad) * dist;
        int wy = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(wx), Mth.m_14107_(wz));
        HerobrineEntity watcher = HerobrineMod.HEROBRINE.get().m_20615_(level);
        if (watcher == null)
            return;
        placeFacingPlayer(watcher, player, wx, wy, wz);
        // The flicker value ranges from 30 plus a draw under 30.
        watcher.setFlicker(30 + level.f_46441_.m_188503_(30));
        level.m_7967_(watcher);
        level.m_8767_(ParticleTypes.f_123755_, wx, wy + 1.0, wz, 10, 0.3, 0.8, 0.3, 0.01);
    }

    // ── Horror sequence ─────────────────────────────────

    private static void playCreekyCaveSounds(ServerLevel level, Player player) {
        // Two sounds at random spots near the player.
        for (int i = 0; i < 2; i++) {
            // Sound spots fall within ±12 blocks of the player on each axis.
            double x = player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 24.0;
            double z = player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 24.0;
            // This heightmap type differs from the NO_LEAVES one used elsewhere, so sounds can sit
            // on top of foliage.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
            BlockPos pos = new BlockPos(Mth.m_14107_(x), y, Mth.m_14107_(z));
            float pitch = 0.65f + level.f_46441_.m_188501_() * 0.5f;
            level.m_5594_(null, pos, SoundEvents.f_11689_.m_203334_(),
                    SoundSource.AMBIENT, 3.0f, pitch);
            // There is a 35% chance per spot of a second, quieter sound.
            if (level.f_46441_.m_188501_() < 0.35f) {
                level.m_5594_(null, pos, SoundEvents.f_12325_.m_203334_(),
                        SoundSource.AMBIENT, 2.0f, 0.9f + level.f_46441_.m_188501_() * 0.2f);
            }
        }
    }

    private static void spawnHerobrine(ServerLevel level, Player player) {
        HerobrineEntity herobrine = trySpawnOnGround(level, player);
        if (herobrine == null)
            return;
        level.m_7967_(herobrine);
        level.m_8767_(ParticleTypes.f_123755_,
                herobrine.m_20185_(), herobrine.m_20186_() + 1.0, herobrine.m_20189_(),
                15, 0.25, 0.6, 0.25, 0.02);

        removeNearbyLeaves(level, herobrine.m_20183_());
        startThunderstorm(level);
        maybeLightningBehind(level, player);
        sendHorrorMessage(level, player);
    }

    /**
     * Pick a free ground spot 3.5 to 5.5 blocks from the player, with up to 8 tries.
     */
    private static HerobrineEntity trySpawnOnGround(ServerLevel level, Player player) {
        double yawRad = Math.toRadians(player.m_146908_());
        double dirX = Mth.m_14031_((float) yawRad);
        double dirZ = -Mth.m_14089_((float) yawRad);

        // This makes at most 8 attempts and returns null if none fits; spawnHerobrine then does
        // nothing.
        for (int attempt = 0; attempt < 8; attempt++) {
            // The offset is ±0.6 rad (about ±34°) around the base direction. Lines below rotate
            // (dirX, dirZ) by this angle.
            double angleOff = (level.f_46441_.m_188500_() - 0.5) * 1.2;
            double cos = Math.cos(angleOff);
            double sin = Math.sin(angleOff);
            double dx = dirX * cos - dirZ * sin;
            double dz = dirX * sin + dirZ * cos;

            // The distance is 3.5 to 5.5 blocks, measured before flooring to a block.
            double dist = 3.5 + level.f_46441_.m_188500_() * 2.0;
            int x = Mth.m_14107_(player.m_20185_() + dx * dist);
            int z = Mth.m_14107_(player.m_20189_() + dz * dist);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

            // Reject spawns high above or below the player (e.g. treetop, cliff edge).
            if (Math.abs(y - player.m_20186_()) > 8.0)
                continue;

            BlockPos pos = new BlockPos(x, y, z);
            if (!level.m_46805_(pos))
                continue;
            // Both the spawn block and the one above must pass the same state check, giving a
            // two-block-tall space.
            if (!level.m_8055_(pos).m_60795_()
                    || !level.m_8055_(pos.m_7494_()).m_60795_())
                continue;

            HerobrineEntity herobrine = HerobrineMod.HEROBRINE.get().m_20615_(level);
            if (herobrine != null) {
                // The +0.5 centres the entity on the chosen block.
                placeFacingPlayer(herobrine, player, x + 0.5, y, z + 0.5);
                return herobrine;
            }
        }
        return null;
    }

    private static void placeFacingPlayer(HerobrineEntity herobrine, Player player, double x, double y, double z) {
        double faceDx = player.m_20185_() - x;
        double faceDz = player.m_20189_() - z;
        // The yaw points from (x, z) toward the player. For example, a player straight along +z
        // gives atan2(0, positive) = 0°, and one straight along +x gives -90°.
        float yaw = (float) Math.toDegrees(Math.atan2(-faceDx, faceDz));
        herobrine.m_7678_(x, y, z, yaw, 0.0f);
    }

    /**
     * The box spans 11×7×11, but only blocks within a squared distance of 25 (radius 5) are
     * cleared.
     */
    private static void removeNearbyLeaves(ServerLevel level, BlockPos center) {
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-5, -3, -5), center.m_7918_(5, 3, 5))) {
            double dx = pos.m_123341_() + 0.5 - center.m_123341_();
            double dy = pos.m_123342_() + 0.5 - center.m_123342_();
            double dz = pos.m_123343_() + 0.5 - center.m_123343_();
            if (dx * dx + dy * dy + dz * dz > 25.0)
                continue;
            // Keep the block directly below the spawn position.
            if (pos.m_123341_() == center.m_123341_() && pos.m_123343_() == center.m_123343_()
                    && pos.m_123342_() == center.m_123342_() - 1)
                continue;

            BlockState state = level.m_8055_(pos);
            if (state.m_204336_(BlockTags.f_13035_)) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                // About 15% of cleared blocks emit a single particle.
                if (level.f_46441_.m_188501_() < 0.15f) {
                    level.m_8767_(ParticleTypes.f_276452_,
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
    }

    private static void startThunderstorm(ServerLevel level) {
        // Start rain and thunder.
        level.m_8606_(1200, 2400, true, true);
    }

    private static void maybeLightningBehind(ServerLevel level, Player player) {
        // The strike happens only 30% of the time.
        if (level.f_46441_.m_188501_() >= 0.3f)
            return;

        double yawRad = Math.toRadians(player.m_146908_());
        double bx = player.m_20185_() + Mth.m_14031_((float) yawRad) * 10.0;
        double bz = player.m_20189_() - Mth.m_14089_((float) yawRad) * 10.0;
        int by = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(bx), Mth.m_14107_(bz));

        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt != null) {
            bolt.m_6027_(bx, by, bz);
            level.m_7967_(bolt);
        }
    }

    private static void sendHorrorMessage(ServerLevel level, Player player) {
        String message = MESSAGES[level.f_46441_.m_188503_(MESSAGES.length)];
        player.m_5661_(Component.m_237113_(message)
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), false);
    }

    // ── Ritual state holder ─────────────────────────────

    private static final class Ritual {
        /**
         * Mutable per-player ritual state. lightningCooldown starts at 30, so the first countdown
         * bolt comes after 30 countdown ticks.
         */
        final long startGameTime;
        final double anchorX, anchorY, anchorZ;
        boolean chased;
        long chaseStartTime;
        int lightningCooldown;
        UUID herobrineId;

        Ritual(long startGameTime, double x, double y, double z) {
            this.startGameTime = startGameTime;
            this.anchorX = x;
            this.anchorY = y;
            this.anchorZ = z;
            this.lightningCooldown = 30;
        }
    }
}
