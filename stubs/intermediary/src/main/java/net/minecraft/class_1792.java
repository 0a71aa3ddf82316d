// Stand-in for Minecraft's Item (intermediary class_1792): an item kind, its settings and the callbacks players trigger; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
    /** Blocks with their item form, filled by BlockItem. */
    public static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();
    protected final class_1793 settings;

    public class_1792(class_1793 settings) { this.settings = settings; }

    @Override public class_1792 method_8389() { return this; }
    public int method_7882() { return settings.maxCount; }
    public class_1814 rarity() { return settings.rarity; }
    public boolean fireproof() { return settings.fireproof; }
    public class_1799 method_7854() { return new class_1799(this); }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); }

    /** Right-click with the item in hand. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (method_7881(stack, user) > 0) {
            user.method_6019(hand);
            return class_1271.method_22428(stack);
        }
        return class_1271.method_22430(stack);
    }

    /** After the attacker hits the target with this stack. */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return false; }
    /** Every tick for each stack in a player's inventory. */
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {}
    /** When the user lets go before the use time runs out. */
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {}
    /** When the use time runs out. */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) { return stack; }
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8952; }
    public int method_7881(class_1799 stack, class_1309 user) { return 0; }

    @Override public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "unregistered" : id.toString();
    }

    /** Stand-in for Item.Settings. */
    public static class class_1793 {
        int maxCount = 64, maxDamage;
        class_1814 rarity = class_1814.field_8906;
        boolean fireproof;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1793 method_7895(int maxDamage) { this.maxDamage = maxDamage; this.maxCount = 1; return this; }
        public class_1793 method_7894(class_1814 rarity) { this.rarity = rarity; return this; }
        public class_1793 method_24359() { fireproof = true; return this; }
    }
}
