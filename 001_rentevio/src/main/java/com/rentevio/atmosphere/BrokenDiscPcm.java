/*
 * Inserts "broken disc" glitches into a stream of 16-bit PCM frames, one frame at a time, while
 * counting frames across calls. Every incoming frame is written into a ring buffer of the last
 * fifth of a second, whether or not it is heard. When a scheduled glitch begins, output is either
 * silence or a replay of a short slice from that ring, and input otherwise passes through
 * unchanged. Frame count, ring cursor and event state persist between transform calls, so one
 * instance must serve one continuous stream in order.
 */
package com.rentevio.atmosphere;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.random.RandomGenerator;

public final class BrokenDiscPcm {
	private final int frameBytes, sampleRate, historyFrames;
	private final byte[] history;
	private final RandomGenerator random;
	private long frame;
	private long nextGlitch;
	private int historyCursor, eventFrames, mode, replayCursor, replayFrames;

	public BrokenDiscPcm(int frameBytes, int sampleRate, RandomGenerator random) throws IOException {
		if ((frameBytes != 2 && frameBytes != 4) || sampleRate < 8000 || sampleRate > 192000) {
			throw new IOException("Unsupported PCM for broken-disc effect");
		}
		this.frameBytes = frameBytes;
		this.sampleRate = sampleRate;
		this.random = random;
		// The ring holds sampleRate/5 frames; at 48000 Hz that is 9600 frames, which is longer
		// than the longest replay slice of 120 ms.
		historyFrames = Math.max(1, sampleRate / 5);
		history = new byte[historyFrames * frameBytes];
		scheduleNext();
	}

	private void scheduleNext() {
		// Glitches start 3 to 12 seconds of audio after scheduling, counted in frames; at 48000 Hz
		// that is 144000 to 576000 frames.
		nextGlitch = frame + (long) sampleRate * (3 + random.nextInt(10));
	}

	public ByteBuffer transform(ByteBuffer source) throws IOException {
		if (source == null) return null;
		if (source.remaining() % frameBytes != 0) throw new IOException("Incomplete music PCM frame");
		ByteBuffer result = ByteBuffer.allocateDirect(source.remaining());
		byte[] present = new byte[frameBytes];
		for (int i = source.remaining() / frameBytes; i > 0; i--) {
			source.get(present);
			// A new event can only begin once the previous one has run out, so events never
			// overlap.
			if (eventFrames == 0 && frame >= nextGlitch) {
				mode = random.nextInt(4) == 0 ? 1 : 2; // 25% hard silence, 75% granular replay
				// Silence lasts 30 to 120 ms and replay lasts 250 to 800 ms; at 48000 Hz, 30 ms
				// gives 48000*30/1000 = 1440 frames.
				eventFrames = sampleRate * (mode == 1 ? 30 + random.nextInt(91)
						: 250 + random.nextInt(551)) / 1000;
				replayFrames = Math.max(1, sampleRate * (40 + random.nextInt(81)) / 1000);
				// floorMod wraps the start backwards around the ring, so a cursor of 100 with a
				// slice of 1920 frames starts at 9600-1820 = 7780.
				replayCursor = Math.floorMod(historyCursor - replayFrames, historyFrames);
				scheduleNext();
			}
			if (eventFrames > 0 && mode == 1) {
				for (int n = 0; n < frameBytes; n++) result.put((byte) 0);
			} else if (eventFrames > 0) {
				result.put(history, replayCursor * frameBytes, frameBytes);
				replayCursor = (replayCursor + 1) % historyFrames;
				if (--replayFrames == 0) {
					// After the first slice is used up, slices shrink to 1/12 second and restart
					// from the newest history, which repeats the sound about twelve times a
					// second.
					replayFrames = Math.max(1, sampleRate / 12); // comb-like 12 Hz stutter
					replayCursor = Math.floorMod(historyCursor - replayFrames, historyFrames);
				}
			} else {
				result.put(present);
			}
			// History records the present input, not the output, so replays draw on the original
			// music and the slice keeps moving forward.
			System.arraycopy(present, 0, history, historyCursor * frameBytes, frameBytes);
			historyCursor = (historyCursor + 1) % historyFrames;
			if (eventFrames > 0) eventFrames--;
			frame++;
		}
		return result.flip();
	}
}
