// Stand-in for Minecraft's PlayerList: the connected players and their operator levels; join and leave fire the connection events.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Join and leave skip Minecraft's network setup and saving.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) if (player.getUUID().equals(uuid)) return player;
        return null;
    }

    /**
     * Levels live only in this map, unlike Minecraft, which keeps operators in ops.json.
     */
    public void op(UUID player, int level) { ops.put(player, level); }

    public int getPermissionLevel(UUID player) { return ops.getOrDefault(player, 0); }

    /** A player (offline-mode UUID from the name) standing on the overworld's ground at 0, 0. */
    public ServerPlayer join(String name) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        player.snapTo(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5, 0, 0);
        placeNewPlayer(player);
        return player;
    }

    public void placeNewPlayer(ServerPlayer player) {
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(server, player);
        players.add(player);
        player.level().addFreshEntity(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, payload -> ServerPlayNetworking.send(player, payload), server);
    }

    public void remove(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        // The player's data is not saved on leaving, as Minecraft's remove does.
        players.remove(player);
        player.setRemoved(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    public void removeAll() {
        for (ServerPlayer player : new ArrayList<>(players)) remove(player);
    }
}
