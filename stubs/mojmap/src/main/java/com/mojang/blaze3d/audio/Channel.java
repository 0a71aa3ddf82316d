// Stand-in for Blaze3D's audio Channel: one playing source fed from a PCM stream; what it would play is recorded, no audio device.
package com.mojang.blaze3d.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.sounds.AudioStream;

public class Channel {
    /** Up to this many bytes of what was played are kept in {@link #head}. */
    private static final int HEAD_LIMIT = 4 << 20;
    public final String name;
    private final CompletableFuture<AudioStream> pending;
    private AudioStream stream;
    private boolean stopped;
    private float pitch = 1.0F;
    private float volume = 1.0F;
    /** Each pitch set, in order. */
    public final List<Float> pitches = Collections.synchronizedList(new ArrayList<>());
    public final ByteArrayOutputStream head = new ByteArrayOutputStream();
    private AudioFormat format;

    public Channel(String name, CompletableFuture<AudioStream> stream) {
        this.name = name;
        this.pending = stream;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
        pitches.add(pitch);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() { return volume; }

    public AudioFormat format() { return format; }

    public boolean stopped() { return stopped; }

    /**
     * Plays one tick (1/20 s at the current pitch) of the stream once it is ready. A stream that failed, or ended
     * (read gives null or nothing), stops the channel.
     */
    public void pump() {
        if (stopped || !pending.isDone()) return;
        try {
            if (stream == null) {
                stream = pending.join();
                format = stream.getFormat();
            }
            int frames = Math.max(1, Math.round(format.getSampleRate() * pitch / 20));
            int wanted = frames * format.getFrameSize();
            int got = 0;
            while (got < wanted) {
                ByteBuffer buffer = stream.read(wanted - got);
                if (buffer == null || !buffer.hasRemaining()) {
                    stop();
                    return;
                }
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                got += bytes.length;
                if (head.size() < HEAD_LIMIT) head.write(bytes, 0, Math.min(bytes.length, HEAD_LIMIT - head.size()));
            }
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        } else {
            pending.thenAccept(s -> {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            });
        }
    }
}
