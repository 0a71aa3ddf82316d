// Stand-in for Minecraft's DataComponents: the item components the project checks.
package net.minecraft.core.component;

public final class DataComponents {
    /** Present on tools (the value is the mining speed). */
    public static final DataComponentType<Float> TOOL = new DataComponentType<>("minecraft:tool");
    /** Present on food (the value is the nutrition). */
    public static final DataComponentType<Integer> FOOD = new DataComponentType<>("minecraft:food");

    private DataComponents() {}
}
