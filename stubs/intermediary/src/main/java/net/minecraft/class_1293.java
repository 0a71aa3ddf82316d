// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293): an effect with its remaining ticks and amplifier (0..255); not the game.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration, amplifier;
    private final boolean ambient, showParticles, showIcon;

    public class_1293(class_6880<class_1291> type, int duration) { this(type, duration, 0); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier) { this(type, duration, amplifier, false, true, true); }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = Math.max(0, Math.min(255, amplifier));
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_6880<class_1291> method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean method_5591() { return ambient; }
    public boolean method_5581() { return showParticles; }
    public boolean method_5592() { return showIcon; }

    /** Takes the other's level if higher, or its length if the level is the same and it lasts longer. */
    public boolean method_5590(class_1293 that) {
        if (that.amplifier > amplifier) { amplifier = that.amplifier; duration = that.duration; return true; }
        if (that.amplifier == amplifier && that.duration > duration) { duration = that.duration; return true; }
        return false;
    }

    /** One tick: counts down; false once it has run out. */
    boolean tick() { return --duration > 0; }

    @Override public String toString() { return type.comp_349() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
