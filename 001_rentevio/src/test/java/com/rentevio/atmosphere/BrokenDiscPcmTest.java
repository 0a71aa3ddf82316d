/*
 * Feeds numbered 16-bit samples through BrokenDiscPcm and checks that each output frame equals its
 * input frame, except where the fixed roll places a glitch. run splits the input into 5000-frame
 * chunks, so the frame position that the glitches depend on has to carry across transform calls.
 */
package com.rentevio.atmosphere;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.ByteBuffer;
import org.junit.jupiter.api.Test;

class BrokenDiscPcmTest {
	/** Mono 8000 Hz frames numbered from 0, in 5000-frame chunks. */
	static ByteBuffer run(int roll, int frames) throws IOException {
		var pcm = new BrokenDiscPcm(2, 8000, Rolls.of(roll, 0));
		var out = ByteBuffer.allocate(frames * 2);
		for (int start = 0; start < frames; start += 5000) {
			var in = ByteBuffer.allocate(Math.min(5000, frames - start) * 2);
			for (int i = start; in.hasRemaining(); i++) in.putShort((short) i);
			out.put(pcm.transform(in.flip()));
		}
		// The chunks together must give back exactly as many bytes as went in.
		assertFalse(out.hasRemaining());
		return out.flip();
	}

	@Test
	void refusesBadPcm() throws IOException {
		assertThrows(IOException.class, () -> new BrokenDiscPcm(3, 44100, Rolls.of(0, 0)));
		// 7999 is just under the accepted 8000 Hz, and 192001 just over the accepted 192000.
		assertThrows(IOException.class, () -> new BrokenDiscPcm(2, 7999, Rolls.of(0, 0)));
		assertThrows(IOException.class, () -> new BrokenDiscPcm(4, 192001, Rolls.of(0, 0)));
		var pcm = new BrokenDiscPcm(4, 192000, Rolls.of(0, 0));
		assertNull(pcm.transform(null));
		// A 6-byte buffer is not a whole number of 4-byte frames.
		assertThrows(IOException.class, () -> pcm.transform(ByteBuffer.allocate(6)));
	}

	@Test
	void silenceAfterThreeSeconds() throws IOException {
		var out = run(0, 25000);
		// At 8000 Hz, 3 s is frame 24000; the silence then lasts 240 frames, which is 30 ms.
		for (int i = 0; i < 25000; i++) assertEquals(i >= 24000 && i < 24240 ? 0 : (short) i, out.getShort(i * 2));
	}

	@Test
	void replaysRecentAudio() throws IOException {
		var out = run(1, 35000); // at 4 s: 41 ms from 41 ms back, then the 666-frame stutter; live after 2008 frames
		// Worked values: frame 32000 gives 31672, the frame 328 back. Frame 32328 gives 31661, now
		// 667 back. Frames 32329 to 34007 are not checked, and from 34008 the output is live.
		for (int i = 0; i < 35000; i++)
			if (i <= 32328 || i >= 34008) assertEquals((short) (i < 32000 || i >= 34008 ? i : i < 32328 ? i - 328 : i - 667), out.getShort(i * 2));
	}
}
