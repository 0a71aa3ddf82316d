// Stand-in for Minecraft's RegistryWrapper (intermediary class_7225): only the WrapperLookup handed to saved data; not the game.
package net.minecraft;

public interface class_7225 {
    /** Stand-in for RegistryWrapper.WrapperLookup: the registries at hand while saving or loading. */
    interface class_7874 {
        class_7874 STAND_IN = new class_7874() {};
    }
}
