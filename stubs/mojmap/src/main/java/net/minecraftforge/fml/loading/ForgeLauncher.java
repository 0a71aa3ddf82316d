// Stand-in for Forge's client launcher and mod loading: the mods of META-INF/mods.toml, then the stand-in client posting Forge's events; not Forge.
package net.minecraftforge.fml.loading;

import com.mojang.blaze3d.platform.Window;
import java.io.IOException;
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
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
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
 * Start: {@code java -cp ... net.minecraftforge.fml.loading.ForgeLauncher [gameDir]} (no loader agent). Loads the mods
 * and shows the stand-in client's title screen, as the Fabric client launcher does, and takes the same lines
 * ({@code click N}, {@code type N TEXT}, {@code esc}, {@code /command}) plus {@code use X Y Z}, a right click on that
 * block. The end of input leaves the world and stops.
 */
public final class ForgeLauncher {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeLauncher.class);
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static final List<Object> MODS = new ArrayList<>();

    public final Minecraft client;
    /** The last frame's camera angles and field of view, as the Forge handlers left them. */
    public ViewportEvent.ComputeCameraAngles camera;
    public ViewportEvent.ComputeFov fov;

    public ForgeLauncher(Path gameDir) {
        loadMods(Dist.CLIENT);
        client = new Minecraft(gameDir.toFile(), new Window(640, 360));
        client.gui.setScreen(new TitleScreen());
    }

    /**
     * Once per JVM, as a game does: constructs each mods.toml mod's @Mod class, registers its @Mod.EventBusSubscriber
     * classes for this side on the Forge bus, posts the mod-bus events (registries, attributes, client setup), and
     * has the stand-in game post Forge's events where Forge's patches of the game post them.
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
        IEventBus bus = MinecraftForge.EVENT_BUS;
        ServerTickEvents.START_SERVER_TICK.register(server -> playerTicks(server, TickEvent.Phase.START));
        ServerTickEvents.END_SERVER_TICK.register(server -> playerTicks(server, TickEvent.Phase.END));
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            bus.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos()));
            return InteractionResult.PASS;
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> bus.post(new PlayerEvent.PlayerLoggedOutEvent(handler.player)));
        if (dist != Dist.CLIENT) return MODS;
        @SuppressWarnings({"unchecked", "rawtypes"})
        ScreenEvents.AfterInit init = (mc, screen, w, h) -> bus.post(new ScreenEvent.Init.Post(screen, (List<GuiEventListener>) (List) screen.widgets()));
        ScreenEvents.AFTER_INIT.register(init);
        // The stand-in HUD's one vanilla element is the chat, so the event comes just before it.
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, Identifier.fromNamespaceAndPath("forge", "gui_post"),
                (graphics, delta) -> bus.post(new RenderGuiEvent.Post(graphics, Minecraft.getInstance().getWindow())));
        return MODS;
    }

    /** The players tick inside the server's tick, and not while it is paused. */
    private static void playerTicks(MinecraftServer server, TickEvent.Phase phase) {
        if (server.isPaused()) return;
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
    }

    /** Finds the annotated classes as Forge's scan does, by the annotation's descriptor in each class file. */
    private static void construct(Path root, List<String> modIds, Dist dist) throws IOException, ReflectiveOperationException {
        List<Class<?>> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (!bytes.contains("Lnet/minecraftforge/fml/common/Mod;") && !bytes.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) continue;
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

    /** A client tick between its START and END events, then a frame: GUI (RenderGuiEvent.Post in the HUD), camera angles and FOV. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        client.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        client.extractFrame();
        if (client.player == null) return;
        camera = new ViewportEvent.ComputeCameraAngles(client.player.getYRot(), client.player.getXRot(), 0);
        MinecraftForge.EVENT_BUS.post(camera);
        fov = new ViewportEvent.ComputeFov(70);
        MinecraftForge.EVENT_BUS.post(fov);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** A right click on the block's top face, as the client sends it: the main hand, then the off hand if that did nothing. */
    public InteractionResult use(BlockPos pos) {
        if (!(client.player instanceof ServerPlayer player)) return InteractionResult.PASS;
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResult result = player.useItemOn(hand, pos, Direction.UP);
            if (result.consumesAction()) return result;
        }
        return InteractionResult.PASS;
    }

    private String run(String line) {
        String[] words = line.strip().split("\\s+");
        if (!words[0].equals("use")) return Main.command(client, line);
        if (words.length != 4) return "use X Y Z";
        return "use: " + use(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
    }

    public static void main(String[] args) {
        ForgeLauncher game = new ForgeLauncher(Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath());
        // As the Fabric client launcher: the same console loop, with Forge's ticks and the extra "use" line.
        Main.drive(game.client, game::tick, game::run);
    }
}
