// Stand-in for Minecraft's ItemConvertible (intermediary class_1935): anything with an item form; not the game.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
