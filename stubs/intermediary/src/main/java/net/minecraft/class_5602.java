// Stand-in for Minecraft's EntityModelLayers (intermediary class_5602): the player model layer 003's renderers use; not the game.
package net.minecraft;

public final class class_5602 {
    private class_5602() {}

    public static final class_5601 field_27577 = new class_5601(class_2960.method_60655("minecraft", "player"), "main");
}
