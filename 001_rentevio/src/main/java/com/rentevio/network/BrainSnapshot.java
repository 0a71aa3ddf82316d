/*
 * Sends the server's view of one player's learning state to the client. The codec writes the
 * shared settings block first, then the flags, the sample count, the error and shelter values,
 * three capped strings and exactly eight forecast floats.
 */
package com.rentevio.network;

import com.rentevio.learning.BrainSettings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BrainSnapshot(BrainSettings settings, boolean canManage, boolean openMenu, long samples,
                            float error, float shelter, String activity, String held, String status,
                            float[] predictions) implements CustomPacketPayload {
    /**
     * The decoder reads this many floats without a length prefix, so the encoder must always write
     * exactly eight.
     */
    private static final int PREDICTIONS = 8;
    public static final Type<BrainSnapshot> TYPE = new Type<>(Identifier.fromNamespaceAndPath("herobrine", "brain_snapshot"));
    public static final StreamCodec<RegistryFriendlyByteBuf, BrainSnapshot> CODEC = StreamCodec.of(
            (b, value) -> {
                BrainRequest.writeSettings(b, value.settings);
                b.writeBoolean(value.canManage); b.writeBoolean(value.openMenu); b.writeVarLong(value.samples);
                b.writeFloat(value.error); b.writeFloat(value.shelter); b.writeUtf(value.activity, 80);
                b.writeUtf(value.held, 80); b.writeUtf(value.status, 128);
                for (float prediction : value.predictions) b.writeFloat(prediction);
            },
            b -> {
                BrainSettings settings = BrainRequest.readSettings(b);
                boolean manage = b.readBoolean(), open = b.readBoolean();
                long samples = b.readVarLong();
                float error = b.readFloat(), shelter = b.readFloat();
                String activity = b.readUtf(80), held = b.readUtf(80), status = b.readUtf(128);
                float[] predictions = new float[PREDICTIONS];
                for (int i = 0; i < predictions.length; i++) predictions[i] = b.readFloat();
                return new BrainSnapshot(settings, manage, open, samples, error, shelter, activity, held, status, predictions);
            });
    /**
     * Rejects any array that is not eight long, which keeps the encoder in step with the decoder.
     * The array is cloned here and in the accessor, so callers never share it with the record.
     */
    public BrainSnapshot {
        if (predictions.length != PREDICTIONS) throw new IllegalArgumentException("Eight predictions required");
        predictions = predictions.clone();
    }
    @Override public float[] predictions() { return predictions.clone(); }
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
