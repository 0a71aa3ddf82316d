// Stand-in for Minecraft's BlockState: a block with its property values; immutable, compared by value.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds a block and its property values in a map sorted by property name, so two states with the
 * same values compare equal and toString lists the values alphabetically. Minecraft instead builds
 * and shares one object per combination of values.
 */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        TreeMap<Property<?>, Comparable<?>> sorted = new TreeMap<>((a, b) -> a.getName().compareTo(b.getName()));
        sorted.putAll(values);
        this.values = sorted;
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return block.tags().contains(tag); }

    public boolean isAir() { return block.properties().air; }

    public boolean hasBlockEntity() { return block.properties().blockEntity != null; }

    public int getLightEmission() { return block.properties().light; }

    public boolean canBeReplaced() { return block.properties().replaceable; }

    /** Whether it has a collider (doors read their open state). */
    public boolean blocksMotion() { return !getCollisionShape(null, BlockPos.ZERO).isEmpty(); }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        TreeMap<Property<?>, Comparable<?>> changed = new TreeMap<>((a, b) -> a.getName().compareTo(b.getName()));
        changed.putAll(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public FluidState getFluidState() { return block.getFluidState(this); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return block.getCollisionShape(this, level, pos); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.getShape(this, level, pos); }

    /** Whether the face is a full, solid square that can carry things standing on it. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // A face counts as sturdy only when the whole collision shape is a full cube, so unlike
        // Minecraft the flat bottom of a half-height shape is not sturdy here.
        return getCollisionShape(level, pos).isFullBlock();
    }

    @Override public boolean equals(Object other) { return other instanceof BlockState s && s.block == block && s.values.equals(values); }

    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() {
        String name = "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}";
        return values.isEmpty() ? name : name + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + e.getValue().toString().toLowerCase(java.util.Locale.ROOT))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
