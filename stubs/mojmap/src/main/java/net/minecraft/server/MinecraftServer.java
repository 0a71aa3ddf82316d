// Stand-in for Minecraft's MinecraftServer: the overworld, nether, end and datapack dimensions, players, ticks, tasks and saving.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    private final Path worldFolder;
    private final long seed;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Difficulty difficulty = Difficulty.NORMAL;
    private NameAndId singleplayerOwner;
    private boolean paused;
    private int tickCount;
    private Commands commands;

    /**
     * A world in the folder with the overworld (flat ground up to y 63), the nether (up to 31), the end
     * (up to 49) and every dimension in data/NS/dimension/*.json on the class path.
     */
    public MinecraftServer(Path worldFolder, long seed) {
        this.worldFolder = worldFolder.toAbsolutePath().normalize();
        this.seed = seed;
        Registry<DamageType> damageTypes = registryAccess.add(new Registry<>(Registries.DAMAGE_TYPE));
        // Only these four damage types are built in, each with its name as message id and 0.1
        // exhaustion, while the game registers many more with their own values.
        for (String name : List.of("generic", "player_attack", "mob_attack", "lightning_bolt"))
            damageTypes.add(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name)), new DamageType(name, 0.1F));
        Registry<DimensionType> dimensionTypes = registryAccess.add(new Registry<>(Registries.DIMENSION_TYPE));
        dimensionTypes.add(key(Registries.DIMENSION_TYPE, "overworld"), new DimensionType(true, false, -64, 384));
        dimensionTypes.add(key(Registries.DIMENSION_TYPE, "the_nether"), new DimensionType(false, true, 0, 256));
        dimensionTypes.add(key(Registries.DIMENSION_TYPE, "the_end"), new DimensionType(false, false, 0, 256));
        // Fixed block layers replace the game's generated terrain in each dimension.
        addLevel(Level.OVERWORLD, dimensionTypes.getValue(Identifier.withDefaultNamespace("overworld")), layers(Blocks.BEDROCK, 1, Blocks.STONE, 123, Blocks.DIRT, 3, Blocks.GRASS_BLOCK, 1));
        addLevel(Level.NETHER, dimensionTypes.getValue(Identifier.withDefaultNamespace("the_nether")), layers(Blocks.BEDROCK, 1, Blocks.NETHERRACK, 31));
        addLevel(Level.END, dimensionTypes.getValue(Identifier.withDefaultNamespace("the_end")), layers(Blocks.END_STONE, 50));
        loadDatapacks();
    }

    private static <T> ResourceKey<T> key(ResourceKey<? extends Registry<T>> registry, String name) {
        return ResourceKey.create(registry, Identifier.withDefaultNamespace(name));
    }

    private static List<BlockState> layers(Object... blockThenCount) {
        List<BlockState> layers = new ArrayList<>();
        for (int i = 0; i < blockThenCount.length; i += 2)
            layers.addAll(Collections.nCopies((Integer) blockThenCount[i + 1], ((Block) blockThenCount[i]).defaultBlockState()));
        return layers;
    }

    public ServerLevel addLevel(ResourceKey<Level> key, DimensionType type, List<BlockState> layers) {
        ServerLevel level = new ServerLevel(this, key, type, layers, seed);
        levels.put(key, level);
        return level;
    }

    // ---- datapacks on the class path

    /** Reads damage types, dimension types and dimensions from data/NS/... on the class path. */
    private void loadDatapacks() {
        // Only data folders on the class path are read, and only for these three registries; the
        // game also loads the world's datapacks folder and many other registries.
        Map<String, JsonObject> dimensions = new LinkedHashMap<>();
        forEachJson("damage_type", (id, json) -> registryAccess.lookupOrThrow(Registries.DAMAGE_TYPE).add(
                ResourceKey.create(Registries.DAMAGE_TYPE, id), new DamageType(json.get("message_id").getAsString(), json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0)));
        forEachJson("dimension_type", (id, json) -> registryAccess.lookupOrThrow(Registries.DIMENSION_TYPE).add(
                ResourceKey.create(Registries.DIMENSION_TYPE, id), new DimensionType(json.get("has_skylight").getAsBoolean(),
                        json.get("has_ceiling").getAsBoolean(), json.get("min_y").getAsInt(), json.get("height").getAsInt())));
        forEachJson("dimension", (id, json) -> {
            DimensionType type = registryAccess.<DimensionType>lookupOrThrow(Registries.DIMENSION_TYPE).getValue(Identifier.parse(json.get("type").getAsString()));
            if (type == null) throw new IllegalStateException("Dimension " + id + " names an unknown dimension type " + json.get("type"));
            addLevel(ResourceKey.create(Registries.DIMENSION, id), type, generatorLayers(json.getAsJsonObject("generator")));
        });
    }

    /** A flat generator's layers; any other generator gets the overworld's ground. */
    private static List<BlockState> generatorLayers(JsonObject generator) {
        if (!generator.get("type").getAsString().equals("minecraft:flat")) return layers(Blocks.BEDROCK, 1, Blocks.STONE, 123, Blocks.DIRT, 3, Blocks.GRASS_BLOCK, 1);
        List<BlockState> layers = new ArrayList<>();
        for (JsonElement layer : generator.getAsJsonObject("settings").getAsJsonArray("layers")) {
            Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(layer.getAsJsonObject().get("block").getAsString()));
            if (block == null) throw new IllegalStateException("Unknown block in flat layers: " + layer);
            layers.addAll(Collections.nCopies(layer.getAsJsonObject().get("height").getAsInt(), block.defaultBlockState()));
        }
        return layers;
    }

    private interface JsonVisitor { void visit(Identifier id, JsonObject json); }

    private void forEachJson(String folder, JsonVisitor visitor) {
        try {
            var roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    try (FileSystem jar = FileSystems.newFileSystem(Path.of(url.getPath().substring(5, url.getPath().indexOf('!'))))) {
                        visitData(jar.getPath("data"), folder, visitor);
                    }
                } else {
                    visitData(Path.of(url.toURI()), folder, visitor);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read datapacks on the class path", e);
        }
    }

    private static void visitData(Path data, String folder, JsonVisitor visitor) throws IOException {
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.toList()) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.list(dir)) {
                    // Files.list does not descend, so JSON in subfolders of a registry folder is
                    // skipped here, while the game gives such files ids with the subfolder in
                    // their path.
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                        String name = file.getFileName().toString();
                        try (InputStream in = Files.newInputStream(file)) {
                            visitor.visit(Identifier.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), name.substring(0, name.length() - 5)),
                                    JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
                        }
                    }
                }
            }
        }
    }

    // ---- accessors

    public RegistryAccess registryAccess() { return registryAccess; }

    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.id()); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public PlayerList getPlayerList() { return playerList; }

    public GameRules getGameRules() { return gameRules; }

    public Difficulty getDifficulty() { return difficulty; }

    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    public boolean isPaused() { return paused; }

    /** What an integrated server does while its only player has the pause menu open. */
    public void setPaused(boolean paused) { this.paused = paused; }

    public int getTickCount() { return tickCount; }

    /** Makes this an integrated (singleplayer) server owned by the player. */
    public void setSingleplayerOwner(NameAndId owner) { singleplayerOwner = owner; }

    public boolean isSingleplayerOwner(NameAndId player) { return singleplayerOwner != null && singleplayerOwner.equals(player); }

    public boolean isDedicatedServer() { return singleplayerOwner == null; }

    /** Runs the task on the server thread at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    // ---- life cycle

    /** The commands, built (and registered through CommandRegistrationCallback) when the server starts. */
    public Commands getCommands() { return commands; }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        // Commands exist only from here on, so SERVER_STARTING listeners get null from
        // getCommands, whereas the game builds its commands with its resources before the server
        // starts.
        commands = new Commands(isDedicatedServer() ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED, registryAccess);
        LOGGER.info("Stand-in server started in {} with {}", worldFolder, levels.keySet().stream().map(k -> k.identifier().toString()).toList());
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** One tick: queued tasks, the levels (unless paused), then the end-of-tick event; saves every 6000 ticks. */
    public void tickServer() {
        // Tasks from execute wait for this loop or for stop even when they are queued on the
        // server thread, where the game runs such a call at once.
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        if (!paused) {
            tickCount++;
            for (ServerLevel level : levels.values()) level.tick();
            if (tickCount % 6000 == 0) saveEverything();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tickServer();
    }

    public void saveEverything() {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().saveAndJoin();
            level.saveEntities();
        }
    }

    /** Stopping event, players leave, everything is saved, stopped event. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        playerList.removeAll();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        saveEverything();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        LOGGER.info("Stand-in server stopped");
    }
}
