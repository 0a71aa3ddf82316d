// Stand-in for Minecraft's SwordItem (intermediary class_1829): an item made of a tool material; not the game.
package net.minecraft;

public class class_1829 extends class_1792 {
    private final class_1832 material;

    public class_1829(class_1832 material, class_1792.class_1793 settings) {
        super(settings);
        this.material = material;
    }

    public class_1832 method_8022() { return material; }
}
