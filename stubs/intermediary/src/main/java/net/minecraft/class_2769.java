// Stand-in for Minecraft's Property (intermediary class_2769): a named block-state property; not the game.
package net.minecraft;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;

    protected class_2769(String name) { this.name = name; }

    public String method_11899() { return name; }

    @Override public String toString() { return name; }
}
