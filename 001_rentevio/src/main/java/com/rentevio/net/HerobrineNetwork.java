/*
 * Lets the server make one player's client play a Herobrine scare over a Forge channel. The server
 * calls sendScare, which targets only that player with a ScarePacket. The client decodes it and
 * queues the overlay trigger. register must run first so the channel knows the packet class under
 * id 0.
 */
package com.rentevio.net;

import com.rentevio.client.HerobrineJumpscareOverlay;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class HerobrineNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both sides must present the same PROTOCOL_VERSION to connect, so change it whenever the packet format
     * changes.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        Identifier.fromNamespaceAndPath("herobrine","main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    /**
     * Constants travel by ordinal, so reordering them changes which scare a receiver decodes.
     */
    public enum ScareType { LOOK, LOOK_HEAVY, KILL, RITUAL_PULSE, RITUAL_CHASE }

    public static void register() {
        CHANNEL.registerMessage(0, ScarePacket.class,
            ScarePacket::encode, ScarePacket::decode,
            (pkt, ctx) -> {
                // enqueueWork runs the overlay trigger on the main game thread, not on the network
                // thread that delivers the packet.
                ctx.get().enqueueWork(() -> HerobrineJumpscareOverlay.trigger(pkt.type));
                ctx.get().setPacketHandled(true);
            });
    }

    public static void sendScare(ServerPlayer player, ScareType type) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ScarePacket(type));
    }

    public static class ScarePacket {
        public final ScareType type;
        public ScarePacket(ScareType t) { type = t; }
        // The scare type travels as its ordinal in a var-int.
        public static void encode(ScarePacket p, FriendlyByteBuf b) { b.writeVarInt(p.type.ordinal()); }
        /**
         * An ordinal outside the enum throws ArrayIndexOutOfBoundsException; for example, 5 fails
         * because there are five constants.
         */
        public static ScarePacket decode(FriendlyByteBuf b) { return new ScarePacket(ScareType.values()[b.readVarInt()]); }
    }
}
