package com.rentevio.atmosphere;

import java.util.random.RandomGenerator;

/** A random source whose bounded ints and doubles are fixed. */
final class Rolls {
	static RandomGenerator of(int n, double d) {
		return new RandomGenerator() {
			public long nextLong() { return 0; }
			public int nextInt(int bound) { return Math.min(n, bound - 1); }
			public double nextDouble() { return d; }
		};
	}
}
