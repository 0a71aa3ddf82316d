// Stand-in for Minecraft's Block: a block kind with its default state, shape, light, tags and use callback.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Keeps a block kind's behaviour in a mutable Properties object and caches one default state built
 * from the properties that subclasses add in their constructors. Unlike Minecraft, there is no
 * state definition listing every state in advance; each state is built when it is asked for.
 */
public class Block {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_ALL = 3;
    private final Properties properties;
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    public Set<TagKey<Block>> tags() { return properties.tags; }

    /** Subclasses declare their properties with the default values in their constructor. */
    protected final <T extends Comparable<T>> void addProperty(Property<T> property, T value) {
        defaults.put(property, value);
        defaultState = null;
    }

    public BlockState defaultBlockState() {
        if (defaultState == null) defaultState = new BlockState(this, defaults);
        return defaultState;
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    /** Called after the block item placed the block (beds and doors add their other half). */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}

    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * Minecraft declares this on the EntityBlock interface, but here any block whose properties
     * hold a factory makes a block entity.
     */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return properties.blockEntity == null ? null : properties.blockEntity.apply(pos, state);
    }

    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) { return properties.shape; }

    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) {
        // Any non-air block without a collider gets this one fixed box as its outline, while in
        // Minecraft each block defines its own outline and the default is a full cube.
        return properties.air ? Shapes.empty() : properties.shape.isEmpty() ? Shapes.box(0.3, 0, 0.3, 0.7, 0.6, 0.7) : properties.shape;
    }

    public FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    @Override public String toString() { return "Block{" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(this) + "}"; }

    /** How a block behaves: shape, light, air, replaceable, its block entity and its tags. */
    public static final class Properties {
        public VoxelShape shape = Shapes.block();
        public int light;
        public boolean air, replaceable;
        public BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;
        public final Set<TagKey<Block>> tags = new java.util.HashSet<>();

        public static Properties of() { return new Properties(); }

        public Properties air() { air = true; replaceable = true; shape = Shapes.empty(); return this; }

        public Properties noCollision() { shape = Shapes.empty(); return this; }

        public Properties shape(VoxelShape value) { shape = value; return this; }

        public Properties lightLevel(int value) { light = value; return this; }

        public Properties replaceable() { replaceable = true; return this; }

        public Properties blockEntity(BiFunction<BlockPos, BlockState, BlockEntity> factory) { blockEntity = factory; return this; }

        @SafeVarargs
        public final Properties tags(TagKey<Block>... values) { tags.addAll(List.of(values)); return this; }
    }
}
