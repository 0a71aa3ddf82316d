// Stand-in for Forge's launcher and mod loading: the mods of META-INF/mods.toml, then a game posting Forge's events; not Forge.
package net.minecraftforge.fml.loading;

import com.mojang.blaze3d.platform.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Start: {@code java -cp ... net.minecraftforge.fml.loading.ForgeLauncher [gameDir] [server]}. Loads the mods, starts a
 * server in gameDir/world with one operator, "Player", and (unless "server") the client in that world, then ticks 20
 * times a second. Standard input: {@code /command} runs as the player, {@code use X Y Z} right-clicks that block,
 * {@code esc} opens or closes the pause menu, {@code click N} presses its widget N; the end of input logs out and stops.
 */
public final class ForgeLauncher {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeLauncher.class);
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static final List<Object> MODS = new ArrayList<>();

    public final MinecraftServer server;
    public final ServerPlayer player;
    /** The client in the server's world; null on a dedicated server. */
    public final Minecraft client;
    /** The last frame: its camera angles, field of view and GUI draw calls. */
    public ViewportEvent.ComputeCameraAngles camera;
    public ViewportEvent.ComputeFov fov;
    public GuiGraphicsExtractor gui;

    public ForgeLauncher(Path gameDir, Dist dist) {
        loadMods(dist);
        server = new MinecraftServer(gameDir.resolve("world"), 0L);
        server.start();
        player = server.getPlayerList().join("Player");
        server.getPlayerList().op(player.getUUID(), 4);
        client = dist == Dist.CLIENT ? new Minecraft(gameDir.toFile(), new Window(427, 240)) : null;
        if (client != null) {
            client.level = player.level();
            client.player = player;
        }
    }

    /**
     * Once per JVM, as a game does: constructs each mods.toml mod's @Mod class, registers its @Mod.EventBusSubscriber
     * classes for this side on the Forge bus, then posts the mod-bus events (registries, attributes, client setup).
     */
    public static synchronized List<Object> loadMods(Dist dist) {
        if (!MODS.isEmpty()) return MODS;
        FMLEnvironment.dist = dist;
        try {
            for (URL url : Collections.list(ForgeLauncher.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                String toml = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
                List<String> modIds = MOD_ID.matcher(toml).results().map(m -> m.group(1)).toList();
                if (url.getProtocol().equals("jar")) {
                    try (FileSystem jar = FileSystems.newFileSystem(Path.of(url.getPath().substring(5, url.getPath().indexOf('!'))))) {
                        construct(jar.getPath("/"), modIds, dist);
                    }
                } else {
                    construct(Path.of(url.toURI()).getParent().getParent(), modIds, dist);
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the Forge mods", e);
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent());
        BuiltInRegistries.freeze();
        if (dist == Dist.CLIENT) modBus.post(new FMLClientSetupEvent());
        return MODS;
    }

    /** Finds the annotated classes as Forge's scan does, by the annotation's descriptor in each class file. */
    private static void construct(Path root, List<String> modIds, Dist dist) throws IOException, ReflectiveOperationException {
        List<Class<?>> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                boolean mod = bytes.contains("Lnet/minecraftforge/fml/common/Mod;");
                if (!mod && !bytes.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) continue;
                String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ForgeLauncher.class.getClassLoader());
                if (type.isAnnotationPresent(Mod.class) && modIds.contains(type.getAnnotation(Mod.class).value())) {
                    MODS.add(type.getConstructor().newInstance());
                    LOGGER.info("Constructed mod {} ({})", type.getAnnotation(Mod.class).value(), type.getName());
                }
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)
                        && (subscriber.modid().isEmpty() || modIds.contains(subscriber.modid()))) subscribers.add(type);
            }
        }
        for (Class<?> type : subscribers) MinecraftForge.EVENT_BUS.register(type);
    }

    /** A game tick: the server's, with each player's START and END tick events unless paused, then the client's and a frame. */
    public void tick() {
        List<ServerPlayer> players = List.copyOf(server.getPlayerList().getPlayers());
        boolean paused = server.isPaused();
        if (!paused) for (ServerPlayer p : players) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
        server.tickServer();
        if (!paused) for (ServerPlayer p : players) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        if (client == null) return;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (client.level == null) return;
        camera = new ViewportEvent.ComputeCameraAngles(client.player.getYRot(), client.player.getXRot(), 0);
        MinecraftForge.EVENT_BUS.post(camera);
        fov = new ViewportEvent.ComputeFov(70);
        MinecraftForge.EVENT_BUS.post(fov);
        gui = new GuiGraphicsExtractor();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, client.getWindow()));
        LOGGER.debug("frame: camera {} {} {}, fov {}, gui {}", camera.getYaw(), camera.getPitch(), camera.getRoll(), fov.getFOV(), gui.drawn);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** A right click on the block's top face: for each hand, RightClickBlock and then the use, until a use takes effect. */
    public InteractionResult use(BlockPos pos) {
        for (InteractionHand hand : InteractionHand.values()) {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos));
            InteractionResult result = player.useItemOn(hand, pos, Direction.UP);
            if (result.consumesAction()) return result;
        }
        return InteractionResult.PASS;
    }

    /** Each player logs out (PlayerLoggedOutEvent), the server stops and the client leaves the world. */
    public void stop() {
        for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        server.stop();
        if (client == null) return;
        client.level = null;
        client.player = null;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void run(String line) {
        String[] words = line.split("\\s+");
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(CommandSourceStack.of(player, 4), line);
        } else if (words[0].equals("use") && words.length == 4) {
            LOGGER.info("use: {}", use(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))));
        } else if (!line.isEmpty()) {
            LOGGER.info("Unknown input: {}", line);
        }
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        Dist dist = Arrays.asList(args).contains("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Game thread"));
        ForgeLauncher game = thread.submit(() -> new ForgeLauncher(gameDir, dist)).get();
        thread.scheduleAtFixedRate(() -> {
            try {
                game.tick();
            } catch (RuntimeException e) {
                LOGGER.error("Exception ticking the game", e);
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        LOGGER.info("Ready: /command, use X Y Z, esc, click N; end of input stops");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            String command = line.strip();
            thread.submit(() -> {
                try {
                    game.run(command);
                } catch (RuntimeException e) {
                    LOGGER.error("Exception running {}", command, e);
                }
            }).get();
        }
        thread.submit(game::stop).get();
        thread.shutdown();
    }
}
