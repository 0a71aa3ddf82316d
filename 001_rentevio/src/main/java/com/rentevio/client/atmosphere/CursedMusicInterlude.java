/*
 * Advances the music-interruption schedule by one step and plays a cave ambience sound whenever
 * that step is CAVE_SOUND, returning the step for the caller to act on. When music atmosphere is
 * off or no world is loaded, the schedule is reset instead. In that case RESUME comes back only if
 * an interruption was active, and NORMAL otherwise.
 */
package com.rentevio.client.atmosphere;

import com.rentevio.atmosphere.MusicInterruptionSchedule;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class CursedMusicInterlude {
    private static final MusicInterruptionSchedule SCHEDULE = new MusicInterruptionSchedule();

    private CursedMusicInterlude() {
    }

    public static MusicInterruptionSchedule.Step tick(Minecraft client, SoundInstance current) {
        if (!Atmosphere.music || client.level == null) {
            boolean interrupted = SCHEDULE.active();
            SCHEDULE.reset();
            return interrupted
                ? MusicInterruptionSchedule.Step.RESUME
                : MusicInterruptionSchedule.Step.NORMAL;
        }
        // Eligible only for a vanilla MUSIC track that the sound manager still reports as active,
        // using the same name test as CursedMusic.choose.
        boolean eligible = current != null
            && current.getSource() == SoundSource.MUSIC
            && current.getIdentifier().getNamespace().equals("minecraft")
            && current.getIdentifier().getPath().startsWith("music.")
            && client.getSoundManager().isActive(current);
        // Pause state is passed through, so the schedule itself decides how pausing affects its
        // timing.
        MusicInterruptionSchedule.Step step = SCHEDULE.tick(
            eligible,
            client.isPaused(),
            ThreadLocalRandom.current()
        );
        if (step == MusicInterruptionSchedule.Step.CAVE_SOUND) {
            client.getSoundManager().play(SimpleSoundInstance.forLocalAmbience(
                SoundEvents.AMBIENT_CAVE.value(),
                1.0F,
                1.0F
            ));
        }
        return step;
    }

    /**
     * Clears the schedule without reporting a step, unlike the disabled path in tick.
     */
    public static void reset() {
        SCHEDULE.reset();
    }
}
