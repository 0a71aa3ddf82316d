/*
 * Gathers a player's diagnostic data into fixed-size arrays for the developer view and sends them
 * with the world id and model statistics. capture takes values from the director's learner when it
 * returns a snapshot; otherwise it falls back to the legacy PlayerBrain, or leaves zeros. The
 * paranoia and behaviour fields are filled by key in either case, and missing keys stay zero.
 */
package com.rentevio.network;

import com.google.gson.JsonObject;
import com.rentevio.learning.LearningDirector;
import com.rentevio.learning.ObservationTracker;
import com.rentevio.learning.PlayerBrain;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public record DeveloperSnapshot(UUID worldId, boolean hasModel, boolean glow, float[] weights,
                                float[] activations, int parameters, String architecture,
                                float norm, float mean, int memories, long rlUpdates)
        implements CustomPacketPayload {
    /**
     * The layout is slots 0-79 for network activations, 80-82 for motion, 83 for spike rate and 84
     * for skipped updates, then the 13 paranoia and 17 behaviour values, ending at 114.
     */
    public static final int ACTIVATIONS = 115;
    public static final Type<DeveloperSnapshot> TYPE = new Type<>(Identifier.fromNamespaceAndPath("herobrine", "developer_snapshot"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DeveloperSnapshot> CODEC = StreamCodec.of((b, v) -> {
        b.writeUUID(v.worldId);
        b.writeBoolean(v.hasModel);
        b.writeBoolean(v.glow);
        for (float weight : v.weights) b.writeFloat(weight);
        for (float activation : v.activations) b.writeFloat(activation);
        b.writeVarInt(v.parameters); b.writeUtf(v.architecture, 64);
        b.writeFloat(v.norm); b.writeFloat(v.mean); b.writeVarInt(v.memories); b.writeVarLong(v.rlUpdates);
    }, b -> {
        UUID id = b.readUUID(); boolean model = b.readBoolean(), glow = b.readBoolean();
        // Both arrays are read at fixed lengths with no prefix, which relies on the constructor
        // check that every sent snapshot has 1464 weights and 115 activations.
        float[] weights = new float[1464], activations = new float[ACTIVATIONS];
        for (int i = 0; i < weights.length; i++) weights[i] = b.readFloat();
        for (int i = 0; i < activations.length; i++) activations[i] = b.readFloat();
        return new DeveloperSnapshot(id, model, glow, weights, activations, b.readVarInt(),
                b.readUtf(64), b.readFloat(), b.readFloat(), b.readVarInt(), b.readVarLong());
    });

    public DeveloperSnapshot {
        if (weights.length != 1464 || activations.length != ACTIVATIONS)
            throw new IllegalArgumentException("Invalid diagnostic dimensions");
        weights = weights.clone();
        activations = activations.clone();
    }

    @Override public float[] weights() { return weights.clone(); }
    @Override public float[] activations() { return activations.clone(); }
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static DeveloperSnapshot capture(ServerPlayer player) {
        LearningDirector director = LearningDirector.get(player.level().getServer());
        PlayerBrain brain = director.state().find(player.getUUID());
        ObservationTracker.Session session = director.observations().find(player.getUUID());
        float[] weights = new float[1464], activations = new float[ACTIVATIONS];
        JsonObject paranoia = director.paranoia().details(player);
        // Paranoia details fill slots 85-97, behaviour counters slots 98-114
        String[] keys = {"fear_level", "time_since_event", "player_safety", "distance_from_home",
                "underground_depth", "player_health", "recent_entity_sightings", "time_since_sleep",
                "familiarity_with_area", "places", "routes", "exposures", "resists_gaze"};
        // Index 12, resists_gaze, is the one boolean, stored as 1 or 0; every other key is read as
        // a float.
        for (int i = 0; i < keys.length; i++) if (paranoia.has(keys[i]))
            activations[85 + i] = i == 12
                    ? paranoia.get(keys[i]).getAsBoolean() ? 1F : 0F : paranoia.get(keys[i]).getAsFloat();
        String[] behaviors = {"look_backs", "torch_places", "tall_walls", "iron_doors", "boat_seconds",
                "night_sleeps", "cave_hiding", "ore_responses", "tunnel_uses", "abandoned_days",
                "imitation_stage", "home_blocks", "dream_visits", "dream_danger", "dream_active",
                "last_mine_age", "same_bed_sleeps"};
        // Index 14, dream_active, is stored as 1 or 0, at slot 112.
        for (int i = 0; i < behaviors.length; i++) if (paranoia.has(behaviors[i]))
            activations[98 + i] = i == 14 ? paranoia.get(behaviors[i]).getAsBoolean() ? 1F : 0F
                    : paranoia.get(behaviors[i]).getAsFloat();
        // The learner branch needs the JSON to hold at least 1464 weights, 80 activations and 3
        // motion values, plus the parameters, backend, norm, mean, memories and rl_updates fields.
        // It reports hasModel as true and returns early.
        JsonObject advanced = director.learner() == null ? null : director.learner().snapshot(player.getUUID());
        if (advanced != null) {
            for (int i = 0; i < weights.length; i++) weights[i] = advanced.getAsJsonArray("weights").get(i).getAsFloat();
            for (int i = 0; i < 80; i++)
                activations[i] = advanced.getAsJsonArray("activations").get(i).getAsFloat();
            // Motion values are scaled by 6, so a reading of 0.5 is shown as 3.
            for (int i = 0; i < 3; i++) activations[80 + i] =
                    advanced.getAsJsonArray("motion").get(i).getAsFloat() * 6F;
            activations[83] = advanced.has("spike_rate") ? advanced.get("spike_rate").getAsFloat() : 0F;
            activations[84] = advanced.has("skipped_updates") ? advanced.get("skipped_updates").getAsFloat() : 0F;
            return new DeveloperSnapshot(director.state().worldId(), true, director.state().glow(), weights,
                    activations, advanced.get("parameters").getAsInt(),
                    advanced.get("backend").getAsString() + " / " + director.learner().config().modelLabel() + " / this world",
                    advanced.get("norm").getAsFloat(), advanced.get("mean").getAsFloat(),
                    advanced.get("memories").getAsInt(), advanced.get("rl_updates").getAsLong());
        }
        // This branch runs only when no learner exists. The brain's weights list must hold at
        // least 1464 entries, and when no session exists, 24 zero features stand in for the
        // observations.
        if (brain != null && director.learner() == null) {
            List<Double> values = brain.weights();
            for (int i = 0; i < weights.length; i++) weights[i] = values.get(i).floatValue();
            double[] brainActivations = brain.activations(session == null
                    ? new double[24] : session.features);
            for (int i = 0; i < brainActivations.length; i++) activations[i] = (float) brainActivations[i];
        }
        // Norm is the square root of the sum of squares, and mean is the sum divided by 1464. A
        // single weight of 3 with every other weight zero gives a norm of 3 and a mean of about
        // 0.00205.
        double norm = 0, mean = 0;
        for (float w : weights) { norm += w * w; mean += w; }
        // Without learner output, the parameter count is fixed at 1464 and memories and RL updates
        // are 0. The label tells the two fallback cases apart: no learner at all, or a learner
        // whose snapshot came back null.
        return new DeveloperSnapshot(director.state().worldId(), brain != null && director.learner() == null,
                director.state().glow(), weights, activations,
                1464,
                director.learner() == null ? "Java CPU / legacy" : "Worker warming up or unavailable",
                (float) Math.sqrt(norm),
                (float) (mean / weights.length), 0, 0);
    }
}
