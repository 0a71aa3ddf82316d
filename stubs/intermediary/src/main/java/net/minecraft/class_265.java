// Stand-in for Minecraft's VoxelShape (intermediary class_265): one box or none; not the game.
package net.minecraft;

public final class class_265 {
    final class_238 box;

    class_265(class_238 box) { this.box = box; }

    public boolean method_1110() { return box == null; }
    public class_238 method_1107() { return box; }
}
