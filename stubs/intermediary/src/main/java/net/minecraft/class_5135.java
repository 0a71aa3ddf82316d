// Stand-in for Minecraft's DefaultAttributeRegistry (intermediary class_5135): attribute defaults per entity type, vanilla ones and those mods register; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5135 {
    private static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>();

    static {
        // This stub has defaults for only these six types and the player, unlike Minecraft, which
        // has them for every living entity type.
        for (class_1299<?> t : new class_1299<?>[] { class_1299.field_6051, class_1299.field_6137, class_1299.field_6076, class_1299.field_6046, class_1299.field_6079, class_1299.field_6091 })
            DEFAULTS.put(t, class_1588.method_26918().method_26868(class_5134.field_23719, 0.25).method_26866());
        DEFAULTS.put(class_1299.field_6097, class_1657.method_26956().method_26866());
    }

    private class_5135() {}

    public static synchronized class_5132 method_26873(class_1299<? extends class_1309> type) {
        class_5132 c = DEFAULTS.get(type);
        if (c == null) throw new IllegalStateException("Entity " + type + " has no attributes");
        return c;
    }

    public static synchronized boolean method_26875(class_1299<?> type) { return DEFAULTS.containsKey(type); }

    public static synchronized void put(class_1299<? extends class_1309> type, class_5132 container) { DEFAULTS.put(type, container); }
}
