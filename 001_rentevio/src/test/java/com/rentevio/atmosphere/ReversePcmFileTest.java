/*
 * Writes little-endian 16-bit samples to a temporary file and reads them back through
 * ReversePcmFile. It returns whole frames from the end of the file toward the start, fades the
 * first and last frames, and deletes the file on close.
 */
package com.rentevio.atmosphere;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.*;
import java.nio.file.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReversePcmFileTest {
	@TempDir Path tmp;

	Path pcm(int... samples) throws IOException {
		var bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int s : samples) bytes.putShort((short) s);
		return Files.write(tmp.resolve("music.pcm"), bytes.array());
	}

	static short[] samples(ByteBuffer buffer) {
		var out = new short[buffer.remaining() / 2];
		buffer.asShortBuffer().get(out);
		return out;
	}

	@Test
	void readsStereoFramesBackwards() throws IOException {
		try (var file = new ReversePcmFile(pcm(1, 2, 3, 4, -5, 6), 4, 0)) {
			// Frames come out last first, but the two samples inside a frame keep their order; 8
			// bytes make two 4-byte frames.
			assertArrayEquals(new short[]{-5, 6, 3, 4}, samples(file.read(8)));
			// A request smaller than one frame still returns one frame.
			assertArrayEquals(new short[]{1, 2}, samples(file.read(1)));
			assertNull(file.read(8));
		}
	}

	@Test
	void fadesDeletesAndRefuses() throws IOException {
		Path path = pcm(10, -20, 30, 40, 50);
		var file = new ReversePcmFile(path, 2, 2);
		// Reversed, the samples are 50, 40, 30, -20, 10. 7 bytes allow three 2-byte frames, and
		// the fade scales 50 by 0 and 40 by one half.
		assertArrayEquals(new short[]{0, 20, 30}, samples(file.read(7)));
		// At the end the fade scales -20 by one half and 10 by 0.
		assertArrayEquals(new short[]{-10, 0}, samples(file.read(100)));
		file.close();
		file.close();
		assertFalse(Files.exists(path));
		assertNull(file.read(2));
		// A 4-byte file cannot be split into 3-byte frames. This pcm call writes music.pcm again,
		// at the same path as the file above.
		assertThrows(IOException.class, () -> new ReversePcmFile(pcm(1, 2), 3, 0));
		Files.write(path, new byte[5]);
		assertThrows(IOException.class, () -> new ReversePcmFile(path, 2, 0));
	}
}
