// Stand-in for Minecraft's MusicManager: plays the menu or game music track, then waits a random delay before the next.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;

public class MusicManager {
    private static final SoundEvent MENU = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("music.menu"));
    private static final SoundEvent GAME = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("music.game"));
    private final RandomSource random = RandomSource.create();
    private final Minecraft minecraft;
    private SoundInstance currentMusic;
    private int nextSongDelay = 100;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * When the track has ended, waits 1-30 s on menus or 1-2 min in a world, then starts the next (menu or game
     * music); a track playing goes on when a world opens or closes.
     */
    public void tick() {
        boolean inWorld = minecraft.level != null;
        SoundEvent music = inWorld ? GAME : MENU;
        int minDelay = inWorld ? 1200 : 20, maxDelay = inWorld ? 2400 : 600;
        if (currentMusic != null) {
            if (!minecraft.getSoundManager().isActive(currentMusic)) {
                currentMusic = null;
                nextSongDelay = Math.min(nextSongDelay, minDelay + random.nextInt(maxDelay - minDelay + 1));
            }
        }
        nextSongDelay = Math.min(nextSongDelay, maxDelay);
        if (currentMusic == null && nextSongDelay-- <= 0) {
            currentMusic = SimpleSoundInstance.forMusic(music);
            minecraft.getSoundManager().play(currentMusic);
            nextSongDelay = Integer.MAX_VALUE;
        }
    }

    public void stopPlaying() {
        if (currentMusic != null) {
            minecraft.getSoundManager().stop(currentMusic);
            currentMusic = null;
        }
    }

    /** The track playing or about to play; null between tracks. */
    public SoundInstance currentMusic() {
        return currentMusic;
    }
}
