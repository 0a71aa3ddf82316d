// Stand-in for Minecraft's WorldChunk (intermediary class_2818): a 16x16 column of a world, named by its position; not the game.
package net.minecraft;

public class class_2818 {
    private final class_1937 world;
    private final class_1923 pos;

    public class_2818(class_1937 world, class_1923 pos) { this.world = world; this.pos = pos; }

    public class_1923 method_12004() { return pos; }
    public class_1937 method_12200() { return world; }
}
