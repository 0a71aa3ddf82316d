package com.rentevio.learning;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.GlobalPos;

/**
 * The per-player neural network, trained to predict selected features of the player's
 * next observation from the previous one. {@link #error()} is a running average of its loss.
 */
public final class PlayerBrain {
    /**
     * Weight lists that NeuralModel.validWeights rejects fail decoding here, so a NeuralModel is
     * only built from lists that pass that check.
     */
    private static final Codec<NeuralModel> MODEL_CODEC = Codec.DOUBLE.listOf()
            .validate(weights -> NeuralModel.validWeights(weights) ? DataResult.success(weights) : DataResult.error(() -> "Invalid model weights"))
            .xmap(NeuralModel::new, NeuralModel::weights);
    /**
     * Decoding rejects a negative sample count and an error outside 0 to 1. The previous
     * observation is not saved, so the first observe after loading only records a starting point.
     */
    public static final Codec<PlayerBrain> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            MODEL_CODEC.fieldOf("weights_v1").forGetter(brain -> brain.model),
            Codec.LONG.validate(value -> value >= 0L ? DataResult.success(value) : DataResult.error(() -> "Negative sample count")).fieldOf("samples").forGetter(brain -> brain.samples),
            Codec.doubleRange(0.0, 1.0).fieldOf("error").forGetter(brain -> brain.error),
            GlobalPos.CODEC.optionalFieldOf("shelter").forGetter(brain -> brain.shelter)
    ).apply(instance, (model, samples, error, shelter) -> new PlayerBrain(model, samples, error, shelter)));

    private final NeuralModel model;
    private long samples;
    private double error;
    private Optional<GlobalPos> shelter;
    // The previous observation: the network predicts the observation that follows it.
    private double[] previous;

    public PlayerBrain(long seed) {
        this(new NeuralModel(seed), 0L, 0.0, Optional.empty());
    }

    private PlayerBrain(NeuralModel model, long samples, double error, Optional<GlobalPos> shelter) {
        this.model = model;
        this.samples = samples;
        this.error = error;
        this.shelter = shelter;
    }

    /**
     * When {@code online} and a previous observation exists, a single predictive
     * update is applied from the previous observation to this one.
     */
    public void observe(double[] features, boolean online) {
        if (online && previous != null) {
            double sampleError = model.train(previous, targets(features), 0.025);
            // The first sample sets the error outright. After that it is a moving average weighted
            // 0.02 toward the new sample: error 0.5 and sample 0.1 give 0.492.
            error = samples == 0L ? sampleError : 0.98 * error + 0.02 * sampleError;
            // Stops at Long.MAX_VALUE instead of wrapping to a negative count, which the codec
            // would reject.
            if (samples < Long.MAX_VALUE) samples += 1L;
        }
        // The copy keeps later changes to the caller's array from altering the stored input. Going
        // offline clears it, so no update spans the gap.
        previous = online ? features.clone() : null;
    }

    public void breakSequence() {
        previous = null;
    }

    /**
     * The observations this network is trained to predict.
     */
    public static double[] targets(double[] features) {
        // Features must have at least 17 entries. The seventh target is inverted as 1 minus
        // feature 4.
        return new double[]{features[13], features[14], features[15], features[0], features[16], features[6], 1.0 - features[4], features[12]};
    }

    public double[] predict(double[] features) {
        return model.predict(features);
    }

    public List<Double> weights() {
        return model.weights();
    }

    public double[] activations(double[] features) {
        return model.activations(features);
    }

    /** Overrides the sample count and error, clamped to their valid ranges. */
    public void externalMetrics(long samples, double error) {
        // Negative counts become 0, and the error is clamped to the range the codec accepts.
        this.samples = Math.max(0L, samples);
        this.error = Math.clamp(error, 0.0, 1.0);
    }

    public long samples() { return samples; }
    public double error() { return error; }
    public Optional<GlobalPos> shelter() { return shelter; }
    public void rememberShelter(GlobalPos shelter) { this.shelter = Optional.of(shelter); }
}
