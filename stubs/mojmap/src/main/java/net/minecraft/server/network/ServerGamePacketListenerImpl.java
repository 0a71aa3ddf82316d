// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; sent packets and payloads are recorded, or handed to an in-JVM client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerGamePacketListenerImpl.class);
    public final ServerPlayer player;
    private final MinecraftServer server;
    /** Every packet and payload sent to this player, in order. */
    public final List<Packet<?>> sentPackets = Collections.synchronizedList(new ArrayList<>());
    public final List<CustomPacketPayload> sentPayloads = Collections.synchronizedList(new ArrayList<>());
    /** The payload types the client says it receives; by default every clientbound type (a client with the mod). */
    private final Set<Identifier> clientChannels = new HashSet<>(PayloadTypeRegistry.clientboundPlay().ids());
    private Consumer<CustomPacketPayload> client;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        player.connection = this;
    }

    public MinecraftServer getServer() { return server; }

    public void send(Packet<?> packet) { sentPackets.add(packet); }

    public boolean canReceive(Identifier type) { return clientChannels.contains(type); }

    public Set<Identifier> clientChannels() { return clientChannels; }

    /** Routes payloads to a client in the same JVM instead of only recording them. */
    public void setClient(Consumer<CustomPacketPayload> client) { this.client = client; }

    public void sendPayload(CustomPacketPayload payload) {
        sentPayloads.add(payload);
        LOGGER.info("[to {}] payload {}", player.getGameProfile().name(), payload.type().id());
        if (client != null) client.accept(payload);
    }
}
