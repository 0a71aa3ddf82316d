package com.rentevio.mod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.rentevio.mod.config.HerobrineConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Starts 003 once per JVM as the launcher does, and a fresh server per test with the operator "Steve". */
public final class Host {
    public static final Path DIR;
    public MinecraftServer server;
    public class_3222 steve;

    static {
        try { DIR = Files.createTempDirectory("003-test"); } catch (IOException e) { throw new IllegalStateException(e); }
        ModLoading.start(EnvType.SERVER, DIR);
    }

    /** A server in a fresh folder, Steve at permission level {@code level}; the config back to its defaults. */
    public Host(int level) {
        try {
            Files.deleteIfExists(configFile());
            HerobrineConfig.load();
            server = new MinecraftServer(Files.createTempDirectory(DIR, "run"), 42L);
        } catch (IOException e) { throw new IllegalStateException(e); }
        server.loadWorlds(List.of());
        steve = server.addPlayer("Steve");
        server.method_3760().setOperator("Steve", level);
    }

    /** herobrine.json where HerobrineConfig keeps it (fixed when the class first loads, whichever test that was). */
    public static Path configFile() {
        try {
            var f = HerobrineConfig.class.getDeclaredField("CONFIG_PATH");
            f.setAccessible(true);
            return (Path) f.get(null);
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }

    public int run(String line) { return server.method_3734().method_44252(steve.method_5671(), line); }

    public String lastMessage() { return steve.messages.getLast().text().getString(); }

    public void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }
}
