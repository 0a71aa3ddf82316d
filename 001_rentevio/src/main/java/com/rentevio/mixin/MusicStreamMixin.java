/*
 * Implements Fabric's audio stream hook on SimpleSoundInstance, so each stream it opens is built
 * by CursedMusic.stream from the library, id, looping flag and this sound's tracked playback.
 */
package com.rentevio.mixin;

import com.rentevio.client.atmosphere.CursedMusic;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(SimpleSoundInstance.class)
public abstract class MusicStreamMixin implements FabricSoundInstance {
    @Override
    public CompletableFuture<AudioStream> getAudioStream(SoundBufferLibrary library,
                                                         Identifier id, boolean looping) {
        // The cast holds because the mixin is merged into SimpleSoundInstance, and get can return
        // null for untracked sounds, as the tick hook's null check shows.
        return CursedMusic.stream(library, id, looping, CursedMusic.get((SoundInstance) this));
    }
}
