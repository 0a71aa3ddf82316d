// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304): hands and armour slots; not the game.
package net.minecraft;

public enum class_1304 {
    field_6173, field_6171, field_6166, field_6172, field_6174, field_6169
}
