// Stand-in for Minecraft's CustomPacketPayload: a mod's packet, named by its type id.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    static <B extends FriendlyByteBuf, T extends CustomPacketPayload> StreamCodec<B, T> codec(StreamCodec.MemberEncoder<B, T> encoder, StreamCodec.Decoder<B, T> decoder) {
        return StreamCodec.of((buffer, value) -> encoder.encode(value, buffer), decoder);
    }

    record Type<T extends CustomPacketPayload>(Identifier id) {}
}
