/*
 * Drives SoundBlackoutSchedule to mute all sound in bursts and, after a small share of blackouts,
 * plays a cave sound while music is held back. The mute takes effect through muted() and a refresh
 * of the master volume. holdMusic and takeMusicResume tell music code to wait while the cave sound
 * lasts and to resume once afterwards. tick advances the schedule each call, and trigger starts a
 * blackout on demand.
 */
package com.rentevio.client.atmosphere;

import com.rentevio.atmosphere.SoundBlackoutSchedule;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class SoundBlackouts {
    private static final SoundBlackoutSchedule SCHEDULE = new SoundBlackoutSchedule();
    /**
     * Volatile, so a read on another thread sees the latest mute state.
     */
    private static volatile boolean muted;
    private static SoundInstance caveAfterBlackout;
    private static int caveMinimumTicks;
    private static boolean resumeMusic;

    private SoundBlackouts() {
    }

    public static boolean muted() {
        return muted;
    }

    public static boolean holdMusic() {
        return caveAfterBlackout != null;
    }

    /**
     * A one-shot flag: it returns true once after a cave hold ends while blackouts remain
     * eligible.
     */
    public static boolean takeMusicResume() {
        boolean result = resumeMusic;
        resumeMusic = false;
        return result;
    }

    public static void trigger(Minecraft client, int ticks) {
        if (!Atmosphere.blackouts || client.level == null) return;
        if (SCHEDULE.trigger(ticks) == SoundBlackoutSchedule.Step.START) {
            setMuted(client, true);
        }
    }

    public static void tick(Minecraft client) {
        boolean eligible = Atmosphere.blackouts && client.level != null;
        // The cave hold lasts at least 20 unpaused ticks and then ends when the sound stops. It
        // ends at once if blackouts stop being eligible, and in that case music is not marked to
        // resume.
        if (caveAfterBlackout != null && !client.isPaused()) {
            if (caveMinimumTicks > 0) caveMinimumTicks--;
            if (!eligible || caveMinimumTicks == 0 && !client.getSoundManager().isActive(caveAfterBlackout)) {
                caveAfterBlackout = null;
                resumeMusic = eligible;
            }
        }
        var step = SCHEDULE.tick(eligible, client.isPaused(), ThreadLocalRandom.current());
        if (step == SoundBlackoutSchedule.Step.NONE) return;
        setMuted(client, step == SoundBlackoutSchedule.Step.START);
        // Only a blackout that ends unpaused, while eligible and with no hold already running, has
        // a 5% chance (nextInt(100) < 5) of starting the cave sound.
        if (step == SoundBlackoutSchedule.Step.END
            && eligible && !client.isPaused()
            && caveAfterBlackout == null
            && ThreadLocalRandom.current().nextInt(100) < 5) {
            // Resetting the interlude and stopping the current track keep other music from playing
            // over the cave sound.
            CursedMusicInterlude.reset();
            client.getMusicManager().stopPlaying();
            caveAfterBlackout = SimpleSoundInstance.forLocalAmbience(
                SoundEvents.AMBIENT_CAVE.value(), 1.0F, 1.0F);
            caveMinimumTicks = 20;
            client.getSoundManager().play(caveAfterBlackout);
        }
    }

    /**
     * Refreshing the master category makes the new mute state take effect right away.
     */
    private static void setMuted(Minecraft client, boolean value) {
        muted = value;
        client.getSoundManager().refreshCategoryVolume(SoundSource.MASTER);
    }
}
