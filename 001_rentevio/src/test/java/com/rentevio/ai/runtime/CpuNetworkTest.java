/*
 * Exercises CpuNetwork's sizes and seeding, a forward pass on hand-set weights, prediction and
 * reward training, refusal of malformed frames and non-finite steps, and its checkpoint format.
 * The checkpoint helper writes the raw layout by hand, a 20-byte header and four float arrays of N
 * values, so bad values land at known offsets.
 */
package com.rentevio.ai.runtime;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.jupiter.api.Test;

class CpuNetworkTest {
	static final int N = 5451, OUT = 3744, SPIKES = 5155; // "small": where the output layer and spike vectors start

	/**
	 * The same seed yields the same frame: 216 random current values, tokens of that vector and a
	 * zero vector, and 16 zero membrane values.
	 */
	static CpuNetwork.Frame frame(long seed) {
		double[] current = new Random(seed).doubles(216).toArray();
		return new CpuNetwork.Frame(current, List.of(current, new double[216]), new double[16]);
	}

	/** Weights and teacher w, zero moments, array bad's first value replaced. */
	static byte[] checkpoint(long updates, float[] w, int bad, float value) throws IOException {
		var bytes = new ByteArrayOutputStream();
		var out = new DataOutputStream(bytes);
		// Int, long and long make a 20-byte header, which is why later byte offsets start at 20.
		out.writeInt(N); out.writeLong(updates); out.writeLong(0);
		// Arrays 0 and 3 get w and arrays 1 and 2 zeros; a bad of -1 replaces nothing.
		for (int a = 0; a < 4; a++)
			for (int i = 0; i < w.length; i++) out.writeFloat(a == bad && i == 0 ? value : a == 0 || a == 3 ? w[i] : 0);
		return bytes.toByteArray();
	}

	static byte[] write(CpuNetwork n) throws IOException {
		var bytes = new ByteArrayOutputStream();
		n.write(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	static void read(CpuNetwork n, byte[] data) throws IOException {
		n.read(new DataInputStream(new ByteArrayInputStream(data)));
	}

	@Test
	void sizesAndSeeds() {
		assertThrows(IllegalArgumentException.class, () -> CpuNetwork.width("large"));
		var sizes = List.of("small", "compact", "medium");
		int[] counts = {N, 65099, 248331};
		for (int i = 0; i < 3; i++) {
			assertEquals(counts[i], CpuNetwork.parameterCount(sizes.get(i)));
			assertEquals(counts[i], new CpuNetwork(sizes.get(i), 1).parameters());
		}
		assertArrayEquals(new CpuNetwork("small", 7).diagnosticWeights(), new CpuNetwork("small", 7).diagnosticWeights());
	}

	@Test
	void forwardPassOnKnownWeights() throws IOException {
		float[] w = new float[N];
		for (int i = 0; i < 16; i++) {
			w[SPIKES + 64 + i] = (float) (0.5 * Math.log(3)); // spike gain: tanh = 0.5
			w[OUT + i] = 1; // forecast 0 sums the hidden layer
		}
		w[OUT + 16] = 0.25f;
		var n = new CpuNetwork("small", 1);
		read(n, checkpoint(0, w, -1, 0));
		double[] current = new double[216], other = new double[216], membrane = new double[16];
		current[0] = other[1] = 1;
		Arrays.fill(membrane, 0, 4, 1); // 0.5 * 1 + 0.5 crosses the 0.25 + ln 2 threshold, 0.5 does not
		var frame = new CpuNetwork.Frame(current, List.of(current, other), membrane);
		var t = n.forward(frame);
		// a is the logistic of 5, about 0.9933, so input[1] should be 0.3 × 0.0067 ≈ 0.002 and
		// input[0] about 0.998.
		double a = Math.exp(5) / (Math.exp(5) + 1);
		assertEquals(0.7 + 0.3 * a, t.input[0], 1e-12);
		assertEquals(0.3 * (1 - a), t.input[1], 1e-12);
		// A unit that crosses drops by the threshold, 1 − 0.25 − ln 2 ≈ 0.057; unit 15 started at
		// 0 and holds 0.5.
		assertEquals(1 - 0.25 - Math.log(2), t.nextMembrane[0], 1e-9);
		assertEquals(0.5, t.nextMembrane[15], 1e-9);
		assertEquals(0.25 + 4 * 0.5 - 12 * 0.5, t.logits[0], 1e-5);
		double[] logits = n.predict(frame), copy = logits.clone();
		// The 17 probabilities sum to 1 and the call leaves the logits array unchanged.
		assertEquals(1, Arrays.stream(CpuNetwork.probabilities(logits, 0, 17)).sum(), 1e-12);
		assertArrayEquals(copy, logits);
		var bad = new double[215];
		// Each is refused: a 215-value token, no tokens, and 18 tokens.
		for (List<double[]> tokens : List.of(List.of(bad), List.<double[]>of(), Collections.nCopies(18, current)))
			assertThrows(IllegalArgumentException.class, () -> n.predict(new CpuNetwork.Frame(current, tokens, membrane)));
		assertThrows(IllegalArgumentException.class, () -> n.predict(new CpuNetwork.Frame(bad, List.of(bad), membrane)));
	}

	@Test
	void trainingLowersTheError() {
		var n = new CpuNetwork("small", 3);
		var f = frame(4);
		double[] observation = new Random(5).doubles(27).toArray();
		double error = n.predictionError(f, observation);
		for (int i = 0; i < 200; i++) assertTrue(n.trainPrediction(f, observation));
		assertTrue(n.predictionError(f, observation) < error / 2);
	}

	@Test
	void rewardHeadsAndRejectedSteps() throws IOException {
		var f = frame(6);
		var n = new CpuNetwork("small", 2);
		var m = new CpuNetwork("small", 2);
		for (int action : new int[]{-1, 17}) assertThrows(IllegalArgumentException.class, () -> n.trainReward(f, action, 0, 0, 1, 0));
		assertTrue(n.trainReward(f, 3, -1, 40, 1, 0)); // no location or variant
		assertTrue(m.trainReward(f, 3, 5, 2, 1, 0));
		for (int head : new int[]{CpuNetwork.ACTOR, CpuNetwork.LOCATION, CpuNetwork.VARIANT}) {
			// Skips the header and the N weights into the first-moment array, where head h's
			// weights start at OUT + 17h.
			int at = 20 + 4 * (N + OUT + head * 17); // first moment of the head's first weight
			// Location -1 and variant 40 leave only the actor head moved in n, while m, given 5
			// and 2, moves all three.
			assertEquals(head == CpuNetwork.ACTOR, ByteBuffer.wrap(write(n)).getFloat(at) != 0);
			assertNotEquals(0, ByteBuffer.wrap(write(m)).getFloat(at));
		}
		byte[] saved = write(n);
		double[] observation = new double[27];
		observation[13] = Double.NaN;
		// A NaN observation is refused and counted as skipped, and past the header the saved bytes
		// stay the same.
		assertFalse(n.trainPrediction(f, observation));
		assertEquals(1, n.skipped());
		assertArrayEquals(Arrays.copyOfRange(saved, 20, saved.length), Arrays.copyOfRange(write(n), 20, saved.length));
	}

	@Test
	void checkpointRoundTripAndRefusals() throws IOException {
		var n = new CpuNetwork("small", 1);
		var f = frame(2);
		for (int i = 0; i < 5; i++) n.trainReward(f, i, i, i, 1, 0);
		var copy = new CpuNetwork("small", 99);
		// A copy built from another seed must match n's trained state byte for byte.
		read(copy, write(n));
		assertArrayEquals(write(n), write(copy));
		float[] zero = new float[N];
		// Refused in turn: a compact checkpoint, update counts of -1 and 1,000,000,000,001, a
		// weight of 20.5, a NaN teacher value, a first moment of -1.02 and a second moment of
		// -0.001; after each, the copy still matches n.
		for (byte[] bad : List.of(write(new CpuNetwork("compact", 1)), checkpoint(-1, zero, -1, 0),
				checkpoint(1_000_000_000_001L, zero, -1, 0), checkpoint(0, zero, 0, 20.5f),
				checkpoint(0, zero, 3, Float.NaN), checkpoint(0, zero, 1, -1.02f), checkpoint(0, zero, 2, -0.001f))) {
			assertThrows(IOException.class, () -> read(copy, bad));
			assertArrayEquals(write(n), write(copy));
		}
		// A second moment of 1.01 is accepted.
		read(copy, checkpoint(0, zero, 2, 1.01f));
	}
}
