// Stand-in for Minecraft's EntityPose (intermediary class_4050): standing is the only pose the stand-in knows; not the game.
package net.minecraft;

public enum class_4050 {
    field_18076
}
