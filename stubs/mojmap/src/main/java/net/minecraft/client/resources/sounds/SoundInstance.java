// Stand-in for Minecraft's SoundInstance: one sound to play, with its event id, category, volume, pitch and looping flag.
package net.minecraft.client.resources.sounds;

import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance extends FabricSoundInstance {
    Identifier getIdentifier();

    SoundSource getSource();

    float getVolume();

    float getPitch();

    boolean isLooping();
}
