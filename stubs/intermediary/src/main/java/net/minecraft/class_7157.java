// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157): registries handed to command registration; not the game.
package net.minecraft;

public interface class_7157 {
    class_7157 STAND_IN = new class_7157() {};
}
