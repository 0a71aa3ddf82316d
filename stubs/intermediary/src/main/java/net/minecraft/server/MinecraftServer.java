// Stand-in for Minecraft's MinecraftServer (named as in the game): its worlds, players and tick loop, with the Fabric tick and world events; not the game.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How to make one in a test or a launcher:
 * {@code var server = new MinecraftServer(runDir, seed); server.loadWorlds(List.of()); var p = server.addPlayer("Steve"); server.tick();}
 */
public class MinecraftServer {
    private final Path runDir;
    private final long seed;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private int ticks;
    private volatile boolean running = true;

    public MinecraftServer(Path runDir, long seed) {
        this.runDir = runDir;
        this.seed = seed;
    }

    /** Creates the overworld, the nether, the end and the extra worlds, firing ServerWorldEvents.LOAD for each. */
    public void loadWorlds(List<class_5321<class_1937>> extra) {
        List<class_5321<class_1937>> keys = new ArrayList<>(List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181));
        keys.addAll(extra);
        for (class_5321<class_1937> key : keys) {
            Path dir = key == class_1937.field_25179 ? method_27050()
                : method_27050().resolve("dimensions").resolve(key.method_29177().method_12836()).resolve(key.method_29177().method_12832());
            class_3218 world = new class_3218(this, key, seed, dir);
            worlds.put(key, world);
            ServerWorldEvents.LOAD.invoker().onWorldLoad(this, world);
        }
    }

    public Path runDirectory() { return runDir; }
    /** The world folder: saved data lives under it. */
    public Path method_27050() { return runDir.resolve("world"); }
    public Iterable<class_3218> method_3738() { return worlds.values(); }
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    public class_3324 method_3760() { return playerManager; }
    public int method_3780() { return ticks; }
    public boolean method_3806() { return running; }

    /** A player joins at the overworld's spawn (0, ground, 0). */
    public class_3222 addPlayer(String name) {
        class_3218 overworld = method_30002();
        class_3222 player = new class_3222(this, overworld, name);
        class_2338 spawn = overworld.method_8598(class_2902.class_2903.field_13203, new class_2338(0, 0, 0));
        player.method_5808(0.5, spawn.method_10264(), 0.5, 0, 0);
        playerManager.add(player);
        return player;
    }

    public int getPermissionLevel(class_3222 player) { return playerManager.permissionLevel(player); }

    /** One server tick: START_SERVER_TICK, every world's tick, END_SERVER_TICK. */
    public void tick() {
        ticks++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (class_3218 world : new ArrayList<>(worlds.values())) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Saves each world's data; unloads the worlds (ServerWorldEvents.UNLOAD). */
    public void stop() {
        running = false;
        for (class_3218 world : worlds.values()) {
            world.save();
            ServerWorldEvents.UNLOAD.invoker().onWorldUnload(this, world);
        }
    }
}
