// Stand-in for Minecraft's ClientPacketListener: the client's connection to its player on the integrated server, in the same JVM.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer player;

    /** Tells the server which payloads this client receives and takes the payloads it sends to the player. */
    public ClientPacketListener(Minecraft minecraft, ServerPlayer player) {
        this.player = player;
        Set<Identifier> channels = player.connection.clientChannels();
        channels.clear();
        channels.addAll(ClientPlayNetworking.getGlobalReceivers());
        player.connection.setClient(payload -> ClientPlayNetworking.receive(minecraft, payload));
    }

    /** True when the type is registered serverbound and the server receives it. */
    public boolean canSend(Identifier type) {
        return PayloadTypeRegistry.serverboundPlay().contains(type) && ServerPlayNetworking.getGlobalReceivers().contains(type);
    }

    public void send(CustomPacketPayload payload) {
        ServerPlayNetworking.receive(player, payload);
    }

    /** Runs a command (without its slash) as the player, on the server thread. */
    public void sendCommand(String command) {
        MinecraftServer server = player.level().getServer();
        server.execute(() -> server.getCommands().performPrefixedCommand(
                CommandSourceStack.of(player, server.getPlayerList().getPermissionLevel(player.getUUID())), "/" + command));
    }
}
