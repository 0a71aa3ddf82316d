/*
 * Carries a control action and a full settings block from client to server. writeSettings and
 * readSettings also serve BrainSnapshot, so the layout of both packets hangs on them.
 */
package com.rentevio.network;

import com.rentevio.learning.BrainSettings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BrainRequest(int action, BrainSettings settings) implements CustomPacketPayload {
    /**
     * BrainNetworking.apply switches on these numbers; any other integer still decodes and falls
     * to its default branch.
     */
    public static final int STATUS = 0, UPDATE = 1, RESET_MINE = 2, RESET_ALL = 3, PREVIEW = 4,
            DISMISS = 5, DEVELOPER = 6, TOGGLE_GLOW = 7, PREVIEW_SILHOUETTE = 8;
    public static final Type<BrainRequest> TYPE = new Type<>(Identifier.fromNamespaceAndPath("herobrine", "brain_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, BrainRequest> CODEC = CustomPacketPayload.codec(
            (value, b) -> {
                b.writeVarInt(value.action);
                writeSettings(b, value.settings);
            },
            b -> new BrainRequest(b.readVarInt(), readSettings(b)));

    /**
     * The order is four booleans, four VarInts and one boolean. readSettings passes them by
     * position to the BrainSettings constructor, so all three must change together.
     */
    static void writeSettings(RegistryFriendlyByteBuf b, BrainSettings s) {
        b.writeBoolean(s.learning()); b.writeBoolean(s.encounters()); b.writeBoolean(s.autoSpawn());
        b.writeBoolean(s.adaptive()); b.writeVarInt(s.intensity()); b.writeVarInt(s.cooldownSeconds());
        b.writeVarInt(s.warmupSeconds()); b.writeVarInt(s.abilities()); b.writeBoolean(s.dreamsEnabled());
    }

    static BrainSettings readSettings(RegistryFriendlyByteBuf b) {
        return new BrainSettings(b.readBoolean(), b.readBoolean(), b.readBoolean(), b.readBoolean(),
                b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readBoolean());
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
