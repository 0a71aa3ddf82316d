/*
 * Implements a small fully connected network with two tanh hidden layers and sigmoid outputs,
 * keeping every weight and bias in one flat array. forward walks that array in a fixed order (for
 * each neuron, its input weights and then its bias), and train and offset rely on the same layout.
 * Weights come from a seeded random initializer or from a saved list checked by validWeights.
 * train runs one backpropagation step on a single example and changes the weights in place.
 */
package com.rentevio.learning;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Small dependency-free MLP: 24 -> 32 -> 16 -> 8 outputs. */
public final class NeuralModel {
    public static final int INPUTS = 24;
    public static final int OUTPUTS = 8;
    private static final int[] WIDTHS = {INPUTS, 32, 16, OUTPUTS};
    /**
     * Each layer adds one bias per neuron: 25*32 + 33*16 + 17*8 = 800 + 528 + 136 = 1464
     * parameters.
     */
    public static final int PARAMETERS = (WIDTHS[0] + 1) * WIDTHS[1]
            + (WIDTHS[1] + 1) * WIDTHS[2] + (WIDTHS[2] + 1) * WIDTHS[3];

    private final double[] weights;

    public NeuralModel(long seed) {
        weights = new double[PARAMETERS];
        Random random = new Random(seed);
        int offset = 0;
        for (int layer = 1; layer < WIDTHS.length; layer++) {
            int in = WIDTHS[layer - 1];
            int out = WIDTHS[layer];
            // The uniform range is scaled by fan-in plus fan-out; for the first layer sqrt(6/56)
            // is about 0.33. Biases start at zero.
            double scale = Math.sqrt(6.0 / (in + out));
            for (int j = 0; j < out; j++) {
                for (int i = 0; i < in; i++) weights[offset++] = (random.nextDouble() * 2 - 1) * scale;
                weights[offset++] = 0;
            }
        }
    }

    public NeuralModel(List<Double> saved) {
        if (!validWeights(saved)) throw new IllegalArgumentException("Invalid neural model weights");
        weights = saved.stream().mapToDouble(Double::doubleValue).toArray();
    }

    /**
     * The ±20 bound matches the clamp in update, so weights reached through training pass this
     * check when reloaded.
     */
    public static boolean validWeights(List<Double> values) {
        return values.size() == PARAMETERS
                && values.stream().allMatch(v -> Double.isFinite(v) && Math.abs(v) <= 20);
    }

    public List<Double> weights() { return Arrays.stream(weights).boxed().toList(); }

    /**
     * Flattens every layer, including the clamped input, into 24 + 32 + 16 + 8 = 80 values.
     */
    public double[] activations(double[] input) {
        return Arrays.stream(forward(input)).flatMapToDouble(Arrays::stream).toArray();
    }

    public double[] predict(double[] input) { return forward(input)[3].clone(); }

    public double train(double[] input, double[] target, double rate) {
        if (target.length != OUTPUTS || !Double.isFinite(rate) || rate <= 0 || rate > 0.10) {
            throw new IllegalArgumentException("Invalid training input");
        }
        double[][] a = forward(input);
        // Indexed by layer like forward's result; d[0] stays null because the input layer needs no
        // delta.
        double[][] d = new double[4][];
        d[3] = new double[OUTPUTS];
        double error = 0;
        for (int j = 0; j < OUTPUTS; j++) {
            double t = unit(target[j]);
            double diff = a[3][j] - t;
            // The output delta is output minus target, with no sigmoid derivative factor; the
            // returned error is the mean squared error over the eight outputs.
            d[3][j] = diff;
            error += diff * diff / OUTPUTS;
        }
        for (int layer = 2; layer >= 1; layer--) {
            d[layer] = new double[WIDTHS[layer]];
            int nextOffset = offset(layer + 1);
            for (int i = 0; i < WIDTHS[layer]; i++) {
                double sum = 0;
                for (int j = 0; j < WIDTHS[layer + 1]; j++) {
                    // The weight from neuron i of this layer to neuron j of the next sits at
                    // j*(width+1)+i inside the next layer's block, where +1 skips each neuron's
                    // bias. Every delta uses the old weights, because updates start only after
                    // this loop.
                    sum += weights[nextOffset + j * (WIDTHS[layer] + 1) + i] * d[layer + 1][j];
                }
                // Multiplies by the tanh derivative 1 - a².
                d[layer][i] = sum * (1 - a[layer][i] * a[layer][i]);
            }
        }

        int index = 0;
        // Walks the same weight-then-bias order as forward, so index lines up with the flat
        // layout.
        for (int layer = 1; layer < 4; layer++) {
            for (int j = 0; j < WIDTHS[layer]; j++) {
                for (int i = 0; i < WIDTHS[layer - 1]; i++) {
                    update(index++, rate, d[layer][j] * a[layer - 1][i]);
                }
                update(index++, rate, d[layer][j]);
            }
        }
        return error;
    }

    private void update(int index, double rate, double gradient) {
        // The gradient is clipped to [-1,1] and the weight kept within [-20,20]; with rate at most
        // 0.10, one step moves a weight by at most 0.1.
        weights[index] = Math.clamp(weights[index] - rate * Math.clamp(gradient, -1, 1), -20, 20);
    }

    /**
     * Start of a layer's block in the flat array: offset(2) = 800 and offset(3) = 1328.
     */
    private static int offset(int layer) {
        int result = 0;
        for (int i = 1; i < layer; i++) result += (WIDTHS[i - 1] + 1) * WIDTHS[i];
        return result;
    }

    private double[][] forward(double[] input) {
        if (input.length != INPUTS) throw new IllegalArgumentException("Expected 24 observation features");
        double[][] values = new double[4][];
        values[0] = Arrays.stream(input).map(NeuralModel::unit).toArray();
        int index = 0;
        for (int layer = 1; layer < 4; layer++) {
            values[layer] = new double[WIDTHS[layer]];
            for (int j = 0; j < WIDTHS[layer]; j++) {
                double sum = 0;
                for (double previous : values[layer - 1]) sum += previous * weights[index++];
                sum += weights[index++];
                // Clamping the sum to ±40 keeps exp from overflowing.
                values[layer][j] = layer == 3
                        ? 1 / (1 + Math.exp(-Math.clamp(sum, -40, 40)))
                        : Math.tanh(sum);
            }
        }
        return values;
    }

    /**
     * Rejects NaN and infinities and clamps everything else to [0,1]; for example, 1.7 becomes 1
     * and -0.2 becomes 0.
     */
    public static double unit(double value) {
        if (!Double.isFinite(value)) throw new IllegalArgumentException("Non-finite observation");
        return Math.clamp(value, 0, 1);
    }
}
