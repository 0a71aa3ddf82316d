// Stand-in for Minecraft's StatusEffect (intermediary class_1291): an effect kind; the stand-in applies wither, poison and regeneration over time; not the game.
package net.minecraft;

public class class_1291 {
    private final String id;
    private final boolean beneficial;

    public class_1291(String id, boolean beneficial) { this.id = id; this.beneficial = beneficial; }

    public boolean method_5573() { return beneficial; }
    public String method_5567() { return "effect.minecraft." + id; }
    public String id() { return id; }

    @Override public String toString() { return "minecraft:" + id; }
}
