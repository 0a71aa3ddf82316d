// Stand-in for Minecraft's PlayerEntityModel (intermediary class_591): a biped model built on a model part; not the game.
package net.minecraft;

public class class_591<T extends class_1309> {
    private final class_630 root;
    private final boolean thinArms;

    public class_591(class_630 root, boolean thinArms) { this.root = root; this.thinArms = thinArms; }

    public class_630 root() { return root; }
    public boolean thinArms() { return thinArms; }
}
