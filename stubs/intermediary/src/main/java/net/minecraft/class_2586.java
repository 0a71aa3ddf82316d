// Stand-in for Minecraft's BlockEntity (intermediary class_2586): per-position data kept beside a block; not the game.
package net.minecraft;

public abstract class class_2586 {
    protected final class_2338 pos;
    protected class_2680 cachedState;
    protected class_1937 world;
    private boolean dirty;

    protected class_2586(class_2338 pos, class_2680 state) { this.pos = pos; this.cachedState = state; }

    public class_2338 method_11016() { return pos; }
    public class_2680 method_11010() { return cachedState; }
    public class_1937 method_10997() { return world; }
    public void method_31662(class_1937 world) { this.world = world; }
    public void method_5431() { dirty = true; }
    public boolean isDirty() { return dirty; }
}
