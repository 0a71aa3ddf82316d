// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 main slots, 4 armour slots and the off hand; not the game.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public final class_1799[] field_7547 = new class_1799[36];
    public final class_1799[] field_7548 = new class_1799[4];
    public final class_1799[] field_7544 = new class_1799[1];
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        Arrays.fill(field_7547, class_1799.field_8037);
        Arrays.fill(field_7548, class_1799.field_8037);
        Arrays.fill(field_7544, class_1799.field_8037);
    }

    public int method_5439() { return 41; }

    public class_1799 method_5438(int slot) {
        if (slot < 36) return field_7547[slot];
        if (slot < 40) return field_7548[slot - 36];
        return field_7544[0];
    }

    public void method_5447(int slot, class_1799 stack) {
        if (slot < 36) field_7547[slot] = stack;
        else if (slot < 40) field_7548[slot - 36] = stack;
        else field_7544[0] = stack;
    }

    public class_1799 method_7391() { return field_7547[field_7545]; }

    /** Merges into stacks of the same item, then the first empty slot; what fits is taken out of the stack. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 s = field_7547[i];
            if (!s.method_7960() && s.method_7909() == stack.method_7909() && !s.method_7963()) {
                int move = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                if (move > 0) { s.method_7933(move); stack.method_7934(move); }
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (field_7547[i].method_7960()) {
                field_7547[i] = stack.method_7972();
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }

    /** The stand-in's inventory tick: every stack's inventoryTick, the selected main-hand slot flagged. */
    public void method_7381() {
        for (int i = 0; i < 36; i++) tickStack(field_7547[i], i, i == field_7545);
        for (int i = 0; i < 4; i++) tickStack(field_7548[i], i, false);
        tickStack(field_7544[0], 0, false);
    }

    private void tickStack(class_1799 stack, int slot, boolean selected) {
        if (!stack.method_7960()) stack.method_7909().method_7888(stack, field_7546.method_37908(), field_7546, slot, selected);
    }
}
