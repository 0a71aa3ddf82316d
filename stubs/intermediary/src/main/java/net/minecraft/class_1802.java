// Stand-in for Minecraft's Items (intermediary class_1802): the vanilla items 003 names (ids not known to the stand-in are named by field); not the game.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8477 = register("diamond");
    public static final class_1792 field_8687 = register("emerald");
    public static final class_1792 field_8695 = register("gold_ingot");
    public static final class_1792 field_8620 = register("iron_ingot");
    public static final class_1792 field_8606 = register("bone");
    public static final class_1792 field_8713 = register("coal");
    public static final class_1792 field_8725 = register("redstone");
    public static final class_1792 field_8054 = register("field_8054");
    public static final class_1792 field_8281 = register("field_8281");
    /**
     * Unlike the game, where netherite items resist fire, the netherite entries here lack the
     * fireproof setting, and the tools carry only a max damage.
     */
    public static final class_1792 field_22020 = register("netherite_ingot");
    public static final class_1792 field_22022 = register("netherite_sword", new class_1792.class_1793().method_7895(2031));
    public static final class_1792 field_22024 = register("netherite_pickaxe", new class_1792.class_1793().method_7895(2031));
    public static final class_1792 field_22025 = register("netherite_axe", new class_1792.class_1793().method_7895(2031));

    private static class_1792 register(String path) {
        return register(path, new class_1792.class_1793());
    }

    private static class_1792 register(String path, class_1792.class_1793 settings) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path), new class_1792(settings));
    }
}
