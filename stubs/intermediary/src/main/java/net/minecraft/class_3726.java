// Stand-in for Minecraft's ShapeContext (intermediary class_3726): who asks for a shape; not the game.
package net.minecraft;

public interface class_3726 {
    static class_3726 method_16194() { return new class_3726() {}; }
}
