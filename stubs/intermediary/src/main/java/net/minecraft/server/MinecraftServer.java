// Stand-in for Minecraft's MinecraftServer (named as in the game): its worlds, players and tick loop, with the Fabric tick and world events; not the game.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2165;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How to make one in a test or a launcher:
 * {@code var server = new MinecraftServer(runDir, seed); server.loadWorlds(List.of()); var p = server.addPlayer("Steve"); server.tick();}
 */
public class MinecraftServer implements class_2165 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private final Path runDir;
    private final long seed;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager;
    /** What the server console received (command feedback), in order. */
    public final List<class_2561> consoleMessages = new ArrayList<>();
    private int ticks;
    private volatile boolean running = true;

    /** A dedicated server; its CommandManager fires CommandRegistrationCallback, so mods register commands first. */
    public MinecraftServer(Path runDir, long seed) { this(runDir, seed, class_2170.class_5364.field_25420); }

    public MinecraftServer(Path runDir, long seed, class_2170.class_5364 environment) {
        this.runDir = runDir;
        this.seed = seed;
        this.commandManager = new class_2170(environment, class_7157.STAND_IN);
    }

    /** Creates the overworld, the nether, the end and the extra worlds at the game time saved in level.dat, firing ServerWorldEvents.LOAD for each. */
    public void loadWorlds(List<class_5321<class_1937>> extra) {
        long time = 0;
        Path level = method_27050().resolve("level.dat");
        if (Files.exists(level)) {
            try (DataInputStream in = new DataInputStream(Files.newInputStream(level))) {
                time = class_2487.read(in).method_10537("Time");
            } catch (IOException e) {
                throw new UncheckedIOException("reading " + level, e);
            }
        }
        List<class_5321<class_1937>> keys = new ArrayList<>(List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181));
        keys.addAll(extra);
        for (class_5321<class_1937> key : keys) {
            Path dir = key == class_1937.field_25179 ? method_27050()
                : method_27050().resolve("dimensions").resolve(key.method_29177().method_12836()).resolve(key.method_29177().method_12832());
            class_3218 world = new class_3218(this, key, seed, dir);
            world.setTime(time);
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

    public class_2170 method_3734() { return commandManager; }

    /** The console: permission level 4, in the overworld at its origin. */
    public class_2168 method_3739() {
        return new class_2168(this, new class_243(0, 0, 0), method_30002(), 4, "Server", class_2561.method_43470("Server"), this, null);
    }

    @Override
    public void method_43496(class_2561 message) {
        consoleMessages.add(message);
        LOGGER.info(message.getString());
    }

    /** One server tick: START_SERVER_TICK, every world's tick, END_SERVER_TICK. */
    public void tick() {
        ticks++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (class_3218 world : new ArrayList<>(worlds.values())) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Saves each world's data and the game time (level.dat); unloads the worlds (ServerWorldEvents.UNLOAD). */
    public void stop() {
        running = false;
        class_2487 level = new class_2487();
        level.method_10544("Time", method_30002().method_8510());
        try {
            Files.createDirectories(method_27050());
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(method_27050().resolve("level.dat")))) { level.write(out); }
        } catch (IOException e) {
            throw new UncheckedIOException("writing level.dat", e);
        }
        for (class_3218 world : worlds.values()) {
            world.save();
            ServerWorldEvents.UNLOAD.invoker().onWorldUnload(this, world);
        }
    }
}
