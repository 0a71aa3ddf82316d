// Stand-in for Minecraft's SimpleSoundInstance: a plain sound instance, such as a UI sound, a music track or an ambience.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Only id, category, volume, pitch and looping are kept; Minecraft's instance also carries
 * position, attenuation, delay and a relative flag.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final Identifier identifier;
    private final SoundSource source;
    private final float volume;
    private final float pitch;
    private final boolean looping;

    public SimpleSoundInstance(Identifier identifier, SoundSource source, float volume, float pitch, boolean looping) {
        this.identifier = identifier;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.looping = looping;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.location(), SoundSource.UI, volume, pitch, false);
    }

    public static SimpleSoundInstance forMusic(SoundEvent sound) {
        return new SimpleSoundInstance(sound.location(), SoundSource.MUSIC, 1.0F, 1.0F, false);
    }

    public static SimpleSoundInstance forLocalAmbience(SoundEvent sound, float volume, float pitch) {
        return new SimpleSoundInstance(sound.location(), SoundSource.AMBIENT, volume, pitch, false);
    }

    @Override public Identifier getIdentifier() { return identifier; }
    @Override public SoundSource getSource() { return source; }
    @Override public float getVolume() { return volume; }
    @Override public float getPitch() { return pitch; }
    @Override public boolean isLooping() { return looping; }

    @Override
    public String toString() {
        return "SimpleSoundInstance[" + identifier + ", " + source + "]";
    }
}
