/*
 * Marks vanilla music tracks as cursed and replaces their audio with either a broken-disc stream
 * or the whole track decoded and played back to front. choose attaches a Playback to a sound
 * instance, get hands it to other code (for example to call nextPitch), and stream uses it to
 * build the replacement audio. stop, clear and prune cancel entries and drop them. A sound must
 * already hold a Playback when stream is called, or it plays unchanged. The Playback map and the
 * single decoder thread are shared by all of these methods.
 */
package com.rentevio.client.atmosphere;

import com.rentevio.HerobrineMod;
import com.rentevio.atmosphere.CurseSchedule;
import com.rentevio.atmosphere.ReversePcmFile;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Util;

public final class CursedMusic {
    /**
     * Decides whether an ordinary (non-broken-disc) curse starts, from one random draw and the
     * current time in milliseconds.
     */
    private static final CurseSchedule SCHEDULE = new CurseSchedule();
    /**
     * Weak keys let an entry disappear once its sound instance is no longer reachable. The map is
     * not synchronized.
     */
    private static final Map<SoundInstance, Playback> PLAYING = new WeakHashMap<>();
    /**
     * Runs one decode at a time and lets at most two more wait. With AbortPolicy, a fourth
     * concurrent request throws RejectedExecutionException, which stream catches to play the track
     * forwards.
     */
    private static final ExecutorService DECODER = new ThreadPoolExecutor(
        1, 1, 30L, TimeUnit.SECONDS,
        new ArrayBlockingQueue<>(2),
        runnable -> {
            Thread thread = new Thread(runnable, "Herobrine music decoder");
            // Daemon, so an unfinished decode does not keep the JVM alive at exit.
            thread.setDaemon(true);
            return thread;
        },
        new ThreadPoolExecutor.AbortPolicy()
    );

    private CursedMusic() {
    }

    /**
     * Per-sound state shared with the decoder thread. The volatile flags let the decode loop and
     * the fallback handlers see a cancel made on another thread.
     */
    public static final class Playback {
        public int ticks;
        public final boolean brokenDisc;
        /**
         * upSemitones falls in [1.0, 1.5) and downSemitones in [1.0, 2.0). Both are rerolled in
         * nextPitch.
         */
        private float upSemitones = 1.0F + ThreadLocalRandom.current().nextFloat() * 0.5F;
        private float downSemitones = 1.0F + ThreadLocalRandom.current().nextFloat();
        public volatile boolean cancelled;
        public volatile boolean reversed;
        private AudioStream stream;

        public Playback() {
            this(false);
        }

        public Playback(boolean brokenDisc) {
            this.brokenDisc = brokenDisc;
        }

        /**
         * Each call consumes one tick in a 320-tick cycle. At offset 80 the down amount is
         * rerolled and at offset 240 the up amount is. For example, ticks 400 gives 400 % 320 =
         * 80, so downSemitones changes before the pitch is computed.
         */
        public float nextPitch() {
            int at = ticks++;
            if (at % 320 == 80) downSemitones = 1.0F + ThreadLocalRandom.current().nextFloat();
            if (at % 320 == 240) upSemitones = 1.0F + ThreadLocalRandom.current().nextFloat() * 0.5F;
            return CurseSchedule.pitch(at, upSemitones, downSemitones);
        }

        /**
         * Synchronized with cancel, so a stream can never be stored after cancellation and miss
         * being closed. If the Playback is already cancelled, the new stream is closed and a
         * CancellationException ends the future chain.
         */
        synchronized void attach(AudioStream value, boolean reverse) throws IOException {
            if (cancelled) {
                value.close();
                throw new CancellationException();
            }
            stream = value;
            reversed = reverse;
        }

        /**
         * Sets the flag before closing, so a decode still in its loop, or a later attach, sees the
         * cancel. Can be called again harmlessly. Close errors are only logged at debug level.
         */
        synchronized void cancel() {
            cancelled = true;
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException error) {
                    HerobrineMod.LOGGER.debug("Closing reversed music", error);
                }
            }
            stream = null;
        }
    }

    /**
     * Adds at most one entry per instance. Only MUSIC-source sounds in the minecraft namespace
     * whose path starts with "music." are considered, and only while music atmosphere is on. If
     * neither roll succeeds, no entry is added, so a later call for the same sound rolls again.
     */
    public static void choose(SoundInstance sound) {
        if (PLAYING.containsKey(sound)) {
            return;
        }
        if (!Atmosphere.music
            || sound.getSource() != SoundSource.MUSIC
            || !sound.getIdentifier().getNamespace().equals("minecraft")
            || !sound.getIdentifier().getPath().startsWith("music.")) {
            return;
        }
        var random = ThreadLocalRandom.current();
        // The broken-disc roll is taken only while a world is loaded. It uses its own random draw,
        // separate from the schedule's.
        if (Minecraft.getInstance().level != null && CurseSchedule.brokenDisc(random.nextDouble())) {
            PLAYING.put(sound, new Playback(true));
        } else if (SCHEDULE.choose(random.nextDouble(), Util.getMillis())) {
            PLAYING.put(sound, new Playback());
        }
    }

    /**
     * Returns null for sounds that were never cursed or were already stopped.
     */
    public static Playback get(SoundInstance sound) {
        return PLAYING.get(sound);
    }

    public static void stop(SoundInstance sound) {
        var playback = PLAYING.remove(sound);
        if (playback != null) playback.cancel();
    }

    public static void clear() {
        PLAYING.values().forEach(Playback::cancel);
        PLAYING.clear();
    }

    /**
     * Cancels and removes every entry whose sound is not in the active set. iterator.remove avoids
     * a ConcurrentModificationException during the loop.
     */
    public static void prune(Set<SoundInstance> active) {
        var iterator = PLAYING.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            if (!active.contains(entry.getKey())) {
                entry.getValue().cancel();
                iterator.remove();
            }
        }
    }

    /**
     * Looping sounds, and sounds with no Playback, get the plain library stream. A cursed track is
     * always opened non-looping. Any failure falls back to a fresh original stream, unless the
     * Playback was cancelled, in which case the future fails with CancellationException and
     * nothing is reopened.
     */
    public static CompletableFuture<AudioStream> stream(
        SoundBufferLibrary library,
        Identifier id,
        boolean looping,
        Playback playback
    ) {
        if (playback != null && !looping) {
            if (playback.brokenDisc) {
                // An IOException while wrapping or attaching closes the source and is rethrown
                // wrapped in CompletionException, so exceptionallyCompose decides whether to fall
                // back.
                return library.getStream(id, false).thenApply(source -> {
                    try {
                        AudioStream result = new BrokenDiscStream(source);
                        playback.attach(result, false);
                        return result;
                    } catch (IOException error) {
                        try {
                            source.close();
                        } catch (IOException close) {
                            error.addSuppressed(close);
                        }
                        throw new CompletionException(error);
                    }
                }).exceptionallyCompose(error -> {
                    if (playback.cancelled) {
                        return CompletableFuture.failedFuture(new CancellationException());
                    }
                    HerobrineMod.LOGGER.warn("Broken-disc music unavailable for {}; playing original: {}", id, error.toString());
                    return library.getStream(id, false);
                });
            }
            return library.getStream(id, false)
                .thenCompose(source -> {
                    try {
                        // Decoding runs on DECODER, off the thread that completed the library
                        // stream. An IOException is wrapped so the fallback below receives it.
                        return CompletableFuture.supplyAsync(() -> {
                            try {
                                return reverse(source, playback);
                            } catch (IOException error) {
                                throw new CompletionException(error);
                            }
                        }, DECODER);
                    } catch (RejectedExecutionException ignored) {
                        return CompletableFuture.completedFuture(source);
                    }
                })
                .exceptionallyCompose(error -> {
                    if (playback.cancelled) {
                        return CompletableFuture.failedFuture(new CancellationException());
                    }
                    HerobrineMod.LOGGER.warn("Cursed music unavailable for {}; playing original: {}", id, error.toString());
                    return library.getStream(id, false);
                });
        }
        return library.getStream(id, looping);
    }

    /**
     * try-with-resources closes the source on every path, since the whole track is copied out
     * before playback. Only 16-bit little-endian signed PCM in mono or stereo is accepted.
     */
    private static AudioStream reverse(AudioStream source, Playback playback) throws IOException {
        Path temp = null;
        try (source) {
            AudioFormat format = source.getFormat();
            if (format.getSampleSizeInBits() != 16
                || format.isBigEndian()
                || !AudioFormat.Encoding.PCM_SIGNED.equals(format.getEncoding())
                || format.getChannels() != 1 && format.getChannels() != 2) {
                throw new IOException("Unsupported music PCM format");
            }
            // Decode the whole track to a temporary file so it can be read back to front.
            temp = Files.createTempFile("herobrine-music-", ".pcm");
            long size = 0L;
            // Wall-clock limit of 30 seconds for the whole decode.
            long deadline = System.nanoTime() + 30_000_000_000L;
            try (OutputStream out = Files.newOutputStream(temp)) {
                while (true) {
                    // Checked before every chunk of up to 65,536 bytes, so a stop ends the decode
                    // within one read.
                    if (playback.cancelled) throw new CancellationException();
                    if (System.nanoTime() > deadline) throw new IOException("Decode time limit exceeded");
                    ByteBuffer buffer = source.read(65_536);
                    // A null or empty buffer marks the end of the track.
                    if (buffer == null || !buffer.hasRemaining()) break;
                    size += buffer.remaining();
                    // The size is checked after adding the chunk but before writing it, so the
                    // file never grows past 134,217,728 bytes.
                    if (size > 128 * 1024 * 1024) throw new IOException("Decoded track exceeds 128 MiB");
                    byte[] bytes = new byte[buffer.remaining()];
                    buffer.get(bytes);
                    out.write(bytes);
                }
            }
            // Passes 50 ms worth of frames as the last argument. For example, 44,100 Hz × 0.05
            // gives 2,205.
            ReversePcmFile pcm = new ReversePcmFile(
                temp,
                format.getFrameSize(),
                (int) (format.getSampleRate() * 0.05)
            );
            // Reports the source's format and delegates reads and close to the reversed PCM file.
            var result = new AudioStream() {
                @Override
                public AudioFormat getFormat() {
                    return format;
                }

                @Override
                public ByteBuffer read(int count) throws IOException {
                    return pcm.read(count);
                }

                @Override
                public void close() throws IOException {
                    pcm.close();
                }
            };
            // If the sound was stopped during the decode, attach closes this stream and throws,
            // and temp is still set, so finally deletes the file.
            playback.attach(result, true);
            // Clearing temp keeps finally from deleting the file that pcm now reads.
            temp = null;
            return result;
        } finally {
            if (temp != null) Files.deleteIfExists(temp);
        }
    }
}
