// Stand-in for Minecraft's PlayerManager (intermediary class_3324): the server's players and operators; not the game.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Map<String, Integer> operators = new HashMap<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public MinecraftServer method_14561() { return server; }
    public List<class_3222> method_14571() { return players; }
    public int method_14574() { return players.size(); }

    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.name().equalsIgnoreCase(name)) return p;
        return null;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** Makes a player an operator at the given permission level (0 removes). */
    public void setOperator(String name, int level) { if (level <= 0) operators.remove(name); else operators.put(name, level); }
    public int permissionLevel(class_3222 player) { return operators.getOrDefault(player.name(), 0); }
    public boolean method_14569(String name) { return operators.containsKey(name); }

    /** Adds a player that joined, into its world. */
    public void add(class_3222 player) {
        players.add(player);
        player.method_51469().method_8649(player);
    }

    public void remove(class_3222 player) {
        players.remove(player);
        player.method_51469().removeEntityQuietly(player);
    }
}
