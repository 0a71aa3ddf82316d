// Stand-in for Minecraft's PassiveEntity (intermediary class_1296): an animal-like mob; not the game.
package net.minecraft;

public abstract class class_1296 extends class_1308 {
    protected class_1296(class_1299<? extends class_1296> type, class_1937 world) { super(type, world); }
}
