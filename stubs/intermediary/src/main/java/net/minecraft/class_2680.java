// Stand-in for Minecraft's BlockState (intermediary class_2680): a block with its property values; not the game.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> properties;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> properties) {
        this.block = block;
        this.properties = Collections.unmodifiableMap(properties);
    }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 other) { return block == other; }
    public boolean method_26215() { return block instanceof class_2189; }
    public boolean method_31709() { return block instanceof class_2343; }
    public int method_26213() { return block.settings.luminance.applyAsInt(this); }
    public float method_26214(class_1922 world, class_2338 pos) { return block.settings.hardness; }
    public class_3610 method_26227() { return block instanceof class_2404 fluid ? fluid.fluid : class_3610.EMPTY; }

    /** Collidable blocks are full cubes here, so each counts as solid on every side. */
    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 side) { return blocksMovement(); }
    public boolean method_26212(class_1922 world, class_2338 pos) { return blocksMovement() && block.settings.solidBlock.test(this, world, pos); }

    /** Whether entities collide with it (not air, not a fluid, not a no-collision block). */
    public boolean blocksMovement() { return !method_26215() && block.settings.collidable && !(block instanceof class_2404); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Object v = properties.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) v;
    }

    /**
     * Each call builds a new state object, while Minecraft returns the one shared state for each
     * combination, so states from here match by equals but not by ==.
     */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!properties.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(properties);
        // Any value is accepted; Minecraft throws when the value is not one the property allows.
        copy.put(property, value);
        return new class_2680(block, copy);
    }

    public boolean method_28498(class_2769<?> property) { return properties.containsKey(property); }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.properties.equals(properties); }
    @Override public int hashCode() { return block.hashCode() * 31 + properties.hashCode(); }
    @Override public String toString() { return block + (properties.isEmpty() ? "" : properties.toString()); }
}
