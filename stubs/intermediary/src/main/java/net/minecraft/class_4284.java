// Stand-in for Minecraft's DataFixTypes (intermediary class_4284): the data-fixer kind of a saved file; the stand-in has no data fixer; not the game.
package net.minecraft;

public enum class_4284 {
    field_19212
}
