// Stand-in for Minecraft's Mth: the float trigonometry and flooring the project calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }
}
