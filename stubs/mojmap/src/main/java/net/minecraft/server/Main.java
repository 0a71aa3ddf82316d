// Stand-in for Minecraft's dedicated server Main: the short Fabric server launcher of the stand-in host.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

/**
 * Start with the loader's agent: {@code java -javaagent:stub-fabric-loader.jar=server -cp ... net.minecraft.server.Main [gameDir]}.
 * Loads the mods (mixins, then main and server entrypoints), freezes the registries, starts a server in
 * gameDir/world with one operator player "Player" and ticks it 20 times a second. Each standard input line
 * starting with / runs as that player; the end of input stops the server. A failed start ends the launcher with its error.
 */
public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);

    private Main() {}

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        ModLoading.start(EnvType.SERVER, gameDir);
        BuiltInRegistries.freeze();
        MinecraftServer server = new MinecraftServer(gameDir.resolve("world"), 0L);
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Server thread"));
        ServerPlayer player;
        try {
            player = thread.submit(() -> {
                server.start();
                ServerPlayer joined = server.getPlayerList().join("Player");
                server.getPlayerList().op(joined.getUUID(), 4);
                return joined;
            }).get();
        } catch (ExecutionException e) {
            // A failed start ends the server thread, and the launcher with the error.
            thread.shutdownNow();
            throw e;
        }
        thread.scheduleAtFixedRate(() -> {
            try {
                server.tickServer();
            } catch (RuntimeException e) {
                LOGGER.error("Exception ticking the server", e);
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        LOGGER.info("Ready: type /commands as Player; end of input stops the server");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            String command = line.strip();
            if (command.startsWith("/")) server.execute(() -> server.getCommands().performPrefixedCommand(CommandSourceStack.of(player, 4), command));
        }
        thread.submit(server::stop).get();
        thread.shutdown();
    }
}
