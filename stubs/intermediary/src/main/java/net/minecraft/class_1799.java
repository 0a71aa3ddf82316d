// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item with a count and damage; not the game.
package net.minecraft;

import java.util.function.Consumer;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count, damage;

    public class_1799(class_1935 item) { this(item, 1); }
    public class_1799(class_1935 item, int count) { this.item = item == null ? null : item.method_8389(); this.count = count; }

    public boolean method_7960() { return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_31574(class_1792 other) { return method_7909() == other; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7934(int amount) { count -= amount; }
    public void method_7933(int amount) { count += amount; }
    public int method_7914() { return item == null ? 0 : item.method_7882(); }

    public int method_7936() { return item == null ? 0 : item.settings.maxDamage; }
    public boolean method_7963() { return method_7936() > 0; }
    public int method_7919() { return damage; }
    public void method_7974(int damage) { this.damage = Math.max(0, Math.min(damage, method_7936())); }

    /** Wears the stack by amount (not in creative); past its max damage it breaks: one is used up and the callback runs. */
    public void method_7956(int amount, class_3218 world, class_3222 player, Consumer<class_1792> breakCallback) {
        // Unlike the game, enchantments such as Unbreaking never lower the amount of wear here.
        if (!method_7963() || amount <= 0 || (player != null && player.method_31549().field_7477)) return;
        int next = damage + amount;
        method_7974(next);
        if (next >= method_7936()) {
            class_1792 broken = item;
            method_7934(1);
            damage = 0;
            breakCallback.accept(broken);
        }
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        return copy;
    }

    public class_2561 method_7964() { return class_2561.method_43471(method_7909().method_7876()); }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
