/*
 * Hooks the client sound engine so CursedMusic can follow playing sounds. Every play call lets it
 * choose at HEAD, and stop and stopAll drop its records. Each tick prunes its records to sounds
 * still mapped to channels and, unless paused, drifts the pitch of reversed, uncancelled
 * playbacks. Separately, while SoundBlackouts reports muted, every calculated volume is forced to
 * zero.
 */
package com.rentevio.mixin;

import com.rentevio.client.atmosphere.CursedMusic;
import com.rentevio.client.atmosphere.SoundBlackouts;

import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.sounds.SoundSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoundEngine.class)
public abstract class CursedMusicMixin {
    /**
     * This is the live map of playing sounds to channel handles, and its key set is what
     * CursedMusic.prune keeps its records in step with.
     */
    @Shadow @Final private Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel;

    @Inject(method = "play", at = @At("HEAD"))
    private void herobrine$choose(SoundInstance sound, CallbackInfoReturnable<SoundEngine.PlayResult> cir) {
        CursedMusic.choose(sound);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void herobrine$drift(boolean paused, CallbackInfo ci) {
        // Pruning runs before the pause check, so records of finished sounds are dropped even
        // while the game is paused.
        CursedMusic.prune(instanceToChannel.keySet());
        if (paused) return;
        instanceToChannel.forEach((sound, handle) -> {
            CursedMusic.Playback playback = CursedMusic.get(sound);
            if (playback == null || !playback.reversed || playback.cancelled) return;
            // The sound's own pitch is multiplied by the playback's next factor and clamped to
            // 0.5..2.0; for example, a base of 1.0 with a factor of 2.4 gives 2.0.
            float pitch = Math.clamp(sound.getPitch() * playback.nextPitch(), 0.5F, 2.0F);
            handle.execute(channel -> channel.setPitch(pitch));
        });
    }

    @Inject(method = "stop(Lnet/minecraft/client/resources/sounds/SoundInstance;)V", at = @At("HEAD"))
    private void herobrine$stop(SoundInstance sound, CallbackInfo ci) {
        CursedMusic.stop(sound);
    }

    @Inject(method = "stopAll", at = @At("HEAD"))
    private void herobrine$clear(CallbackInfo ci) {
        CursedMusic.clear();
    }

    @Inject(method = "calculateVolume(FLnet/minecraft/sounds/SoundSource;)F", at = @At("RETURN"), cancellable = true)
    private void herobrine$blackout(float volume, SoundSource source, CallbackInfoReturnable<Float> cir) {
        // This runs at RETURN, so while muted the computed volume is replaced with 0 for every
        // sound source.
        if (SoundBlackouts.muted()) cir.setReturnValue(0.0F);
    }
}
