// Stand-in for Minecraft's SimpleSoundInstance: a plain sound instance, such as a UI sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance implements SoundInstance {
    private final Identifier identifier;
    private final SoundSource source;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(Identifier identifier, SoundSource source, float volume, float pitch) {
        this.identifier = identifier;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.location(), SoundSource.UI, volume, pitch);
    }

    @Override public Identifier getIdentifier() { return identifier; }
    @Override public SoundSource getSource() { return source; }
    @Override public float getVolume() { return volume; }
    @Override public float getPitch() { return pitch; }
}
