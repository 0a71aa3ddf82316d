/*
 * Serves a PCM file to a player in reverse, chunk by chunk from the end towards the start. Each
 * read flips the order of the frames but keeps the sample order inside a frame, so stereo channels
 * stay paired. A gain ramp is applied at both ends of the reversed output.
 */
package com.rentevio.atmosphere;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

/** Reads 16-bit PCM backwards from the end of a file in chunks, fading the edges; the file is deleted on close. */
public final class ReversePcmFile implements AutoCloseable {
	private final Path path;
	private final RandomAccessFile file;
	private final int frameSize, fadeFrames;
	private final long length;
	private long remaining;
	private boolean closed;

	public ReversePcmFile(Path path, int frameSize, int fadeFrames) throws IOException {
		if (frameSize != 2 && frameSize != 4) throw new IOException("Only mono/stereo 16-bit PCM is supported");
		this.path = path;
		this.frameSize = frameSize;
		this.fadeFrames = Math.max(0, fadeFrames);
		file = new RandomAccessFile(path.toFile(), "r");
		// remaining is the count of bytes still unread, measured from the start of the file; each
		// read takes the last chunk of that prefix.
		length = remaining = file.length();
		if (length % frameSize != 0) {
			file.close();
			throw new IOException("Incomplete PCM frame");
		}
	}

	public synchronized ByteBuffer read(int maxBytes) throws IOException {
		if (closed || remaining == 0) return null;
		// A request is clamped to at least one frame, at most 1 MiB, and no more than what
		// remains, then cut down to whole frames.
		int requested = (int) Math.min(remaining, Math.min(1 << 20, Math.max(frameSize, maxBytes)));
		requested -= requested % frameSize;
		byte[] stored = new byte[requested];
		file.seek(remaining - requested);
		file.readFully(stored);
		ByteBuffer output = ByteBuffer.allocateDirect(requested).order(ByteOrder.LITTLE_ENDIAN);
		// playedFrame is how many frames have already been output, so logicalFrame is the position
		// in the reversed output.
		long playedFrame = (length - remaining) / frameSize;
		long totalFrames = length / frameSize;
		for (int source = requested - frameSize, index = 0; source >= 0; source -= frameSize, index++) {
			long logicalFrame = playedFrame + index;
			// The gain rises linearly over the first fadeFrames frames and falls over the last;
			// with fadeFrames 100, frame 25 gets 0.25 and the final frame gets 0.
			double gain = fadeFrames == 0 ? 1 : Math.min(1, (double) Math.min(logicalFrame, totalFrames - 1 - logicalFrame) / fadeFrames);
			for (int i = 0; i < frameSize; i += 2) {
				// Each sample is rebuilt from two little-endian bytes, and the high byte keeps its
				// sign.
				short sample = (short) ((stored[source + i] & 0xff) | (stored[source + i + 1] << 8));
				output.putShort((short) Math.round(sample * gain));
			}
		}
		remaining -= requested;
		return output.flip();
	}

	@Override
	public synchronized void close() throws IOException {
		if (closed) return;
		closed = true;
		// The finally block removes the file even if closing the handle throws.
		try {
			file.close();
		} finally {
			Files.deleteIfExists(path);
		}
	}
}
