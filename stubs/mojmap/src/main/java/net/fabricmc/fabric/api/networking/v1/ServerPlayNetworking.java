// Stand-in for Fabric API's ServerPlayNetworking: payloads to a player's connection and the server's receivers of client payloads.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** The payload types the server receives (a joining client learns them). */
    public static java.util.Set<Identifier> getGlobalReceivers() {
        return java.util.Set.copyOf(RECEIVERS.keySet());
    }

    /** True when the type is registered clientbound and the player's client declared it receives it. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return PayloadTypeRegistry.clientboundPlay().contains(type.id()) && player.connection.canReceive(type.id());
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(player.level().registryAccess());
        player.connection.sendPayload(PayloadTypeRegistry.clientboundPlay().roundTrip(payload, buffer));
    }

    /** Hands a payload a client sent to its receiver on the server thread; false when nothing receives it. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean receive(ServerPlayer player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler == null) return false;
        T decoded = PayloadTypeRegistry.serverboundPlay().roundTrip(payload, new RegistryFriendlyByteBuf(player.level().registryAccess()));
        MinecraftServer server = player.level().getServer();
        server.execute(() -> handler.receive(decoded, new Context(player)));
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The player a payload came from. */
    public record Context(ServerPlayer player) {
        public MinecraftServer server() { return player.level().getServer(); }

        public PacketSender responseSender() { return payload -> send(player, payload); }
    }
}
