// Stand-in for Minecraft's block state Property: a named property with its allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public abstract List<T> getPossibleValues();

    public String getName(T value) { return String.valueOf(value).toLowerCase(java.util.Locale.ROOT); }

    @Override public String toString() { return name; }
}
