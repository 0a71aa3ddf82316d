// Stand-in for Minecraft's Level: blocks per position over a plain layered ground, light, time, weather; sounds recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    private static final Logger LOGGER = LoggerFactory.getLogger(Level.class);
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
    public final RandomSource random;
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final List<BlockState> layers;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    private final WorldBorder worldBorder = new WorldBorder();
    protected long gameTime, dayTime;
    protected boolean raining, thundering;
    /** Every sound played, in order (a test or run reads them). */
    public final List<PlayedSound> sounds = Collections.synchronizedList(new ArrayList<>());
    private DamageSources damageSources;

    /** A played sound as the stand-in records it. */
    public record PlayedSound(Identifier sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    /** layers holds the generated ground from minY up; everything above is air until set. */
    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, List<BlockState> layers, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.layers = List.copyOf(layers);
        this.isClientSide = clientSide;
        this.random = RandomSource.create(seed);
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public DimensionType dimensionType() { return dimensionType; }

    public boolean isClientSide() { return isClientSide; }

    public RandomSource getRandom() { return random; }

    public MinecraftServer getServer() { return null; }

    public abstract RegistryAccess registryAccess();

    public abstract Difficulty getDifficulty();

    public abstract List<? extends Player> players();

    public abstract List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate);

    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities(null, box, type::isInstance)) if (predicate.test(type.cast(entity))) found.add(type.cast(entity));
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE));
        return damageSources;
    }

    // ---- height and blocks

    public int getMinY() { return dimensionType.minY(); }

    public int getHeight() { return dimensionType.height(); }

    public int getMaxY() { return getMinY() + getHeight() - 1; }

    public boolean isOutsideBuildHeight(int y) { return y < getMinY() || y > getMaxY(); }

    public boolean isOutsideBuildHeight(BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }

    /**
     * Always true here, so every position counts as loaded, while Minecraft checks whether the
     * chunk is loaded.
     */
    public boolean hasChunkAt(BlockPos pos) { return true; }

    public boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }

    public WorldBorder getWorldBorder() { return worldBorder; }

    private BlockState generated(int y) {
        int index = y - getMinY();
        return index >= 0 && index < layers.size() ? layers.get(index) : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Plain air here, while Minecraft returns void air outside the build height.
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(pos);
        return state != null ? state : generated(pos.getY());
    }

    /** Stores the state (making or dropping its block entity); false when outside the height or unchanged. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here, so no neighbour updates or client sync happen, unlike in
        // Minecraft.
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        pos = pos.immutable();
        if (state.equals(generated(pos.getY()))) blocks.remove(pos); else blocks.put(pos, state);
        if (!state.isAir()) columnTops.merge(column(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        if (state.getLightEmission() > 0) lightSources.add(pos); else lightSources.remove(pos);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            BlockEntity entity = state.getBlock().newBlockEntity(pos, state);
            if (entity != null) {
                entity.setLevel(this);
                blockEntities.put(pos, entity);
            }
        }
        LOGGER.debug("{} set {} to {}", dimension.identifier(), pos.toShortString(), state);
        return true;
    }

    /**
     * Always sets air and ignores moving, while Minecraft leaves the position's fluid in place, so
     * water stays.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_ALL); }

    /**
     * Drops nothing and shows no break effect whatever drop says, while Minecraft drops the
     * block's items when drop is set.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop) { return removeBlock(pos, false); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    private static long column(int x, int z) { return (long) x << 32 | z & 0xffffffffL; }

    private int columnTop(int x, int z) {
        return Math.max(getMinY() + layers.size() - 1, columnTops.getOrDefault(column(x, z), getMinY() - 1));
    }

    /** The first y above the topmost block the heightmap type counts, or the minimum y. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = Math.min(columnTop(x, z), getMaxY()); y >= getMinY(); y--)
            if (type.isOpaque(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        return getMinY();
    }

    // ---- light

    /** Nothing above the position but air or blocks that let sky light through (glass, panes, plants). */
    public boolean canSeeSky(BlockPos pos) {
        if (!dimensionType.hasSkyLight()) return false;
        for (int y = pos.getY() + 1; y <= columnTop(pos.getX(), pos.getZ()); y++) {
            BlockState state = getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
            if (!state.isAir() && state.blocksMotion() && !state.is(Blocks.GLASS) && !state.is(Blocks.GLASS_PANE)) return false;
        }
        return true;
    }

    /** 0 by day, 11 at night, linear at dusk and dawn; rain and thunder darken further. */
    public int getSkyDarken() {
        // The curve is linear here, while Minecraft derives darkness from the sun's angle, with
        // rain and thunder scaling it.
        long time = Math.floorMod(getDefaultClockTime(), 24000L);
        double night = time < 12000 ? 0 : time < 13000 ? (time - 12000) / 1000.0 : time < 23000 ? 1 : (24000 - time) / 1000.0;
        return (int) Math.round(Math.min(11, night * 11 + (raining ? 3 : 0) + (thundering ? 2 : 0)));
    }

    /**
     * There is no fixed-time check here, while in Minecraft dimensions with fixed time are never
     * dark outside.
     */
    public boolean isDarkOutside() { return getSkyDarken() >= 4; }

    /** Each light source lights up to its emission minus the block (taxicab) distance, without occlusion. */
    public int getBlockLight(BlockPos pos) {
        int light = 0;
        for (BlockPos source : lightSources) {
            int distance = Math.abs(source.getX() - pos.getX()) + Math.abs(source.getY() - pos.getY()) + Math.abs(source.getZ() - pos.getZ());
            light = Math.max(light, getBlockState(source).getLightEmission() - distance);
        }
        return light;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Sky light counts only where the sky is seen directly, while Minecraft's sky light also
        // spreads sideways under overhangs.
        int sky = canSeeSky(pos) ? 15 - getSkyDarken() : 0;
        return Math.max(sky, getBlockLight(pos));
    }

    // ---- time and weather

    public long getGameTime() { return gameTime; }

    /** The time of day (0 is morning, 13000 night); it keeps counting past 24000. */
    public long getDefaultClockTime() { return dayTime; }

    public boolean isRaining() { return raining; }

    public boolean isThundering() { return thundering; }

    // ---- collision

    /** The block colliders (in world coordinates) touching the box. */
    public List<AABB> getBlockCollisions(Entity entity, AABB box) {
        // The entity is ignored here, while Minecraft's collision shapes can depend on it.
        List<AABB> found = new ArrayList<>();
        int x0 = (int) Math.floor(box.minX - 1.0E-7), x1 = (int) Math.floor(box.maxX + 1.0E-7);
        int y0 = (int) Math.floor(box.minY - 1.0E-7), y1 = (int) Math.floor(box.maxY + 1.0E-7);
        int z0 = (int) Math.floor(box.minZ - 1.0E-7), z1 = (int) Math.floor(box.maxZ + 1.0E-7);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            if (state.isAir()) continue;
            for (AABB local : state.getCollisionShape(this, pos).toAabbs()) {
                AABB placed = local.move(pos);
                if (placed.maxX >= box.minX && placed.minX <= box.maxX && placed.maxY >= box.minY && placed.minY <= box.maxY
                        && placed.maxZ >= box.minZ && placed.minZ <= box.maxZ) found.add(placed);
            }
        }
        return found;
    }

    public boolean noCollision(Entity entity, AABB box) {
        // Only blocks are checked here, while Minecraft also counts solid entities such as boats,
        // and the world border.
        for (AABB block : getBlockCollisions(entity, box)) if (block.intersects(box)) return false;
        return true;
    }

    public boolean noCollision(AABB box) { return noCollision(null, box); }

    // ---- sounds

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only recorded here, while Minecraft sends the sound to nearby players other than except.
        sounds.add(new PlayedSound(sound.location(), source, x, y, z, volume, pitch));
        LOGGER.debug("sound {} ({}) at {}, {}, {} volume {} pitch {}", sound.location(), source, x, y, z, volume, pitch);
    }

    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5, sound, source, volume, pitch);
    }

    /**
     * Adds nothing and always fails here, while Minecraft puts the entity in the world.
     */
    public boolean addFreshEntity(Entity entity) { return false; }

}
