// Stand-in for Minecraft's dedicated server Main: the short Fabric server launcher of the stand-in host.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Start with the loader's agent: {@code java -javaagent:stub-fabric-loader.jar=server -cp ... net.minecraft.server.Main [gameDir]}
 * ({@code bash stubs/run.sh 003_mod net.minecraft.server.Main}). Loads the mods (main and server entrypoints), starts a
 * server in gameDir with the overworld, the nether, the end and each dimension a mod's data/&lt;ns&gt;/dimension/*.json
 * declares, adds one operator player "Player", fires the lifecycle events and ticks 20 times a second. Each input line
 * starting with / runs as that player; the end of input stops the server. What the player and the console receive is
 * printed.
 */
public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);

    private Main() {}

    public static void main(String[] args) throws Exception {
        Session session = Session.start(EnvType.SERVER, args);
        LOGGER.info("Ready: type /commands as Player; end of input stops the server");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.strip().startsWith("/")) session.command(line.strip());
        }
        session.stop();
    }

    /** The running server, its player and its thread; shared with the client launcher. */
    public static final class Session {
        public final MinecraftServer server;
        public volatile class_3222 player;
        private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Server thread"));
        private int playerSeen, consoleSeen;

        private Session(MinecraftServer server) { this.server = server; }

        /** Loads the mods for the side, then starts the server on its own thread as the class comment says. */
        public static Session start(EnvType env, String[] args) throws Exception {
            Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
            ModLoading.start(env, gameDir);
            MinecraftServer server = new MinecraftServer(gameDir, 0L);
            List<class_5321<class_1937>> extra = declaredDimensions();
            Session session = new Session(server);
            session.player = session.call(() -> {
                ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
                server.loadWorlds(extra);
                class_3222 player = server.addPlayer("Player");
                server.method_3760().setOperator("Player", 4);
                ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
                return player;
            });
            LOGGER.info("Stand-in server started in {} with {} extra dimension(s) {}", gameDir, extra.size(), extra);
            session.thread.scheduleAtFixedRate(() -> {
                try {
                    server.tick();
                    session.printReceived();
                } catch (RuntimeException e) {
                    LOGGER.error("Exception ticking the server", e);
                }
            }, 50, 50, TimeUnit.MILLISECONDS);
            return session;
        }

        /** Runs the task on the server thread, waits for it, then prints what was received. */
        public <T> T call(Callable<T> task) throws Exception {
            return thread.submit(() -> { T result = task.call(); printReceived(); return result; }).get();
        }

        /** Runs a command line as the player, with the operator rights the player has. */
        public void command(String line) throws Exception {
            call(() -> server.method_3734().method_44252(player.method_5671(), line));
        }

        /** Stops the server (stopping and stopped events around it) and its thread. */
        public void stop() throws Exception {
            call(() -> {
                ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
                server.stop();
                ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
                return null;
            });
            thread.shutdownNow();
            LOGGER.info("Stand-in server stopped");
        }

        private void printReceived() {
            if (player != null) {
                for (; playerSeen < player.messages.size(); playerSeen++) {
                    class_1657.Message m = player.messages.get(playerSeen);
                    System.out.println((m.overlay() ? "[Player action bar] " : "[to Player] ") + m.text().getString());
                }
            }
            for (; consoleSeen < server.consoleMessages.size(); consoleSeen++) {
                System.out.println("[to console] " + server.consoleMessages.get(consoleSeen).getString());
            }
        }
    }

    /** The keys of each data/&lt;ns&gt;/dimension/&lt;name&gt;.json in the mods' roots (where their fabric.mod.json lies). */
    static List<class_5321<class_1937>> declaredDimensions() throws IOException {
        List<class_5321<class_1937>> keys = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            String s = url.toString();
            URI root = URI.create(s.substring(0, s.length() - "fabric.mod.json".length()));
            Path data = ("jar".equals(root.getScheme()) ? jarRoot(root) : Path.of(root)).resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data, 3)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    String name = f.getFileName().toString();
                    if (data.relativize(f).getNameCount() != 3 || !name.endsWith(".json")
                        || !f.getParent().getFileName().toString().replace("/", "").equals("dimension")) continue;
                    String ns = f.getParent().getParent().getFileName().toString().replace("/", "");
                    keys.add(class_5321.method_29179(class_7924.field_41223, class_2960.method_60655(ns, name.substring(0, name.length() - 5))));
                }
            }
        }
        return keys;
    }

    private static Path jarRoot(URI root) throws IOException {
        try {
            return FileSystems.newFileSystem(root, Map.of()).getPath("/");
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(root).getPath("/");
        }
    }
}
