// Stand-in for Minecraft's ChestBlockEntity (intermediary class_2595): a chest's 27 item slots; not the game.
package net.minecraft;

import java.util.Arrays;

public class class_2595 extends class_2586 {
    private final class_1799[] stacks = new class_1799[27];

    public class_2595(class_2338 pos, class_2680 state) {
        super(pos, state);
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public int method_5439() { return stacks.length; }
    public class_1799 method_5438(int slot) { return stacks[slot]; }
    /**
     * Unlike the game, which rolls pending loot and caps the stack's count, this stores the stack
     * as given.
     */
    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; method_5431(); }
    public boolean method_5442() { return Arrays.stream(stacks).allMatch(class_1799::method_7960); }
}
