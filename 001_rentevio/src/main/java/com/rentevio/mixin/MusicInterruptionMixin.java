/*
 * Each music tick first consults SoundBlackouts: while it holds music, the whole tick is skipped,
 * and a pending resume zeroes the delay before the next song. It then applies
 * CursedMusicInterlude's verdict for the current track, which can stop it, skip the tick or zero
 * the delay. Any other verdict lets the vanilla tick run.
 */
package com.rentevio.mixin;

import com.rentevio.client.atmosphere.CursedMusicInterlude;
import com.rentevio.client.atmosphere.SoundBlackouts;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets sound blackouts and the cursed music interlude hold, stop or resume background music.
 */
@Mixin(MusicManager.class)
public abstract class MusicInterruptionMixin {
    @Shadow private Minecraft minecraft;
    @Shadow private SoundInstance currentMusic;
    @Shadow private int nextSongDelay;

    @Shadow public abstract void stopPlaying();

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void herobrine$interlude(CallbackInfo ci) {
        if (SoundBlackouts.holdMusic()) {
            ci.cancel();
            return;
        }
        // takeMusicResume is only reached on ticks that are not held. Zeroing nextSongDelay lets
        // the vanilla tick start a song without waiting.
        if (SoundBlackouts.takeMusicResume()) nextSongDelay = 0;
        switch (CursedMusicInterlude.tick(minecraft, currentMusic)) {
            case STOP -> {
                stopPlaying();
                ci.cancel();
            }
            // Cancelling skips the vanilla tick without stopping the current track.
            case HOLD, CAVE_SOUND -> ci.cancel();
            case RESUME -> nextSongDelay = 0;
            default -> {
            }
        }
    }
}
