// Stand-in for Minecraft's TypeFilter (intermediary class_5575): narrows entities to one kind; not the game.
package net.minecraft;

public interface class_5575<B, T extends B> {
    T method_31796(B obj);
    Class<? extends B> method_31794();
}
