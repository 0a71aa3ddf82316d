// Stand-in for Minecraft's EntityAttributes (intermediary class_5134): the attributes 003's entities set; not the game.
package net.minecraft;

public final class class_5134 {
    private class_5134() {}

    /**
     * Only these seven attributes are registered in this stub, while Minecraft registers many
     * more, such as armor toughness and luck.
     */
    public static final class_6880<class_1320> field_23716 = register("generic.max_health", 20, 1, 1024);
    public static final class_6880<class_1320> field_23717 = register("generic.follow_range", 32, 0, 2048);
    public static final class_6880<class_1320> field_23718 = register("generic.knockback_resistance", 0, 0, 1);
    public static final class_6880<class_1320> field_23719 = register("generic.movement_speed", 0.7, 0, 1024);
    public static final class_6880<class_1320> field_23721 = register("generic.attack_damage", 2, 0, 2048);
    public static final class_6880<class_1320> field_23722 = register("generic.attack_knockback", 0, 0, 5);
    public static final class_6880<class_1320> field_23724 = register("generic.armor", 0, 0, 30);

    private static class_6880<class_1320> register(String id, double fallback, double min, double max) {
        class_1320 a = class_2378.method_10230(class_7923.field_41190, class_2960.method_60655("minecraft", id), new class_1320("attribute.name." + id, fallback, min, max));
        return class_7923.field_41190.method_47983(a);
    }
}
