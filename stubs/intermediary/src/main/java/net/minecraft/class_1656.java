// Stand-in for Minecraft's PlayerAbilities (intermediary class_1656): the creative-mode flag and friends; not the game.
package net.minecraft;

public class class_1656 {
    public boolean field_7480, field_7479, field_7478, field_7477;
}
