// Stand-in for Minecraft's RegistryKeys (intermediary class_7924): the keys naming each registry; not the game.
package net.minecraft;

public final class class_7924 {
    private class_7924() {}

    /**
     * Only eight registry keys are defined in this stub, out of the many Minecraft has.
     */
    public static final class_5321<class_2378<class_3414>> field_41225 = key("sound_event");
    public static final class_5321<class_2378<class_2248>> field_41254 = key("block");
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = key("entity_type");
    public static final class_5321<class_2378<class_1792>> field_41197 = key("item");
    public static final class_5321<class_2378<class_1761>> field_44688 = key("item_group");
    public static final class_5321<class_2378<class_1291>> field_41208 = key("mob_effect");
    public static final class_5321<class_2378<class_1320>> field_41251 = key("attribute");
    public static final class_5321<class_2378<class_1937>> field_41223 = key("dimension");

    private static <T> class_5321<class_2378<T>> key(String name) { return class_5321.method_29180(class_2960.method_60655("minecraft", name)); }
}
