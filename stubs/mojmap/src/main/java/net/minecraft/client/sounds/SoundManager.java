// Stand-in for Minecraft's SoundManager: the client's sounds, played through the (recording) sound engine.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();
    /** Every sound it was asked to play, started or not. */
    public final List<SoundInstance> played = Collections.synchronizedList(new ArrayList<>());

    public SoundEngine.PlayResult play(SoundInstance sound) {
        played.add(sound);
        return soundEngine.play(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return soundEngine.isActive(sound);
    }

    public void stop(SoundInstance sound) {
        soundEngine.stop(sound);
    }

    public void stop() {
        soundEngine.stopAll();
    }

    public void refreshCategoryVolume(SoundSource source) {
        soundEngine.updateCategoryVolume(source);
    }

    public void tick(boolean paused) {
        soundEngine.tick(paused);
    }

    public SoundEngine engine() {
        return soundEngine;
    }
}
