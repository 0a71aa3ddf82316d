// Stand-in for Minecraft's ActionResult (intermediary class_1269): how an interaction ended; not the game.
package net.minecraft;

public enum class_1269 {
    field_5812, field_21466, field_5811, field_5814, field_52422;

    public boolean method_23665() { return this == field_5812 || this == field_21466 || this == field_52422; }
}
