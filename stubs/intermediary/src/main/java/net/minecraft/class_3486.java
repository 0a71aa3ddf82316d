// Stand-in for Minecraft's FluidTags (intermediary class_3486): the water tag; not the game.
package net.minecraft;

public final class class_3486 {
    private class_3486() {}

    public static final class_6862<Object> field_15517 = new class_6862<>(null, class_2960.method_60655("minecraft", "water"));
}
