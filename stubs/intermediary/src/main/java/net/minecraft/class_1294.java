// Stand-in for Minecraft's StatusEffects (intermediary class_1294): the vanilla effects 003 gives; not the game.
package net.minecraft;

/**
 * Registers only some of the game's effects; haste and instant health, among others, have no field
 * here. Each effect also takes a beneficial flag instead of the game's category and colour.
 */
public final class class_1294 {
    private class_1294() {}

    public static final class_6880<class_1291> field_5904 = register("speed", true);
    public static final class_6880<class_1291> field_5909 = register("slowness", false);
    public static final class_6880<class_1291> field_5901 = register("mining_fatigue", false);
    public static final class_6880<class_1291> field_5910 = register("strength", true);
    public static final class_6880<class_1291> field_5913 = register("jump_boost", true);
    public static final class_6880<class_1291> field_5916 = register("nausea", false);
    public static final class_6880<class_1291> field_5924 = register("regeneration", true);
    public static final class_6880<class_1291> field_5907 = register("resistance", true);
    public static final class_6880<class_1291> field_5918 = register("fire_resistance", true);
    public static final class_6880<class_1291> field_5923 = register("water_breathing", true);
    public static final class_6880<class_1291> field_5905 = register("invisibility", true);
    public static final class_6880<class_1291> field_5919 = register("blindness", false);
    public static final class_6880<class_1291> field_5925 = register("night_vision", true);
    public static final class_6880<class_1291> field_5903 = register("hunger", false);
    public static final class_6880<class_1291> field_5911 = register("weakness", false);
    public static final class_6880<class_1291> field_5899 = register("poison", false);
    public static final class_6880<class_1291> field_5920 = register("wither", false);
    public static final class_6880<class_1291> field_5898 = register("absorption", true);
    public static final class_6880<class_1291> field_5912 = register("glowing", false);
    public static final class_6880<class_1291> field_5902 = register("levitation", false);
    public static final class_6880<class_1291> field_5908 = register("unluck", false);
    public static final class_6880<class_1291> field_5906 = register("slow_falling", true);
    public static final class_6880<class_1291> field_5922 = register("saturation", true);
    public static final class_6880<class_1291> field_5900 = register("dolphins_grace", true);
    public static final class_6880<class_1291> field_16595 = register("bad_omen", false);
    public static final class_6880<class_1291> field_38092 = register("darkness", false);

    private static class_6880<class_1291> register(String id, boolean beneficial) {
        class_1291 e = class_2378.method_10230(class_7923.field_41174, class_2960.method_60655("minecraft", id), new class_1291(id, beneficial));
        return class_7923.field_41174.method_47983(e);
    }
}
