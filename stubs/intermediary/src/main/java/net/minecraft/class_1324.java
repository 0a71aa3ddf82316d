// Stand-in for Minecraft's EntityAttributeInstance (intermediary class_1324): one entity's base value of an attribute; not the game.
package net.minecraft;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private double baseValue;

    public class_1324(class_6880<class_1320> attribute, double baseValue) { this.attribute = attribute; this.baseValue = baseValue; }

    public class_6880<class_1320> method_6198() { return attribute; }
    public double method_6201() { return baseValue; }
    public void method_6192(double value) { baseValue = value; }
    public double method_6194() { return attribute.comp_349().method_6165(baseValue); }
}
