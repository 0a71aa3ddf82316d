/*
 * Checks the weight layout, input checks and training of NeuralModel without a server. The layout
 * holds 1464 weights: 32 hidden units of 25, which are 24 inputs plus a bias, making 800; then 16
 * units of 33, reaching 1328; then 8 outputs of 17, reaching 1464. The bias is the last weight of
 * each unit.
 */
package com.rentevio.learning;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class NeuralModelTest {
	static List<Double> zeros() {
		return new ArrayList<>(Collections.nCopies(1464, 0.0));
	}

	@Test
	void forwardPassFollowsTheLayout() {
		var w = zeros();
		w.set(0, 1.0); // hidden unit 0 reads input 0
		w.set(800, 1.0); // second hidden layer starts at 25 * 32
		w.set(1328, 1.0); // output layer starts at 800 + 33 * 16
		w.set(1328 + 17 + 16, Math.log(3)); // bias of output 1
		double[] input = new double[24];
		input[0] = 5; // clamped to 1
		double[] out = new NeuralModel(w).predict(input);
		// Input 5 is clamped to 1, tanh gives the first layer, tanh again the second, and a
		// sigmoid gives the output.
		assertEquals(1 / (1 + Math.exp(-Math.tanh(Math.tanh(1)))), out[0], 1e-12);
		// sigmoid(ln 3) = 3 / (1 + 3) = .75.
		assertEquals(.75, out[1], 1e-12);
		assertEquals(.5, out[7]);
	}

	@Test
	void validatesWeightsAndInputs() {
		assertEquals(1464, NeuralModel.PARAMETERS);
		var w = zeros();
		// A weight of -20 is accepted and 20.5 rejected, and a list one short of 1464 fails too.
		w.set(3, -20.0);
		assertTrue(NeuralModel.validWeights(w));
		assertFalse(NeuralModel.validWeights(w.subList(1, 1464)));
		w.set(3, 20.5);
		assertFalse(NeuralModel.validWeights(w));
		w.set(3, Double.NaN);
		assertThrows(IllegalArgumentException.class, () -> new NeuralModel(w));
		var model = new NeuralModel(1);
		double[] input = new double[24], nan = new double[24], target = new double[8], infinite = new double[8];
		nan[5] = Double.NaN;
		infinite[2] = Double.POSITIVE_INFINITY;
		// Rejected: a 23-value input, a NaN input, learning rates 0, .11 and NaN, a 7-value target
		// and an infinite target; .05 is the accepted rate used elsewhere.
		for (Executable call : new Executable[]{() -> model.predict(new double[23]), () -> model.predict(nan),
				() -> model.train(input, target, 0), () -> model.train(input, target, .11), () -> model.train(input, target, Double.NaN),
				() -> model.train(input, new double[7], .05), () -> model.train(input, infinite, .05)})
			assertThrows(IllegalArgumentException.class, call);
	}

	@Test
	void trainingLowersTheError() {
		var model = new NeuralModel(2);
		double[] input = new Random(3).doubles(24).toArray(), target = {1, 0, 1, 0, 1, 0, 1, 5};
		double first = model.train(input, target, .05), last = first;
		for (int i = 0; i < 300; i++) last = model.train(input, target, .05);
		assertTrue(last < first / 10);
		// Rebuilding from weights() gives identical predictions.
		assertArrayEquals(model.predict(input), new NeuralModel(model.weights()).predict(input));
		assertTrue(model.predict(input)[7] > .9); // a target above 1 counts as 1
	}
}
