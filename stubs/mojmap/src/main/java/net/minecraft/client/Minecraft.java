// Stand-in for Minecraft's client (Minecraft): the one client of this JVM with its screens, HUD, sounds, music, window and integrated world, ticked 20 times a second; frames are recorded, not drawn.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger(Minecraft.class);
    private static Minecraft instance;
    /** The world and player in view (the integrated server's, shared in this JVM); null on the title screen. */
    public Level level;
    public Player player;
    public final File gameDirectory;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(this);
    private final TextureManager textureManager = new TextureManager();
    private final Window window;
    private final LevelStorageSource levelSource;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private MinecraftServer singleplayerServer;
    private LevelStorageSource.LevelStorageAccess session;
    private ClientPacketListener connection;
    private Map<EntityType<?>, EntityRenderer<?>> entityRenderers;
    private boolean pause;
    private int mouseX = -1, mouseY = -1;
    /** What the last frame drew: the GUI, and the entities of the world in view. */
    public GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
    public MultiBufferSource.Recording worldFrame = new MultiBufferSource.Recording();

    public Minecraft(File gameDirectory, Window window) {
        this.gameDirectory = gameDirectory;
        this.window = window;
        this.levelSource = new LevelStorageSource(gameDirectory.toPath().resolve("saves"));
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public Window getWindow() {
        return window;
    }

    public LevelStorageSource getLevelSource() {
        return levelSource;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** True while a pause screen is open over the integrated world. */
    public boolean isPaused() {
        return pause;
    }

    /** Runs the task on the client thread at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * One client tick: queued tasks (payload receivers among them), the integrated server (paused under a pause
     * screen), the screen, music and sounds, then Fabric's END_CLIENT_TICK.
     */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        Screen screen = gui.screen();
        pause = singleplayerServer != null && screen != null && screen.isPauseScreen();
        if (singleplayerServer != null) {
            singleplayerServer.setPaused(pause);
            singleplayerServer.tickServer();
        }
        if (player != null) level = player.level();
        if (gui.screen() != null) gui.screen().tick();
        musicManager.tick();
        soundManager.tick(pause);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Records one frame: the entities near the player, the HUD (in a world), then the open screen. */
    public GuiGraphicsExtractor extractFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        MultiBufferSource.Recording buffers = new MultiBufferSource.Recording();
        if (level != null && player != null) {
            extractEntities(buffers);
            gui.extractRenderState(graphics, DeltaTracker.ONE);
        }
        if (gui.screen() != null) gui.screen().extractRenderState(graphics, mouseX, mouseY, 1.0F);
        frame = graphics;
        worldFrame = buffers;
        return graphics;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void extractEntities(MultiBufferSource buffers) {
        if (entityRenderers == null) {
            entityRenderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(new EntityModelSet(ModelLayerRegistry.createLayers())));
        }
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(64))) {
            EntityRenderer renderer = entityRenderers.get(entity.getType());
            if (renderer != null) renderer.render(entity, entity.getYRot(), 1.0F, new PoseStack(), buffers, 0xF000F0);
        }
    }

    /** The mouse moves to the point and presses there: the open screen gets the click. */
    public boolean click(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
        return gui.screen() != null && gui.screen().mouseClicked(x, y, 0);
    }

    /** A key press: the open screen gets it; Escape in a world with no screen opens the game menu. */
    public boolean keyPress(int key) {
        if (gui.screen() != null) return gui.screen().keyPressed(key);
        if (key == Screen.KEY_ESCAPE && level != null) {
            gui.setScreen(new PauseScreen(true));
            return true;
        }
        return false;
    }

    /**
     * Opens saves/NAME (locked while open, level.dat written) on an integrated server owned by player "Player"
     * (operator), and joins it.
     */
    public void joinSingleplayer(String name) {
        try {
            session = levelSource.createAccess(name);
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Cannot open world {}", name, e);
            return;
        }
        singleplayerServer = new MinecraftServer(session.getLevelPath(), 0L);
        singleplayerServer.setSingleplayerOwner(new NameAndId(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        singleplayerServer.start();
        ServerPlayer joined = singleplayerServer.getPlayerList().join("Player");
        singleplayerServer.getPlayerList().op(joined.getUUID(), 4);
        connection = new ClientPacketListener(this, joined);
        player = joined;
        level = joined.level();
        gui.setScreen(null);
    }

    /** Leaves the world: Fabric's DISCONNECT, sounds stop, the player leaves, the integrated server stops and saves, the title screen. */
    public void disconnect() {
        if (connection == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        soundManager.stop();
        if (player instanceof ServerPlayer joined) singleplayerServer.getPlayerList().remove(joined);
        singleplayerServer.stop();
        try {
            session.close();
        } catch (IOException e) {
            LOGGER.warn("Cannot unlock the world", e);
        }
        connection = null;
        singleplayerServer = null;
        session = null;
        player = null;
        level = null;
        gui.setScreen(new TitleScreen());
    }
}
