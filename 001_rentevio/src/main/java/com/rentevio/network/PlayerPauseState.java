/*
 * Lets a client tell the server whether its player is paused; BrainNetworking passes the flag to
 * LearningDirector.pausePlayer under the sender's UUID and sets it back to false on disconnect.
 */
package com.rentevio.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PlayerPauseState(boolean paused) implements CustomPacketPayload {
    public static final Type<PlayerPauseState> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("herobrine", "player_pause"));
    /**
     * The whole payload is one boolean byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerPauseState> CODEC =
            CustomPacketPayload.codec(
                    (value, b) -> b.writeBoolean(value.paused),
                    b -> new PlayerPauseState(b.readBoolean()));
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
