// Stand-in for Minecraft's DataComponentType: the kind of a component an item stack may carry.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
