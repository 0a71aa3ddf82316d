/*
 * Wraps a game audio stream so that each decoded chunk passes through BrokenDiscPcm before
 * playback. The format is checked once when the stream is built, and the same format is reported
 * onward unchanged.
 */
package com.rentevio.client.atmosphere;

import com.rentevio.atmosphere.BrokenDiscPcm;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ThreadLocalRandom;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.sounds.AudioStream;

public final class BrokenDiscStream implements AudioStream {
	private final AudioStream source;
	private final BrokenDiscPcm processor;

	public BrokenDiscStream(AudioStream source) throws IOException {
		this.source = source;
		AudioFormat format = source.getFormat();
		// Only signed little-endian 16-bit PCM is accepted; BrokenDiscPcm then rejects any frame
		// size other than mono or stereo.
		if (format.getSampleSizeInBits() != 16 || format.isBigEndian() || !AudioFormat.Encoding.PCM_SIGNED.equals(format.getEncoding())) {
			throw new IOException("Unsupported music PCM format");
		}
		processor = new BrokenDiscPcm(format.getFrameSize(), (int) format.getSampleRate(), ThreadLocalRandom.current());
	}

	@Override public AudioFormat getFormat() { return source.getFormat(); }
	/**
	 * A null chunk from the source, marking end of data, passes through as null.
	 */
	@Override public ByteBuffer read(int desiredSize) throws IOException { return processor.transform(source.read(desiredSize)); }
	@Override public void close() throws IOException { source.close(); }
}
