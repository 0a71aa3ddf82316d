// Stand-in for Minecraft's SoundBufferLibrary: opens a sound file as PCM (WAV from assets/NS/PATH on the class path), else a generated tone.
package net.minecraft.client.sounds;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import net.minecraft.resources.Identifier;

public class SoundBufferLibrary {
    /** The format of generated tones: 44.1 kHz, 16-bit signed little-endian stereo. */
    private static final AudioFormat TONE = new AudioFormat(44_100, 16, 2, true, false);

    /** A stream of the file; a looping one starts over at its end. */
    public CompletableFuture<AudioStream> getStream(Identifier id, boolean looping) {
        try {
            AudioStream first = open(id);
            // The future is already complete when returned in this stub; Minecraft opens and
            // decodes the stream on a background thread and completes the future later.
            return CompletableFuture.completedFuture(!looping ? first : new AudioStream() {
                private AudioStream current = first;

                @Override public AudioFormat getFormat() { return current.getFormat(); }

                @Override public ByteBuffer read(int size) throws IOException {
                    ByteBuffer buffer = current.read(size);
                    if (buffer != null && buffer.hasRemaining()) return buffer;
                    current.close();
                    current = open(id);
                    return current.read(size);
                }

                @Override public void close() throws IOException { current.close(); }
            });
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    private static AudioStream open(Identifier id) throws IOException {
        InputStream file = SoundBufferLibrary.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath());
        // A resource that is not there gives a generated tone in this stub; Minecraft fails the
        // stream's future with an IOException instead.
        if (file == null) return tone(id);
        try {
            // Decoding goes through Java Sound here, which reads formats such as WAV but not the
            // Ogg Vorbis files Minecraft streams.
            AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(file));
            return new AudioStream() {
                @Override public AudioFormat getFormat() { return in.getFormat(); }

                @Override public ByteBuffer read(int size) throws IOException {
                    int frame = Math.max(1, in.getFormat().getFrameSize());
                    byte[] bytes = in.readNBytes(Math.max(frame, size / frame * frame));
                    return bytes.length == 0 ? null : ByteBuffer.wrap(bytes);
                }

                @Override public void close() throws IOException { in.close(); }
            };
        } catch (UnsupportedAudioFileException e) {
            file.close();
            throw new IOException("Cannot decode " + id, e);
        }
    }

    /** One period of a 441 Hz sine at 44.1 kHz. */
    private static final double[] PERIOD = new double[100];

    static {
        for (int i = 0; i < PERIOD.length; i++) PERIOD[i] = Math.sin(2 * Math.PI * i / PERIOD.length);
    }

    /**
     * No file: a 441 Hz tone that swells from silence to full over its length, 180 s for music (paths under
     * sounds/music/) and 2 s otherwise.
     */
    private static AudioStream tone(Identifier id) {
        long frames = (long) TONE.getSampleRate() * (id.getPath().startsWith("sounds/music/") ? 180 : 2);
        return new AudioStream() {
            private long frame;

            @Override public AudioFormat getFormat() { return TONE; }

            @Override public ByteBuffer read(int size) {
                int count = (int) Math.min(Math.max(1, size / 4), frames - frame);
                if (count <= 0) return null;
                ByteBuffer buffer = ByteBuffer.allocate(count * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < count; i++, frame++) {
                    short sample = (short) (PERIOD[(int) (frame % PERIOD.length)] * 30_000 * frame / frames);
                    buffer.putShort(sample).putShort(sample);
                }
                return buffer.flip();
            }

            @Override public void close() {}
        };
    }
}
