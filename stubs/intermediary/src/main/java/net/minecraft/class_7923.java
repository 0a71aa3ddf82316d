// Stand-in for Minecraft's Registries (intermediary class_7923): the registries 003 registers into; not the game.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    /**
     * Only seven registries exist in this stub, while Minecraft has many more, such as fluids and
     * particle types.
     */
    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_7924.field_41225);
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254);
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.field_41266);
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_7924.field_44688);
    public static final class_2378<class_1291> field_41174 = new class_2378<>(class_7924.field_41208);
    public static final class_2378<class_1320> field_41190 = new class_2378<>(class_7924.field_41251);
}
