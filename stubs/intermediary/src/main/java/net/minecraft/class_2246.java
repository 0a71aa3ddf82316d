// Stand-in for Minecraft's Blocks (intermediary class_2246): the vanilla blocks 003 and the stand-in's ground use (ids not known to the stand-in are named by field); not the game.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    /**
     * Sets blast resistance equal to hardness; in the game several blocks resist more, such as
     * stone with hardness 1.5 but resistance 6, and cobblestone with 2 and 6.
     */
    private static class_4970.class_2251 s(float hardness) { return class_4970.class_2251.method_9637().method_9629(hardness, hardness); }

    public static final class_2248 field_10124 = register("air", new class_2189(s(0).method_9634()));
    public static final class_2248 field_10340 = register("stone", new class_2248(s(1.5f).method_29292()));
    public static final class_2248 field_28888 = register("deepslate", new class_2248(s(3).method_29292()));
    public static final class_2248 field_10219 = register("grass_block", new class_2372(s(0.6f).method_9640()));
    public static final class_2248 field_10566 = register("dirt", new class_2248(s(0.5f)));
    public static final class_2248 field_10445 = register("cobblestone", new class_2248(s(2).method_29292()));
    public static final class_2248 field_9989 = register("mossy_cobblestone", new class_2248(s(2).method_29292()));
    public static final class_2248 field_10056 = register("stone_bricks", new class_2248(s(1.5f).method_29292()));
    public static final class_2248 field_10161 = register("oak_planks", new class_2248(s(2)));
    public static final class_2248 field_9975 = register("spruce_planks", new class_2248(s(2)));
    public static final class_2248 field_10148 = register("birch_planks", new class_2248(s(2)));
    public static final class_2248 field_10075 = register("dark_oak_planks", new class_2248(s(2)));
    public static final class_2248 field_10431 = register("oak_log", new class_2248(s(2)));
    public static final class_2248 field_10037 = register("spruce_log", new class_2248(s(2)));
    public static final class_2248 field_10511 = register("birch_log", new class_2248(s(2)));
    public static final class_2248 field_10010 = register("dark_oak_log", new class_2248(s(2)));
    public static final class_2248 field_10620 = register("oak_fence", new class_2248(s(2)));
    public static final class_2248 field_10102 = register("sand", new class_2248(s(0.5f)));
    public static final class_2248 field_10255 = register("gravel", new class_2248(s(0.6f)));
    public static final class_2248 field_10540 = register("obsidian", new class_2248(class_4970.class_2251.method_9637().method_9629(50, 1200).method_29292()));
    public static final class_2248 field_10033 = register("glass", new class_2248(s(0.3f).method_22488()));
    public static final class_2248 field_10285 = register("glass_pane", new class_2248(s(0.3f).method_22488()));
    public static final class_2248 field_10002 = register("redstone_block", new class_2248(s(5).method_29292()));
    public static final class_2248 field_10171 = register("field_10171", new class_2248(s(1)));
    public static final class_2248 field_10036 = register("fire", new class_2248(s(0).method_9634().method_9631(st -> 15)));
    public static final class_2248 field_10336 = register("torch", new class_2248(s(0).method_9634().method_9631(st -> 14)));
    public static final class_2248 field_10099 = register("wall_torch", new class_2248(s(0).method_9634().method_9631(st -> 14)));
    /**
     * Gives light 7 in every state; the game's redstone torch gives 7 only while it is lit.
     */
    public static final class_2248 field_10523 = register("redstone_torch", new class_2248(s(0).method_9634().method_9631(st -> 7)));
    public static final class_2248 field_10034 = register("chest", new class_2281(s(2.5f)));
    public static final class_2248 field_10382 = register("water", new class_2404(class_3610.WATER, s(100).method_9634()));
    public static final class_2248 field_9987 = register("bedrock", new class_2248(class_4970.class_2251.method_9637().method_9629(-1, 3600000)));
    public static final class_2248 field_10515 = register("netherrack", new class_2248(s(0.4f).method_29292()));
    public static final class_2248 field_10471 = register("end_stone", new class_2248(s(3).method_29292()));

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", path), block);
    }
}
