// Stand-in for Minecraft's TrackedDataHandler (intermediary class_2941): how a tracked value is copied; not the game.
package net.minecraft;

public interface class_2941<T> {
    default T method_12714(T value) { return value; }
}
