/*
 * Carries one integer, blackoutTicks, from server to client under the herobrine namespace;
 * BrainNetworking registers it as a clientbound payload.
 */
package com.rentevio.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record AtmosphereCue(int blackoutTicks) implements CustomPacketPayload {
    public static final Type<AtmosphereCue> TYPE = new Type<>(Identifier.fromNamespaceAndPath("herobrine", "atmosphere_cue"));
    /**
     * The value travels as a VarInt, so any tick count from 0 to 127 takes a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AtmosphereCue> CODEC = CustomPacketPayload.codec(
            (value, b) -> b.writeVarInt(value.blackoutTicks),
            b -> new AtmosphereCue(b.readVarInt()));
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
