// Stand-in for Minecraft's ServerLevel: a dimension on the stand-in server; entities, players, tickets, saved data; particles recorded.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerLevel.class);
    /** Chunks within this many chunks of a player in the level are loaded. */
    public static final int VIEW_DISTANCE = 10;
    private final MinecraftServer server;
    private final PersistentEntitySectionManager<Entity> entityManager = new PersistentEntitySectionManager<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;
    private final long seed;
    private int sleepTicks;
    private int clearTime, rainTime, thunderTime;
    private final Path entityFolder;
    private final Map<ChunkPos, List<CompoundTag>> unloadedEntities;
    /** Every particle burst sent, in order. */
    public final List<SentParticles> particles = Collections.synchronizedList(new ArrayList<>());

    /** A particle burst as the stand-in records it. */
    public record SentParticles(String particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, List<BlockState> layers, long seed) {
        super(dimension, type, layers, false, seed);
        this.server = server;
        this.seed = seed;
        Path folder = DimensionType.getStorageFolder(dimension, server.getWorldPath(LevelResource.ROOT));
        dataStorage = new DimensionDataStorage(folder.resolve("data"));
        entityFolder = folder.resolve("entities");
        try {
            unloadedEntities = EntityStorage.read(entityFolder);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the saved entities of " + dimension.identifier(), e);
        }
    }

    /** Saved entities join the level once their chunk is loaded (near a player or under a ticket). */
    private void loadEntities() {
        for (var it = unloadedEntities.entrySet().iterator(); it.hasNext(); ) {
            var chunk = it.next();
            if (!hasChunkAt(new BlockPos(chunk.getKey().x() << 4, 0, chunk.getKey().z() << 4))) continue;
            it.remove();
            List<Entity> entities = new ArrayList<>();
            for (CompoundTag tag : chunk.getValue()) Entity.create(tag, this).ifPresent(entities::add);
            entityManager.addLegacyChunkEntities(entities);
            LOGGER.debug("{} loaded {} saved entities in chunk {}", dimension().identifier(), entities.size(), chunk.getKey());
        }
    }

    /** Writes the level's entities (players aside), with those of chunks not loaded yet, to its region files. */
    public void saveEntities() {
        Map<ChunkPos, List<CompoundTag>> chunks = new LinkedHashMap<>();
        unloadedEntities.forEach((pos, tags) -> chunks.put(pos, new ArrayList<>(tags)));
        for (Entity entity : entityManager.getAll()) {
            CompoundTag tag = new CompoundTag();
            if (!(entity instanceof ServerPlayer) && entity.save(tag))
                chunks.computeIfAbsent(ChunkPos.containing(entity.blockPosition()), k -> new ArrayList<>()).add(tag);
        }
        try {
            EntityStorage.write(entityFolder, chunks);
        } catch (IOException e) {
            LOGGER.error("Could not save the entities of {}", dimension().identifier(), e);
        }
    }

    @Override public MinecraftServer getServer() { return server; }

    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override public Difficulty getDifficulty() { return server.getDifficulty(); }

    public GameRules getGameRules() { return server.getGameRules(); }

    public long getSeed() { return seed; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    /** Every dimension follows the overworld's clock. */
    @Override
    public long getDefaultClockTime() { return this == server.overworld() ? dayTime : server.overworld().getDefaultClockTime(); }

    @Override
    public long getGameTime() { return this == server.overworld() ? gameTime : server.overworld().getGameTime(); }

    public void setDefaultClockTime(long time) {
        if (this == server.overworld()) dayTime = time; else server.overworld().setDefaultClockTime(time);
    }

    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearTime = clearTime;
        this.rainTime = rainTime;
        this.thunderTime = rainTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    /** As the game counts weather: clear time holds the sky clear while it lasts; rain and thunder end when their time runs out. No weather starts by itself. */
    private void tickWeather() {
        if (clearTime > 0) {
            clearTime--;
            raining = thundering = false;
            return;
        }
        if (rainTime > 0 && --rainTime == 0) raining = false;
        if (thunderTime > 0 && --thunderTime == 0) thundering = false;
    }

    /** Loaded: within VIEW_DISTANCE chunks of a player in this level, or under a ticket. */
    @Override
    public boolean hasChunkAt(BlockPos pos) {
        // A fixed radius around each player stands in for the game's ticket-driven chunk loading,
        // whose view distance comes from the server settings.
        ChunkPos chunk = ChunkPos.containing(pos);
        for (ServerPlayer player : players) {
            ChunkPos at = ChunkPos.containing(player.blockPosition());
            if (Math.max(Math.abs(at.x() - chunk.x()), Math.abs(at.z() - chunk.z())) <= VIEW_DISTANCE) return true;
        }
        return chunkSource.isTicketed(chunk);
    }

    // ---- entities

    @Override public List<ServerPlayer> players() { return players; }

    public Entity getEntity(UUID uuid) { return entityManager.get(uuid); }

    public Entity getEntity(int id) { return entityManager.get(id); }

    public List<Entity> getAllEntities() { return entityManager.getAll(); }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entityManager.getAll())
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(entity)) found.add(entity);
        return found;
    }

    /** Through the entity manager, which refuses a UUID already in the level. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        entity.setLevel(this);
        if (!entityManager.addNewEntity(entity)) return false;
        if (entity instanceof ServerPlayer player) players.add(player);
        LOGGER.debug("{} added {}", dimension().identifier(), entity);
        return true;
    }

    /** Called when an entity is removed or leaves for another level. */
    public void entityRemoved(Entity entity) {
        entityManager.remove(entity);
        if (entity instanceof ServerPlayer player) players.remove(player);
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(particle.name(), x, y, z, count, dx, dy, dz, speed));
        LOGGER.debug("particles {} x{} at {}, {}, {}", particle.name(), count, x, y, z);
        // No packet is sent and every player in the level is counted, while the game counts only
        // players near enough to be sent the particles.
        return players.size();
    }

    // ---- ticking

    /** Time, weather, tickets, every entity, despawning, synced data to trackers, and sleeping through the night. */
    public void tick() {
        if (this == server.overworld()) {
            gameTime++;
            if (getGameRules().get(GameRules.ADVANCE_TIME)) dayTime++;
        }
        tickWeather();
        chunkSource.tick();
        loadEntities();
        // Every entity ticks here, wherever it stands, while the game ticks only entities in
        // chunks that are ticking.
        for (Entity entity : entityManager.getAll()) {
            if (entity.isRemoved()) continue;
            entity.tick();
            if (entity instanceof Mob mob && !mob.isRemoved()) mob.checkDespawn();
        }
        for (Entity entity : entityManager.getAll()) {
            var dirty = entity.getEntityData().packDirty();
            // Changes never reach the entity itself here, while the game also sends a player its
            // own changed data.
            if (dirty != null) chunkSource.sendToTrackingPlayers(entity, new ClientboundSetEntityDataPacket(entity.getId(), dirty));
        }
        tickSleep();
    }

    /** The night is skipped only while someone sleeps and every other player but spectators does too. */
    private void tickSleep() {
        List<ServerPlayer> awake = players.stream().filter(p -> !p.isSpectator() && !p.isSleeping()).toList();
        // Every non-spectator must be asleep regardless of the game's sleeping-percentage rule,
        // and the 100-tick wait counts for the level rather than for each sleeper as the game
        // does.
        if (players.stream().noneMatch(ServerPlayer::isSleeping) || !awake.isEmpty()) {
            sleepTicks = 0;
            return;
        }
        if (++sleepTicks < 100) return;
        sleepTicks = 0;
        long time = getDefaultClockTime();
        // The night is skipped even when time is not set to advance, and rain and thunder stay as
        // they were; the game skips only while the daylight rule holds and then clears the
        // weather.
        setDefaultClockTime(time + 24000L - Math.floorMod(time, 24000L));
        for (ServerPlayer player : new ArrayList<>(players)) player.stopSleepInBed(false, false);
    }
}
