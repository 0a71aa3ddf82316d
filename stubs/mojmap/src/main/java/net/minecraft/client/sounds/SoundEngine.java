// Stand-in for Minecraft's SoundEngine: plays each sound on a recording channel fed from its PCM stream, ticked 20 times a second; no audio device.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.blaze3d.audio.Channel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public class SoundEngine {
    private static final Logger LOGGER = LoggerFactory.getLogger(SoundEngine.class);
    private final SoundBufferLibrary soundBuffers = new SoundBufferLibrary();
    private final ChannelAccess channelAccess = new ChannelAccess();
    private final Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel = new HashMap<>();
    private final Map<SoundInstance, Channel> channels = new HashMap<>();
    private final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);
    /** Every sound started, with the channel it played on. */
    public final List<Played> played = Collections.synchronizedList(new ArrayList<>());

    public record Played(SoundInstance sound, Channel channel) {}

    public enum PlayResult { STARTED, NOT_STARTED }

    /**
     * Starts the sound unless its volume works out at zero. Music and records stream (the instance may supply the
     * stream); the file of event ns:a.b is ns:sounds/a/b.wav.
     */
    public PlayResult play(SoundInstance sound) {
        float volume = calculateVolume(sound.getVolume(), sound.getSource());
        if (volume <= 0.0F) {
            LOGGER.debug("Skipped playing sound {}, volume was zero", sound.getIdentifier());
            return PlayResult.NOT_STARTED;
        }
        Identifier file = Identifier.fromNamespaceAndPath(sound.getIdentifier().getNamespace(), "sounds/" + sound.getIdentifier().getPath().replace('.', '/') + ".wav");
        boolean streamed = sound.getSource() == SoundSource.MUSIC || sound.getSource() == SoundSource.RECORDS;
        CompletableFuture<AudioStream> stream = streamed ? sound.getAudioStream(soundBuffers, file, sound.isLooping()) : soundBuffers.getStream(file, sound.isLooping());
        Channel channel = new Channel(sound.getIdentifier().toString(), stream);
        channel.setVolume(volume);
        channel.setPitch(sound.getPitch());
        channels.put(sound, channel);
        instanceToChannel.put(sound, channelAccess.createHandle(channel));
        played.add(new Played(sound, channel));
        LOGGER.debug("Playing sound {} ({})", sound.getIdentifier(), sound.getSource());
        return PlayResult.STARTED;
    }

    /** Unless paused, each channel plays one tick of its stream; channels that ended are dropped. */
    public void tick(boolean paused) {
        if (paused) return;
        for (SoundInstance sound : List.copyOf(channels.keySet())) {
            Channel channel = channels.get(sound);
            channel.pump();
            if (channel.stopped()) {
                channels.remove(sound);
                instanceToChannel.remove(sound);
            }
        }
    }

    public boolean isActive(SoundInstance sound) {
        return channels.containsKey(sound);
    }

    public void stop(SoundInstance sound) {
        Channel channel = channels.remove(sound);
        instanceToChannel.remove(sound);
        if (channel != null) channel.stop();
    }

    public void stopAll() {
        for (SoundInstance sound : List.copyOf(channels.keySet())) stop(sound);
    }

    /** Applies the volume setting of the category (every category for MASTER) to the sounds playing. */
    public void updateCategoryVolume(SoundSource source) {
        channels.forEach((sound, channel) -> {
            if (source == SoundSource.MASTER || sound.getSource() == source) channel.setVolume(calculateVolume(sound.getVolume(), sound.getSource()));
        });
    }

    /** The sound's volume times its category's and the master volume setting (all 1.0 here), within 0 to 1. */
    private float calculateVolume(float volume, SoundSource source) {
        return Math.clamp(volume * volumes.getOrDefault(source, 1.0F) * volumes.getOrDefault(SoundSource.MASTER, 1.0F), 0.0F, 1.0F);
    }
}
