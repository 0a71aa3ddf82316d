// Stand-in for Minecraft's AttributeInstance: one entity's value of an attribute.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Holder<Attribute> getAttribute() { return attribute; }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(double value) { baseValue = value; }

    /**
     * Only the base value counts here; vanilla applies modifiers before clamping.
     */
    public double getValue() { return attribute.value().sanitizeValue(baseValue); }
}
