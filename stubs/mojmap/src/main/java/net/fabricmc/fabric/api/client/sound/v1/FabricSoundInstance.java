// Stand-in for Fabric API's FabricSoundInstance: lets a sound instance supply the audio stream of a streamed sound.
package net.fabricmc.fabric.api.client.sound.v1;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.Identifier;

public interface FabricSoundInstance {
    default CompletableFuture<AudioStream> getAudioStream(SoundBufferLibrary loader, Identifier id, boolean repeatInstantly) {
        return loader.getStream(id, repeatInstantly);
    }
}
