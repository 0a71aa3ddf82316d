// Stand-in for Minecraft's MathHelper (intermediary class_3532): the few maths helpers 003 calls; not the game.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    /**
     * These are exact Math.sin and Math.cos, unlike Minecraft's lookup table, which only
     * approximates.
     */
    public static float method_15374(float radians) { return (float) Math.sin(radians); }
    public static float method_15362(float radians) { return (float) Math.cos(radians); }
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
    public static int method_15357(double value) { return (int) Math.floor(value); }
    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static float method_15363(float value, float min, float max) { return Math.min(Math.max(value, min), max); }
    public static double method_15350(double value, double min, double max) { return Math.min(Math.max(value, min), max); }
}
