// Stand-in for Minecraft's Direction (intermediary class_2350): the six block faces; not the game.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1), field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    final int offsetX, offsetY, offsetZ;

    class_2350(int x, int y, int z) { offsetX = x; offsetY = y; offsetZ = z; }

    public int method_10148() { return offsetX; }
    public int method_10164() { return offsetY; }
    public int method_10165() { return offsetZ; }

    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036; case field_11036 -> field_11033; case field_11043 -> field_11035;
            case field_11035 -> field_11043; case field_11039 -> field_11034; case field_11034 -> field_11039;
        };
    }
}
