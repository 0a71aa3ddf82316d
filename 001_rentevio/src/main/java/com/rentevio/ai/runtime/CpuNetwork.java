/*
 * Implements a small neural network in plain Java arrays, with every parameter packed into one
 * flat float array at fixed offsets. A forward pass pools up to 17 memory tokens by attention,
 * mixes them with the current vector, and runs two tanh layers, a leaky spiking layer and a linear
 * layer of 83 logits split into heads. Training methods build logit gradients, add a pull toward
 * the teacher weights, backpropagate in gradients and apply a clipped Adam step in update. Each
 * accepted step also moves the teacher copy 1% toward the new weights, and checkpoints store the
 * counters and the four arrays in a fixed order.
 */
package com.rentevio.ai.runtime;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.SplittableRandom;

/** Dependency-free CPU network with attention over memory tokens and a spiking hidden layer. */
public final class CpuNetwork {
    /**
     * Length of the input vector and of each memory token, and also of the attention query block
     * at the end of the weight array.
     */
    public static final int INPUTS = 216;
    /**
     * Logits are split into heads: 0 to 7 forecast, 8 to 24 the 17-way actor, 25 value, 26 to 28
     * motion, 29 to 64 the 36-way location head and 65 to 82 the 18-way variant head.
     */
    public static final int OUTPUTS = 83;
    public static final int MAX_PARAMETERS = 256_000;
    public static final int ACTOR = 8;
    public static final int VALUE = 25;
    public static final int MOTION = 26;
    public static final int LOCATION = 29;
    public static final int VARIANT = 65;

    /**
     * Start offsets into weights: first layer at 0, then second, output, spikes (five width-long
     * blocks of spike parameters) and query; each dense block stores, per output neuron, its input
     * weights followed by one bias.
     */
    private final int width, second, output, spikes, query;
    /**
     * All four arrays share one length and layout; the two moments are Adam state, and teacher is
     * a slowly following copy of weights.
     */
    private final float[] weights, firstMoment, secondMoment, teacher;
    /**
     * Count of applied updates; drives Adam bias correction and is saved in checkpoints.
     */
    private long updates;
    private long skipped;

    public CpuNetwork(String size, long seed) {
        width = width(size);
        second = (INPUTS + 1) * width;
        output = second + (width + 1) * width;
        spikes = output + (width + 1) * OUTPUTS;
        query = spikes + 5 * width;
        if (query + INPUTS > MAX_PARAMETERS) {
            throw new IllegalArgumentException("ANN exceeds CPU parameter limit");
        }
        weights = new float[query + INPUTS];
        firstMoment = new float[weights.length];
        secondMoment = new float[weights.length];
        teacher = new float[weights.length];
        var random = new SplittableRandom(seed);
        // Uniform init over the three dense blocks only; biases, spike offset, threshold and gain
        // blocks and query weights start at zero.
        initialize(random, 0, INPUTS, width);
        initialize(random, second, width, width);
        initialize(random, output, width, OUTPUTS);
        // Spike block 0, which scales the dense value, starts at 1, and block 2 (leak) starts at
        // 1.4, so the initial leak is sigmoid(1.4), about 0.80; with gain at zero, hidden starts
        // equal to the second-layer output.
        for (int i = 0; i < width; i++) {
            weights[spikes + i] = 1f;
            weights[spikes + 2 * width + i] = 1.4f;
        }
        // Teacher starts identical, so the retention term in training is zero until updates
        // separate them.
        System.arraycopy(weights, 0, teacher, 0, weights.length);
    }

    public static int width(String size) {
        return switch (size) {
            case "small" -> 16;
            case "compact" -> 144;
            case "medium" -> 368;
            default -> throw new IllegalArgumentException("Unsupported CPU model");
        };
    }

    /**
     * Matches the constructor's array length; small (width 16) gives 3472 + 272 + 1411 + 80 + 216
     * = 5451, and medium gives 248331, under MAX_PARAMETERS.
     */
    public static int parameterCount(String size) {
        int h = width(size);
        return (INPUTS + 1) * h + (h + 1) * h + (h + 1) * OUTPUTS + 5 * h + INPUTS;
    }

    /**
     * Loops fill only in weights per neuron and skip the bias slot at j * (in + 1) + in, which
     * stays zero; for small's first layer the range is ±sqrt(6/232), about ±0.161.
     */
    private void initialize(SplittableRandom random, int offset, int in, int out) {
        double scale = Math.sqrt(6d / (in + out));
        for (int j = 0; j < out; j++) {
            for (int i = 0; i < in; i++) {
                weights[offset + j * (in + 1) + i] = (float) random.nextDouble(-scale, scale);
            }
        }
    }

    public int parameters() {
        return weights.length;
    }

    public int hiddenWidth() {
        return width;
    }

    public long skipped() {
        return skipped;
    }

    public float[] diagnosticWeights() {
        return Arrays.copyOf(weights, Math.min(1464, weights.length));
    }

    public double norm() {
        double sum = 0;
        for (float weight : weights) {
            sum += weight * weight;
        }
        return Math.sqrt(sum);
    }

    public double mean() {
        double sum = 0;
        for (float weight : weights) {
            sum += weight;
        }
        return sum / weights.length;
    }

    /**
     * Returns all 83 logits without changing the network; the new membrane computed in the tape is
     * dropped.
     */
    public double[] predict(Frame frame) {
        return forward(frame, weights).logits;
    }

    Tape forward(Frame frame) {
        return forward(frame, weights);
    }

    private Tape forward(Frame frame, float[] w) {
        // Shape rules: current has INPUTS entries, membrane has width entries, and there are 1 to
        // 17 tokens, each checked below.
        if (frame.current.length != INPUTS || frame.membrane.length != width
                || frame.tokens.isEmpty() || frame.tokens.size() > 17) {
            throw new IllegalArgumentException("Invalid context shape");
        }
        var t = new Tape(frame, width);
        double norm = 1 / Math.sqrt(INPUTS);
        for (int k = 0; k < frame.tokens.size(); k++) {
            double[] token = frame.tokens.get(k);
            if (token.length != INPUTS) {
                throw new IllegalArgumentException("Invalid memory shape");
            }
            // Score is five times the cosine similarity to the current vector plus a learned
            // linear term on the difference scaled by 1/sqrt(216); query weights start at zero, so
            // initial attention follows cosine alone.
            double score = 5 * cosine(token, frame.current);
            for (int i = 0; i < INPUTS; i++) {
                score += w[query + i] * (token[i] - frame.current[i]) * norm;
            }
            t.attention[k] = score;
        }
        softmaxInPlace(t.attention);
        for (int k = 0; k < t.attention.length; k++) {
            for (int i = 0; i < INPUTS; i++) {
                t.pooled[i] += t.attention[k] * frame.tokens.get(k)[i];
            }
        }
        for (int i = 0; i < INPUTS; i++) {
            // Network input is 70% current vector plus 30% attention-weighted token average.
            t.input[i] = 0.7 * frame.current[i] + 0.3 * t.pooled[i];
        }
        dense(w, 0, t.input, t.first, true);
        dense(w, second, t.first, t.dense, true);
        for (int i = 0; i < width; i++) {
            // Drive is sigmoid(scale * dense + offset); threshold is 0.25 plus softplus, so always
            // above 0.25 (about 0.94 at zero); the membrane decays by sigmoid of the leak weight
            // and adds the drive, fires when voltage is at least zero, and resets by subtracting
            // the threshold.
            double current = sigmoid(t.dense[i] * w[spikes + i] + w[spikes + width + i]);
            double threshold = 0.25 + softplus(w[spikes + 3 * width + i]);
            double membrane = sigmoid(w[spikes + 2 * width + i]) * frame.membrane[i] + current;
            t.voltage[i] = membrane - threshold;
            double spike = t.voltage[i] >= 0 ? 1 : 0;
            t.nextMembrane[i] = membrane - spike * threshold;
            // Adds plus or minus tanh(gain) by spike state while keeping the dense value as a
            // direct path.
            t.hidden[i] = t.dense[i] + Math.tanh(w[spikes + 4 * width + i]) * (2 * spike - 1);
        }
        dense(w, output, t.hidden, t.logits, false);
        return t;
    }

    /**
     * Row j starts at offset + j * (in.length + 1) with its bias last; the output layer passes
     * false and stays linear.
     */
    private static void dense(float[] w, int offset, double[] in, double[] out, boolean tanh) {
        for (int j = 0; j < out.length; j++) {
            int p = offset + j * (in.length + 1);
            double x = w[p + in.length];
            for (int i = 0; i < in.length; i++) {
                x += w[p + i] * in[i];
            }
            out[j] = tanh ? Math.tanh(x) : x;
        }
    }

    static double cosine(double[] a, double[] b) {
        double dot = 0;
        double aa = 0;
        double bb = 0;
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
            aa += a[i] * a[i];
            bb += b[i] * b[i];
        }
        // The 1e-12 floor stops a zero vector from dividing by zero; such a token scores cosine 0.
        return dot / Math.max(1e-12, Math.sqrt(aa * bb));
    }

    static double sigmoid(double x) {
        // Split so exp only sees a non-positive argument and cannot overflow.
        return x >= 0 ? 1 / (1 + Math.exp(-x)) : Math.exp(x) / (1 + Math.exp(x));
    }

    private static double softplus(double x) {
        // Above 20, log1p(exp(x)) equals x to double precision, and skipping exp avoids overflow.
        return x > 20 ? x : Math.log1p(Math.exp(x));
    }

    static void softmaxInPlace(double[] a) {
        // Subtracting the maximum keeps every exp at most 1.
        double max = Arrays.stream(a).max().orElse(0);
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            a[i] = Math.exp(a[i] - max);
            sum += a[i];
        }
        for (int i = 0; i < a.length; i++) {
            a[i] /= sum;
        }
    }

    public static double[] probabilities(double[] logits, int start, int length) {
        var out = Arrays.copyOfRange(logits, start, start + length);
        softmaxInPlace(out);
        return out;
    }

    public static double[] forecast(double[] logits) {
        var out = new double[8];
        for (int i = 0; i < out.length; i++) {
            out[i] = sigmoid(logits[i]);
        }
        return out;
    }

    /**
     * Picks eight observation entries in forecast-logit order; the seventh is replaced by 1 minus
     * its value.
     */
    private static double[] targets(double[] observation) {
        int[] indices = {13, 14, 15, 0, 16, 6, 4, 12};
        var out = new double[8];
        for (int i = 0; i < out.length; i++) {
            out[i] = observation[indices[i]];
        }
        out[6] = 1 - out[6];
        return out;
    }

    public double predictionError(Frame frame, double[] observation) {
        double[] p = forecast(predict(frame));
        var t = targets(observation);
        double sum = 0;
        for (int i = 0; i < 8; i++) {
            sum += (p[i] - t[i]) * (p[i] - t[i]);
        }
        return sum / 8;
    }

    public double validationLoss(Frame frame, double[] observation) {
        double[] logits = predict(frame);
        var target = targets(observation);
        double loss = 0;
        for (int i = 0; i < 8; i++) {
            // Cross-entropy written on logits as max(x, 0) - x * t + log1p(exp(-|x|)) so it stays
            // finite for large |x|, averaged over eight.
            loss += (Math.max(logits[i], 0) - logits[i] * target[i] + Math.log1p(Math.exp(-Math.abs(logits[i])))) / 8;
        }
        for (int i = 0; i < 3; i++) {
            // Motion targets map from 0..1 to -1..1 to match tanh; each error passes a Huber loss
            // with threshold 1, weighted 0.5 and averaged over three.
            double d = Math.tanh(logits[MOTION + i]) - (observation[24 + i] * 2 - 1);
            double abs = Math.abs(d);
            loss += 0.5 * (abs < 1 ? 0.5 * d * d : abs - 0.5) / 3;
        }
        return loss;
    }

    public boolean trainPrediction(Frame frame, double[] observation) {
        var t = forward(frame);
        var grad = new double[OUTPUTS];
        var target = targets(observation);
        for (int i = 0; i < 8; i++) {
            // Derivative of the averaged cross-entropy in validationLoss with respect to each
            // logit.
            grad[i] = (sigmoid(t.logits[i]) - target[i]) / 8;
        }
        for (int i = 0; i < 3; i++) {
            double m = Math.tanh(t.logits[MOTION + i]);
            // Huber derivative (error clamped to ±1) times the tanh derivative 1 - m², with the
            // same 0.5/3 weight.
            grad[MOTION + i] = 0.5 * Math.clamp(m - (observation[24 + i] * 2 - 1), -1, 1)
                    * (1 - m * m) / 3;
        }
        // Retention is added before backprop; false means update rejected a non-finite gradient.
        retain(t, grad);
        return update(gradients(t, grad));
    }

    public boolean trainReward(Frame frame, int action, int location, int variant,
                               double reward, double nextValue) {
        if (action < 0 || action >= 17) {
            throw new IllegalArgumentException("Invalid action");
        }
        var t = forward(frame);
        var grad = new double[OUTPUTS];
        // Target uses discount 0.9 and is clamped to ±5, the advantage to ±2: reward 1, nextValue
        // 2 and value 0.5 give target 2.8 and advantage 2.3, clamped to 2.
        double target = Math.clamp(reward + 0.9 * nextValue, -5, 5);
        double advantage = Math.clamp(target - t.logits[VALUE], -2, 2);
        policyGradient(t.logits, grad, ACTOR, 17, action, advantage, true);
        // A negative or out-of-range choice skips that head's policy term, though retain still
        // adds to it.
        if (location >= 0 && location < 36) {
            policyGradient(t.logits, grad, LOCATION, 36, location, advantage, false);
        }
        if (variant >= 0 && variant < 18) {
            policyGradient(t.logits, grad, VARIANT, 18, variant, advantage, false);
        }
        // Squared-error gradient toward the clamped target, using the unclamped difference.
        grad[VALUE] = t.logits[VALUE] - target;
        retain(t, grad);
        return update(gradients(t, grad));
    }

    /**
     * Gives advantage * (p - one-hot), the logit gradient of -advantage * log p(choice); the
     * entropy term adds 0.01 times the gradient of sum p log p, so descent raises entropy, and the
     * 1e-12 floor keeps log finite.
     */
    private static void policyGradient(double[] logits, double[] grad, int start, int n,
                                       int choice, double advantage, boolean entropy) {
        double[] p = probabilities(logits, start, n);
        double average = 0;
        for (double v : p) {
            average += v * Math.log(Math.max(v, 1e-12));
        }
        for (int i = 0; i < n; i++) {
            grad[start + i] = advantage * (p[i] - (i == choice ? 1 : 0))
                    + (entropy ? 0.01 * p[i] * (Math.log(Math.max(p[i], 1e-12)) - average) : 0);
        }
    }

    public double teacherValue(Frame frame) {
        return forward(frame, teacher).logits[VALUE];
    }

    /**
     * For each policy head adds 0.01 * (p_now - p_teacher), the logit gradient of cross-entropy
     * toward the teacher's distribution.
     */
    private void retain(Tape t, double[] grad) {
        double[] old = forward(t.frame, teacher).logits;
        for (int[] head : new int[][]{{ACTOR, 17}, {LOCATION, 36}, {VARIANT, 18}}) {
            double[] now = probabilities(t.logits, head[0], head[1]);
            double[] before = probabilities(old, head[0], head[1]);
            for (int i = 0; i < head[1]; i++) {
                grad[head[0] + i] += 0.01 * (now[i] - before[i]);
            }
        }
    }

    /**
     * Uses the current weights, so it must run before update changes them; the result has the same
     * layout as weights.
     */
    double[] gradients(Tape t, double[] outputGradient) {
        var grad = new double[weights.length];
        var dh = new double[width];
        backwardDense(output, t.hidden, outputGradient, grad, dh);
        var dd = new double[width];
        for (int i = 0; i < width; i++) {
            double gain = Math.tanh(weights[spikes + 4 * width + i]);
            double spike = t.voltage[i] >= 0 ? 1 : 0;
            // The spike step has no derivative, so the surrogate 1/(1 + 5|v|)² stands in: 1 at v =
            // 0, 1/36 at |v| = 1; the 2 * gain factor comes from the ±gain term in hidden.
            double ds = dh[i] * 2 * gain / Math.pow(1 + 5 * Math.abs(t.voltage[i]), 2);
            double s = sigmoid(t.dense[i] * weights[spikes + i] + weights[spikes + width + i]);
            double leak = sigmoid(weights[spikes + 2 * width + i]);
            grad[spikes + i] = ds * s * (1 - s) * t.dense[i];
            grad[spikes + width + i] = ds * s * (1 - s);
            grad[spikes + 2 * width + i] = ds * t.frame.membrane[i] * leak * (1 - leak);
            // Softplus's derivative is the sigmoid, and voltage falls as the threshold rises,
            // hence the minus sign.
            grad[spikes + 3 * width + i] = -ds * sigmoid(weights[spikes + 3 * width + i]);
            grad[spikes + 4 * width + i] = dh[i] * (1 - gain * gain) * (2 * spike - 1);
            // Dense reaches hidden directly and through the drive and came out of tanh, so both
            // paths are summed and multiplied by 1 - dense²; the membrane reset is not part of
            // this gradient.
            dd[i] = (dh[i] + ds * s * (1 - s) * weights[spikes + i]) * (1 - t.dense[i] * t.dense[i]);
        }
        var da = new double[width];
        backwardDense(second, t.first, dd, grad, da);
        for (int i = 0; i < width; i++) {
            da[i] *= 1 - t.first[i] * t.first[i];
        }
        var di = new double[INPUTS];
        backwardDense(0, t.input, da, grad, di);
        // Pooled moves with score k by attention_k * (token_k - pooled), weighted by the 0.3 mix;
        // the cosine term has no weights, so only the query block is updated.
        for (int k = 0; k < t.attention.length; k++) {
            double scoreGradient = 0;
            for (int i = 0; i < INPUTS; i++) {
                scoreGradient += 0.3 * t.attention[k] * di[i]
                        * (t.frame.tokens.get(k)[i] - t.pooled[i]);
            }
            for (int i = 0; i < INPUTS; i++) {
                grad[query + i] += scoreGradient * (t.frame.tokens.get(k)[i]
                        - t.frame.current[i]) / Math.sqrt(INPUTS);
            }
        }
        return grad;
    }

    /**
     * Accumulates with +=, so grad and previous must start zeroed; previous receives the gradient
     * for the layer below.
     */
    private void backwardDense(int offset, double[] in, double[] delta, double[] grad,
                               double[] previous) {
        for (int j = 0; j < delta.length; j++) {
            int p = offset + j * (in.length + 1);
            for (int i = 0; i < in.length; i++) {
                grad[p + i] += delta[j] * in[i];
                previous[i] += weights[p + i] * delta[j];
            }
            grad[p + in.length] += delta[j];
        }
    }

    private boolean update(double[] grad) {
        double sum = 0;
        // A non-finite entry or sum rejects the step: skipped grows and weights, moments and
        // teacher stay unchanged.
        for (double g : grad) {
            if (!Double.isFinite(g)) {
                skipped++;
                return false;
            }
            sum += g * g;
        }
        if (!Double.isFinite(sum)) {
            skipped++;
            return false;
        }
        // Clips the global norm to 1: norm 4 scales every entry by 0.25, norm 0.5 is left as is.
        double scale = 1 / Math.max(1, Math.sqrt(sum));
        // On the first step m / b1 equals g and sqrt(v / b2) equals |g|, so each weight moves by
        // about 0.0005 in its gradient's sign.
        double b1 = 1 - Math.pow(0.9, updates + 1);
        double b2 = 1 - Math.pow(0.999, updates + 1);
        // Results go into fresh arrays first so a failure partway leaves all state as it was.
        var nw = new float[weights.length];
        var nm = new float[weights.length];
        var nv = new float[weights.length];
        for (int i = 0; i < grad.length; i++) {
            double g = grad[i] * scale;
            double m = 0.9 * firstMoment[i] + 0.1 * g;
            double v = 0.999 * secondMoment[i] + 0.001 * g * g;
            // Learning rate 0.0005 with decoupled weight decay of 0.0001 times the weight.
            double w = weights[i] - 0.0005 * (m / b1 / (Math.sqrt(v / b2) + 1e-8) + 0.0001 * weights[i]);
            if (!Double.isFinite(w) || !Double.isFinite(m) || !Double.isFinite(v)) {
                skipped++;
                return false;
            }
            // Weights are clamped to ±20, the bound read accepts.
            nw[i] = (float) Math.clamp(w, -20, 20);
            nm[i] = (float) m;
            nv[i] = (float) v;
        }
        System.arraycopy(nw, 0, weights, 0, weights.length);
        System.arraycopy(nm, 0, firstMoment, 0, weights.length);
        System.arraycopy(nv, 0, secondMoment, 0, weights.length);
        updates++;
        for (int i = 0; i < teacher.length; i++) {
            teacher[i] += 0.01f * (weights[i] - teacher[i]);
        }
        return true;
    }

    /**
     * Layout: weight count, updates, skipped, then weights, first moment, second moment and
     * teacher as floats, the order read expects.
     */
    public void write(DataOutput out) throws IOException {
        out.writeInt(weights.length);
        out.writeLong(updates);
        out.writeLong(skipped);
        for (float[] array : new float[][]{weights, firstMoment, secondMoment, teacher}) {
            for (float v : array) {
                out.writeFloat(v);
            }
        }
    }

    public void read(DataInput in) throws IOException {
        // Each width yields a distinct parameter count, so the stored length identifies the size.
        if (in.readInt() != weights.length) {
            throw new IOException("Checkpoint architecture mismatch");
        }
        long steps = in.readLong();
        long rejected = in.readLong();
        if (steps < 0 || steps > 1_000_000_000_000L
                || rejected < 0 || rejected > 1_000_000_000_000L) {
            throw new IOException("Invalid checkpoint counters");
        }
        // Values are read and checked in fresh arrays, so a bad checkpoint throws without changing
        // the network.
        var arrays = new float[][]{new float[weights.length], new float[weights.length],
                new float[weights.length], new float[weights.length]};
        for (int index = 0; index < arrays.length; index++) {
            for (int i = 0; i < weights.length; i++) {
                float v = in.readFloat();
                // Every value must be finite; moments lie within ±1.01 with the second moment
                // non-negative, and weights and teacher within ±20.
                if (!Float.isFinite(v)
                        || (index == 2 && v < 0)
                        || Math.abs(v) > (index == 1 || index == 2 ? 1.01 : 20)) {
                    throw new IOException("Invalid checkpoint value");
                }
                arrays[index][i] = v;
            }
        }
        var destination = new float[][]{weights, firstMoment, secondMoment, teacher};
        for (int i = 0; i < destination.length; i++) {
            System.arraycopy(arrays[i], 0, destination[i], 0, weights.length);
        }
        updates = steps;
        skipped = rejected;
    }

    /**
     * current and each token hold INPUTS values; membrane holds width values carried in from the
     * previous step.
     */
    public record Frame(double[] current, List<double[]> tokens, double[] membrane) {}

    /**
     * Keeps one forward pass's intermediates for gradients; attention is sized to the token count
     * and nextMembrane is the membrane after this step.
     */
    static final class Tape {
        final Frame frame;
        final double[] input;
        final double[] attention;
        final double[] pooled;
        final double[] first;
        final double[] dense;
        final double[] hidden;
        final double[] voltage;
        final double[] nextMembrane;
        final double[] logits;

        Tape(Frame f, int h) {
            frame = f;
            input = new double[INPUTS];
            attention = new double[f.tokens.size()];
            pooled = new double[INPUTS];
            first = new double[h];
            dense = new double[h];
            hidden = new double[h];
            voltage = new double[h];
            nextMembrane = new double[h];
            logits = new double[OUTPUTS];
        }
    }
}
