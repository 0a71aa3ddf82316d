// Stand-in for Minecraft's EntityAttribute (intermediary class_1320): a named value with its default and bounds; not the game.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback, min, max;

    public class_1320(String translationKey, double fallback, double min, double max) {
        this.translationKey = translationKey;
        this.fallback = fallback;
        this.min = min;
        this.max = max;
    }

    public double method_6192() { return fallback; }
    public double method_6165(double value) { return Math.max(min, Math.min(max, value)); }
    public String method_26830() { return translationKey; }
}
