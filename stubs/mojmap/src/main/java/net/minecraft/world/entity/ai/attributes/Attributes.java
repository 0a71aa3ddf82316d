// Stand-in for Minecraft's Attributes: the vanilla entity stats in use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = create("max_health", 20, 1, 1024);
    public static final Holder<Attribute> MOVEMENT_SPEED = create("movement_speed", 0.7, 0, 1024);
    public static final Holder<Attribute> FOLLOW_RANGE = create("follow_range", 32, 0, 2048);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = create("knockback_resistance", 0, 0, 1);
    public static final Holder<Attribute> ATTACK_DAMAGE = create("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ARMOR = create("armor", 0, 0, 30);

    private Attributes() {}

    /**
     * Holders here are direct and unregistered; vanilla registers each attribute in the built-in
     * registry.
     */
    private static Holder<Attribute> create(String name, double defaultValue, double min, double max) {
        return Holder.direct(new Attribute("attribute.name." + name, defaultValue, min, max));
    }
}
