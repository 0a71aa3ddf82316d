// Stand-in for Minecraft's SpawnGroup (intermediary class_1311): an entity type's spawn category; not the game.
package net.minecraft;

public enum class_1311 {
    field_6302, field_6294, field_17715
}
