/*
 * Runs server-side horror events for each player: a night-time tick counter spawns a Herobrine
 * entity near the player and random ambient scares fire, and a flint-and-steel ritual on
 * netherrack over a 3x3 gold-block base starts a 20-second countdown followed by a 30-second
 * chase. All per-player state lives in two static maps keyed by player UUID, which are shared by
 * every player and emptied on logout. Each player tick first advances any active ritual, then
 * rolls ambient scares (skipped while a ritual runs), then advances the spawn timer. The ritual is
 * a small state object: its countdown ends by setting the chase flag and storing the spawned
 * entity's id, which the chase ticks then use.
 */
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
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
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
     * Counts dark ticks since the last spawn attempt for each player; it grows only while it is
     * dark outside, is reset to 0 at SPAWN_INTERVAL, and the entry is removed on logout.
     */
    private static final Map<UUID, Integer> TIMERS = new HashMap<>();
    // ── Ritual state (per player) ──────────────────────
    private static final Map<UUID, Ritual> RITUALS = new HashMap<>();
    /**
     * sendHorrorMessage picks one of these at random after each successful ambient spawn.
     */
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
     * Dark red dust (red 0.6, no green or blue) at scale 1.4, shared by the blood rain and the
     * burst at the start of the chase.
     */
    private static final DustParticleOptions BLOOD_DUST =
            new DustParticleOptions(new Vector3f(0.6f, 0.0f, 0.0f), 1.4f);
    // ── Scare sounds ────────────────────────────────────
    private static final SoundEvent[] SCREAMS = {
            SoundEvents.RAVAGER_ROAR,
            SoundEvents.ELDER_GUARDIAN_CURSE,
            SoundEvents.ENDERMAN_STARE,
            SoundEvents.WARDEN_HEARTBEAT,
            SoundEvents.WARDEN_SONIC_BOOM
    };

    /**
     * Per-tick driver for each player; every timing below is counted in server ticks, 20 per
     * second.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so without this filter every counter
        // would advance twice per tick.
        if (event.phase != TickEvent.Phase.END)
            return;
        Player player = event.player;
        // Only the logical server runs the logic, and spectators never get a ritual, scares or
        // spawns.
        if (player.level().isClientSide() || player.isSpectator())
            return;
        // The pattern binding gives the ServerLevel needed for particles, entity spawning and
        // weather.
        if (!(player.level() instanceof ServerLevel level))
            return;

        // Advance an active ritual.
        if (RITUALS.containsKey(player.getUUID())) {
            // Runs before the scares and timer below, so a ritual that ends this tick lets ambient
            // scares resume on the same tick.
            tickRitual(level, player, RITUALS.get(player.getUUID()));
        }

        // Random ambient scares at night, outside the ritual.
        if (level.isDarkOutside() && !player.isDeadOrDying()) {
            // tickAmbientScares makes its own ritual check, so this path only needs to rule out
            // daylight and a dead player.
            tickAmbientScares(level, player);
        }

        // Ambient event only triggers at night.
        if (!level.isDarkOutside())
            return;

        // merge inserts 1 for a new player and otherwise adds 1, so the value is the number of
        // dark ticks seen; daylight ticks return before this line and leave the count where it
        // was.
        int timer = TIMERS.merge(player.getUUID(), 1, Integer::sum);
        // With SPAWN_INTERVAL = 1200, the spawn attempt fires on the 1200th dark tick, about 60
        // seconds of night.
        if (timer < SPAWN_INTERVAL)
            return;

        // Reset and consider spawning.
        TIMERS.put(player.getUUID(), 0);
        // The cave sounds play even when spawnHerobrine finds no spot, and the timer has already
        // been reset, so the next attempt comes another 1200 dark ticks later.
        playCreekyCaveSounds(level, player);
        // Ambient spawns are not gated by the ritual map, so they can also happen during a ritual.
        spawnHerobrine(level, player);
    }

    // ── Ritual trigger ──────────────────────────────────

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // RightClickBlock fires once for each hand; keeping only the main hand stops one click
        // from being handled twice.
        if (event.getHand() != InteractionHand.MAIN_HAND)
            return;
        // Player that clicked; the remaining checks test its side, level and held item.
        Player player = event.getEntity();
        if (player.level().isClientSide())
            return;
        // Binds the ServerLevel that startRitual needs for weather and spawning.
        if (!(player.level() instanceof ServerLevel level))
            return;
        // The check reads the main-hand stack directly, matching the main-hand filter above.
        if (!player.getMainHandItem().is(Items.FLINT_AND_STEEL))
            return;

        // The clicked block is the altar; its position becomes the ritual anchor.
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        // Only netherrack counts as an altar; any other block ends handling here.
        if (!state.is(Blocks.NETHERRACK))
            return;

        // Validate a 3x3 base beneath the altar block.
        BlockPos base = pos.below();
        // Checks the nine blocks at offsets -1..1 on X and Z one level below the altar; the first
        // block that is not gold aborts without starting anything.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (!level.getBlockState(base.offset(dx, 0, dz)).is(Blocks.GOLD_BLOCK))
                    return;

        // One ritual per player; lighting another altar while one is active is ignored.
        if (RITUALS.containsKey(player.getUUID()))
            return;

        // All altar checks passed, so the ritual begins.
        startRitual(level, player, pos);
    }

    /**
     * Dropping both entries means a returning player starts with a zero timer and no ritual.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // UUID is the key for both state maps.
        UUID id = event.getEntity().getUUID();
        // A returning player's spawn count starts again from zero.
        TIMERS.remove(id);
        // Any ritual in progress is dropped rather than resumed on the next login.
        RITUALS.remove(id);
    }

    // ── Ritual logic ────────────────────────────────────

    private static void startRitual(ServerLevel level, Player player, BlockPos altar) {
        // Fast-forward to night with a thunderstorm.
        level.setDefaultClockTime(18000L);
        // Arguments are clear time 0, weather time 999999 ticks (about 13.9 hours), raining and
        // thundering, giving a storm that outlasts the ritual.
        level.setWeatherParameters(0, 999999, true, true);

        // create can return null; the bolt is only added when it exists, and the +0.5 offsets
        // centre it on the altar block.
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.snapTo(altar.getX() + 0.5, altar.getY(), altar.getZ() + 0.5);
            level.addFreshEntity(bolt);
        }

        // The anchor is the altar's block centre; tickRitual measures both elapsed time and the
        // 160-block leash from this record.
        RITUALS.put(player.getUUID(), new Ritual(
                level.getGameTime(), altar.getX() + 0.5, altar.getY(), altar.getZ() + 0.5));

        // The false flag sends this to chat rather than the action bar.
        player.displayClientMessage(Component.literal("Herobrine: u have 20 seconds")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD, ChatFormatting.ITALIC), false);
    }

    /**
     * Splits the ritual into two phases on the chased flag: the chase branch handles its own
     * timeout and returns, otherwise the countdown runs.
     */
    private static void tickRitual(ServerLevel level, Player player, Ritual ritual) {
        // elapsed uses the level's game time, so it keeps counting from the true start even if
        // player ticks were skipped.
        long elapsed = level.getGameTime() - ritual.startGameTime;

        // Ritual is cancelled if the player dies or wanders off.
        if (player.isDeadOrDying()
                || player.distanceToSqr(ritual.anchorX, ritual.anchorY, ritual.anchorZ) > 160 * 160) {
            // Dropping the entry is the whole cancellation; no message or cleanup goes with it.
            RITUALS.remove(player.getUUID());
            return;
        }

        // Chase phase; it is entered when the countdown reaches 400 ticks.
        if (ritual.chased) {
            // 20*30 = 600 ticks, so the ritual entry is removed 30 seconds after the chase began.
            if (level.getGameTime() - ritual.chaseStartTime > 20 * 30) {
                RITUALS.remove(player.getUUID());
                return;
            }
            // Keep it stormy.
            if (level.getGameTime() % 200 == 0) {
                // Triggered by global game time rather than elapsed, so the storm is renewed every
                // 200 ticks (10 seconds) no matter when the ritual started.
                level.setWeatherParameters(0, 999999, true, true);
            }
            // Blood rain keeps falling every tick of the chase.
            tickBloodRain(level, player);

            // Chase cues every second.
            if (level.getGameTime() % 20 == 0) {
                // Together with the packet below, this cue fires once per second, keyed to global
                // game time.
                level.playSound(null, player.blockPosition(),
                        SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 3.0f, 1.1f);
                if (player instanceof ServerPlayer sp) {
                    // The network call needs a ServerPlayer, so other Player types only get the
                    // sound.
                    HerobrineNetwork.sendScare(sp, HerobrineNetwork.ScareType.RITUAL_CHASE);
                }
            }

            // If Herobrine falls too far away while charging, teleport him 5 blocks from the player.
            if (ritual.herobrineId != null) {
                // getEntity returns null once the entity is gone or unloaded, and the instanceof
                // test then skips the teleport.
                if (level.getEntity(ritual.herobrineId) instanceof HerobrineEntity entity) {
                    // 9*9 = 81, so only a charging Herobrine more than 9 blocks away is moved.
                    if (entity.isCharging() && entity.distanceToSqr(player) > 9 * 9) {
                        // With Minecraft's yaw convention the look direction is (-sin yaw, cos
                        // yaw), so the point below is 5 blocks ahead of the player; at yaw 0 it is
                        // (x, z + 5).
                        double yawRad = Math.toRadians(player.getYRot());
                        double nx = player.getX() - Mth.sin((float) yawRad) * 5.0;
                        double nz = player.getZ() + Mth.cos((float) yawRad) * 5.0;
                        // The heightmap gives the first free Y above the topmost motion-blocking
                        // non-leaf block, so the entity lands on the surface.
                        int ny = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                Mth.floor(nx), Mth.floor(nz));
                        // Only position changes here; the entity's charging state is left as it
                        // was.
                        entity.teleportTo(nx, ny, nz);
                        // Smoke and sound mark the arrival point, read after the teleport so they
                        // appear where the entity landed.
                        level.sendParticles(ParticleTypes.LARGE_SMOKE, entity.getX(), entity.getY() + 1.0,
                                entity.getZ(), 25, 0.3, 0.8, 0.3, 0.01);
                        level.playSound(null, entity.blockPosition(),
                                SoundEvents.ENDERMAN_STARE, SoundSource.PLAYERS, 4.0f, 0.5f);
                    }
                }
            }
            // Skips the countdown so chase and countdown never run in the same tick.
            return;
        }

        // Keep storming during the countdown.
        if (level.getGameTime() % 200 == 0) {
            // Same 10-second storm refresh as in the chase phase.
            level.setWeatherParameters(0, 999999, true, true);
        }

        // elapsed is passed along so the countdown's cues stay aligned to the ritual start rather
        // than to global game time.
        tickCountdown(level, player, ritual, elapsed);
    }

    /** Countdown before the chase: lightning, screams, pulses. */
    private static void tickCountdown(ServerLevel level, Player player, Ritual ritual, long elapsed) {
        // Status effect kept on for the whole countdown.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, true, false, true));
        // Fresh Darkness lasting 60 ticks is applied every tick, so it never runs out until the
        // countdown ends.
        tickBloodRain(level, player);
        // Pulse packet on each whole second since the ritual started.
        if (elapsed % 20L == 0 && player instanceof ServerPlayer sp) {
            HerobrineNetwork.sendScare(sp, HerobrineNetwork.ScareType.RITUAL_PULSE);
        }

        // Irregular lightning, sometimes close by.
        if (--ritual.lightningCooldown <= 0) {
            // nextInt(40) gives 0..39, so the next strike comes 20 to 59 ticks later; the first
            // comes after the constructor's 30.
            ritual.lightningCooldown = 20 + level.random.nextInt(40);
            // 35% of strikes are close, landing 6 to 12 blocks away; the rest land 6 to 40 blocks
            // away.
            boolean close = level.random.nextFloat() < 0.35f;
            double maxDist = close ? 12.0 : 40.0;
            double ang = level.random.nextDouble() * Math.PI * 2.0;
            double dist = 6.0 + level.random.nextDouble() * (maxDist - 6.0);
            // A random angle and distance give a point on a ring around the player, dropped to the
            // surface below.
            double lx = player.getX() + Math.cos(ang) * dist;
            double lz = player.getZ() + Math.sin(ang) * dist;
            int ly = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(lx), Mth.floor(lz));
            LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level);
            if (bolt != null) {
                bolt.snapTo(lx, ly, lz);
                level.addFreshEntity(bolt);
            }
        }

        // Random screams at varied pitch.
        if (elapsed % (40 + level.random.nextInt(20)) == 0) {
            // The enclosing divisor is re-rolled every tick as 40..59, so screams come at
            // irregular times; elapsed 0 is divisible by any of them.
            SoundEvent scream = SCREAMS[level.random.nextInt(SCREAMS.length)];
            // Pitch falls in 0.7..1.3.
            float pitch = 0.7f + level.random.nextFloat() * 0.6f;
            level.playSound(null, player.blockPosition(), scream,
                    SoundSource.PLAYERS, 4.0f, pitch);
        }

        // Low pulse sound every two seconds.
        if (elapsed % 40L == 0) {
            // Heartbeat every 40 ticks, two seconds.
            level.playSound(null, player.blockPosition(), SoundEvents.WARDEN_HEARTBEAT,
                    SoundSource.PLAYERS, 2.5f, 0.8f);
        }

        // Occasional flickering watcher.
        if (elapsed % 100L == 0 && elapsed > 0) {
            // Runs at elapsed 100, 200, 300 and 400; the last coincides with the chase starting in
            // this same call.
            spawnFlickerWatcher(level, player);
        }

        // HUD countdown.
        if (elapsed % 20L == 0) {
            // Integer division floors: elapsed 0 shows 20s, 380 shows 1s, 400 shows 0s; max keeps
            // it from going negative. The true flag targets the action bar.
            long secondsLeft = Math.max(0, 20 - elapsed / 20);
            player.displayClientMessage(Component.literal("Herobrine: " + secondsLeft + "s")
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
        }

        // 20*20 = 400 ticks, the 20 seconds promised at the start.
        if (elapsed >= 20L * 20) {
            // The phase switches before the entity is created, so if create returns null the chase
            // still runs with no herobrineId and the teleport step never fires.
            ritual.chased = true;
            ritual.chaseStartTime = level.getGameTime();

            HerobrineEntity herobrine = HerobrineMod.HEROBRINE.get().create(level);
            if (herobrine == null)
                return;
            ritual.herobrineId = herobrine.getUUID();

            double yawRad = Math.toRadians(player.getYRot());
            // Same facing formula as the chase teleport but 10 blocks ahead; at yaw 0 it is (x, z
            // + 10).
            double spawnX = player.getX() - Mth.sin((float) yawRad) * 10.0;
            double spawnZ = player.getZ() + Mth.cos((float) yawRad) * 10.0;
            int spawnY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    Mth.floor(spawnX), Mth.floor(spawnZ));
            // Sets position and yaw before addFreshEntity so the entity enters the world already
            // facing the player.
            placeFacingPlayer(herobrine, player, spawnX, spawnY, spawnZ);
            level.addFreshEntity(herobrine);
            // Charging is started only after the entity is in the level.
            herobrine.startCharging(player);

            level.sendParticles(ParticleTypes.LARGE_SMOKE, herobrine.getX(), herobrine.getY() + 1.0,
                    herobrine.getZ(), 60, 0.4, 1.0, 0.4, 0.02);

            // Climax cue: blood burst and two loud sounds.
            level.sendParticles(BLOOD_DUST, player.getX(), player.getY() + 2.0, player.getZ(),
                    200, 3.0, 2.0, 3.0, 0.0);
            level.playSound(null, player.blockPosition(), SoundEvents.WITHER_SPAWN,
                    SoundSource.PLAYERS, 4.0f, 0.6f);
            level.playSound(null, player.blockPosition(), SoundEvents.RAVAGER_ROAR,
                    SoundSource.PLAYERS, 4.0f, 0.9f);

            // Sent to chat, not the action bar, so it stays after the countdown display ends.
            player.displayClientMessage(Component.literal("Herobrine: HE IS HERE. RUN.")
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD, ChatFormatting.ITALIC), false);
        }
    }

    /** Blood-red particle rain around the player. */
    private static void tickBloodRain(ServerLevel level, Player player) {
        // Five emitters per tick with 12 particles each gives 60 particles every tick.
        for (int i = 0; i < 5; i++) {
            // Emitters land within ±25 blocks on X and Z and 14 to 22 blocks above the player.
            double x = player.getX() + (level.random.nextDouble() - 0.5) * 50.0;
            double z = player.getZ() + (level.random.nextDouble() - 0.5) * 50.0;
            double y = player.getY() + 14.0 + level.random.nextDouble() * 8.0;
            // The 4-block vertical spread stretches each cluster into falling streaks.
            level.sendParticles(BLOOD_DUST, x, y, z, 12, 1.0, 4.0, 1.0, 0.02);
        }
    }

    // ── Ambient / random scares ─────────────────────────

    private static void tickAmbientScares(ServerLevel level, Player player) {
        // Ritual effects replace the ambient scares while a ritual is active.
        if (RITUALS.containsKey(player.getUUID()))
            return;
        // One roll per tick selects at most one scare: below 0.0015 a whisper, then a watcher,
        // then lightning, each 0.15% per tick, about once per 667 ticks (~33 s) on average.
        float roll = level.random.nextFloat();
        if (roll < 0.0015f) {
            String whisper = WHISPERS[level.random.nextInt(WHISPERS.length)];
            player.displayClientMessage(Component.literal(whisper)
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), false);
            // Whisper pitch falls in 0.5..0.8.
            level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_STARE,
                    SoundSource.AMBIENT, 3.0f, 0.5f + level.random.nextFloat() * 0.3f);
        } else if (roll < 0.0030f) {
            spawnFlickerWatcher(level, player);
        } else if (roll < 0.0045f) {
            // A stray lightning strike out of nowhere.
            double ang = level.random.nextDouble() * Math.PI * 2.0;
            // Stray strikes land 20 to 45 blocks away, further than the ritual's close strikes.
            double dist = 20.0 + level.random.nextDouble() * 25.0;
            double lx = player.getX() + Math.cos(ang) * dist;
            double lz = player.getZ() + Math.sin(ang) * dist;
            int ly = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(lx), Mth.floor(lz));
            LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level);
            if (bolt != null) {
                bolt.snapTo(lx, ly, lz);
                level.addFreshEntity(bolt);
            }
        }
    }

    /**
     * Places a short-lived Herobrine 16 to 26 blocks in the player's facing direction, turned
     * toward the player.
     */
    private static void spawnFlickerWatcher(ServerLevel level, Player player) {
        double yawRad = Math.toRadians(player.getYRot());
        double dist = 16.0 + level.random.nextDouble() * 10.0;
        double wx = player.getX() - Mth.sin((float) yawRad) * dist;
        double wz = player.getZ() + Mth.cos((float) yawRad) * dist;
        int wy = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(wx), Mth.floor(wz));
        HerobrineEntity watcher = HerobrineMod.HEROBRINE.get().create(level);
        if (watcher == null)
            return;
        placeFacingPlayer(watcher, player, wx, wy, wz);
        // The value passed is 30 to 59; setFlicker's handling of it is defined on the entity.
        watcher.setFlicker(30 + level.random.nextInt(30));
        level.addFreshEntity(watcher);
        // Smoke uses the computed spot, which is where placeFacingPlayer put the watcher.
        level.sendParticles(ParticleTypes.LARGE_SMOKE, wx, wy + 1.0, wz, 10, 0.3, 0.8, 0.3, 0.01);
    }

    // ── Horror sequence ─────────────────────────────────

    private static void playCreekyCaveSounds(ServerLevel level, Player player) {
        // Two sounds at random spots near the player.
        for (int i = 0; i < 2; i++) {
            // Sound spots fall within ±12 blocks of the player on X and Z.
            double x = player.getX() + (level.random.nextDouble() - 0.5) * 24.0;
            double z = player.getZ() + (level.random.nextDouble() - 0.5) * 24.0;
            // Plain MOTION_BLOCKING counts leaves, so under trees the sound comes from the canopy
            // top.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
            BlockPos pos = new BlockPos(Mth.floor(x), y, Mth.floor(z));
            // Pitch falls in 0.65..1.15.
            float pitch = 0.65f + level.random.nextFloat() * 0.5f;
            // These SoundEvents constants are holders, so value() unwraps the SoundEvent.
            level.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(),
                    SoundSource.AMBIENT, 3.0f, pitch);
            // Each of the two spots has a 35% chance of a second, quieter mood sound.
            if (level.random.nextFloat() < 0.35f) {
                level.playSound(null, pos, SoundEvents.AMBIENT_SOUL_SAND_VALLEY_MOOD.value(),
                        SoundSource.AMBIENT, 2.0f, 0.9f + level.random.nextFloat() * 0.2f);
            }
        }
    }

    /**
     * Order matters only for the first step: if no spot is found the method returns and no storm,
     * lightning or message follows.
     */
    private static void spawnHerobrine(ServerLevel level, Player player) {
        HerobrineEntity herobrine = trySpawnOnGround(level, player);
        if (herobrine == null)
            return;
        level.addFreshEntity(herobrine);
        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                herobrine.getX(), herobrine.getY() + 1.0, herobrine.getZ(),
                15, 0.25, 0.6, 0.25, 0.02);

        // Leaves within about 5 blocks of the new entity are cleared.
        removeNearbyLeaves(level, herobrine.blockPosition());
        startThunderstorm(level);
        maybeLightningBehind(level, player);
        sendHorrorMessage(level, player);
    }

    /**
     * Pick a free ground spot 3.5 to 5.5 blocks from the player, with up to 8 tries.
     */
    private static HerobrineEntity trySpawnOnGround(ServerLevel level, Player player) {
        // sin(yaw) and -cos(yaw) negate the look vector, so the search direction points behind the
        // player; at yaw 0 it is (0, -1), toward -Z.
        double yawRad = Math.toRadians(player.getYRot());
        double dirX = Mth.sin((float) yawRad);
        double dirZ = -Mth.cos((float) yawRad);

        for (int attempt = 0; attempt < 8; attempt++) {
            // A random offset of up to ±0.6 rad (about ±34°) is applied by rotating the direction
            // vector below.
            double angleOff = (level.random.nextDouble() - 0.5) * 1.2;
            double cos = Math.cos(angleOff);
            double sin = Math.sin(angleOff);
            double dx = dirX * cos - dirZ * sin;
            double dz = dirX * sin + dirZ * cos;

            // Distance falls in 3.5..5.5 blocks, matching the Javadoc range.
            double dist = 3.5 + level.random.nextDouble() * 2.0;
            int x = Mth.floor(player.getX() + dx * dist);
            int z = Mth.floor(player.getZ() + dz * dist);
            // The leaf-ignoring heightmap can put Y inside leaves; the air checks below then
            // reject that spot.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

            // Reject spawns high above or below the player (e.g. treetop, cliff edge).
            if (Math.abs(y - player.getY()) > 8.0)
                continue;

            // Failed checks below skip to the next of the 8 attempts.
            BlockPos pos = new BlockPos(x, y, z);
            // Unloaded positions are skipped before their block states are read.
            if (!level.isLoaded(pos))
                continue;
            // Requires two air blocks, the height of a standing humanoid.
            if (!level.getBlockState(pos).isAir()
                    || !level.getBlockState(pos.above()).isAir())
                continue;

            // A null from create also just moves on to the next attempt.
            HerobrineEntity herobrine = HerobrineMod.HEROBRINE.get().create(level);
            if (herobrine != null) {
                // +0.5 centres the entity on the chosen block column.
                placeFacingPlayer(herobrine, player, x + 0.5, y, z + 0.5);
                return herobrine;
            }
        }
        // All 8 attempts failed; spawnHerobrine treats null as no spawn.
        return null;
    }

    /**
     * atan2(-dx, dz) converts the vector toward the player into Minecraft yaw: a player due +Z
     * gives 0°, a player due +X gives -90°. Pitch is always set level.
     */
    private static void placeFacingPlayer(HerobrineEntity herobrine, Player player, double x, double y, double z) {
        double faceDx = player.getX() - x;
        double faceDz = player.getZ() - z;
        float yaw = (float) Math.toDegrees(Math.atan2(-faceDx, faceDz));
        herobrine.snapTo(x, y, z, yaw, 0.0f);
    }

    /**
     * Walks the 11x7x11 box but keeps only positions whose half-offset block centres lie within
     * radius 5 (squared 25) of the given position.
     */
    private static void removeNearbyLeaves(ServerLevel level, BlockPos center) {
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-5, -3, -5), center.offset(5, 3, 5))) {
            double dx = pos.getX() + 0.5 - center.getX();
            double dy = pos.getY() + 0.5 - center.getY();
            double dz = pos.getZ() + 0.5 - center.getZ();
            if (dx * dx + dy * dy + dz * dz > 25.0)
                continue;
            // Keep the block directly below the spawn position.
            if (pos.getX() == center.getX() && pos.getZ() == center.getZ()
                    && pos.getY() == center.getY() - 1)
                continue;

            BlockState state = level.getBlockState(pos);
            if (state.is(BlockTags.LEAVES)) {
                // Only the client-update flag is passed, so clients see the change but
                // neighbour-update flags are not set.
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                // About 15% of removed leaves give off one particle.
                if (level.random.nextFloat() < 0.15f) {
                    level.sendParticles(ParticleTypes.CHERRY_LEAVES,
                            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                            1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
    }

    /**
     * Unlike the ritual's 999999-tick storm, this one lasts 2400 ticks, two minutes.
     */
    private static void startThunderstorm(ServerLevel level) {
        // Start rain and thunder.
        level.setWeatherParameters(0, 2400, true, true);
    }

    /**
     * The strike happens on 30% of spawns.
     */
    private static void maybeLightningBehind(ServerLevel level, Player player) {
        if (level.random.nextFloat() >= 0.3f)
            return;

        double yawRad = Math.toRadians(player.getYRot());
        // Adding sin and subtracting cos points opposite the facing direction: at yaw 0 the strike
        // lands at (x, z - 10), 10 blocks behind.
        double bx = player.getX() + Mth.sin((float) yawRad) * 10.0;
        double bz = player.getZ() - Mth.cos((float) yawRad) * 10.0;
        int by = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(bx), Mth.floor(bz));

        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.snapTo(bx, by, bz);
            level.addFreshEntity(bolt);
        }
    }

    /**
     * The false flag sends the line to chat rather than the action bar.
     */
    private static void sendHorrorMessage(ServerLevel level, Player player) {
        String message = MESSAGES[level.random.nextInt(MESSAGES.length)];
        player.displayClientMessage(Component.literal(message)
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), false);
    }

    // ── Ritual state holder ─────────────────────────────

    private static final class Ritual {
        /**
         * Game time when the ritual began; tickRitual derives elapsed from it.
         */
        final long startGameTime;
        /**
         * Centre of the altar block, used for the 160-block leash.
         */
        final double anchorX, anchorY, anchorZ;
        /**
         * False during the countdown; set once when elapsed reaches 400 and never cleared.
         */
        boolean chased;
        /**
         * Game time when the chase began, used for the 600-tick timeout.
         */
        long chaseStartTime;
        /**
         * Ticks until the next countdown lightning strike, decremented before each check.
         */
        int lightningCooldown;
        /**
         * Null until the chase spawns its Herobrine, and stays null if that spawn failed.
         */
        UUID herobrineId;

        Ritual(long startGameTime, double x, double y, double z) {
            this.startGameTime = startGameTime;
            this.anchorX = x;
            this.anchorY = y;
            this.anchorZ = z;
            // First countdown strike comes after 30 ticks; later gaps are rolled in tickCountdown.
            this.lightningCooldown = 30;
        }
    }
}
