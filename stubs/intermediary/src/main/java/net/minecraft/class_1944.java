// Stand-in for Minecraft's LightType (intermediary class_1944): sky or block light; not the game.
package net.minecraft;

public enum class_1944 {
    field_9284, field_9282
}
