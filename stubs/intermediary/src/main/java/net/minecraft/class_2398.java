// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the particle kinds 003 shows (ids not known to the stand-in are named by field); not the game.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    /**
     * None of these is registered in a particle-type registry here, unlike Minecraft's
     * ParticleTypes.
     */
    public static final class_2400 field_11201 = new class_2400("heart");
    public static final class_2400 field_11205 = new class_2400("crit");
    public static final class_2396<class_2388> field_11206 = new class_2396<>("falling_dust");
    public static final class_2400 field_11207 = new class_2400("end_rod");
    public static final class_2400 field_11209 = new class_2400("damage_indicator");
    public static final class_2400 field_11214 = new class_2400("portal");
    public static final class_2400 field_11215 = new class_2400("enchant");
    public static final class_2400 field_11216 = new class_2400("dragon_breath");
    public static final class_2400 field_11220 = new class_2400("totem_of_undying");
    public static final class_2400 field_11221 = new class_2400("explosion_emitter");
    public static final class_2400 field_11223 = new class_2400("dripping_lava");
    public static final class_2400 field_11224 = new class_2400("note");
    public static final class_2400 field_11233 = new class_2400("squid_ink");
    public static final class_2400 field_11237 = new class_2400("large_smoke");
    public static final class_2400 field_11239 = new class_2400("lava");
    public static final class_2400 field_11240 = new class_2400("flame");
    public static final class_2400 field_11249 = new class_2400("witch");
    public static final class_2400 field_11251 = new class_2400("smoke");
    public static final class_2400 field_17430 = new class_2400("campfire_cosy_smoke");
    public static final class_2400 field_17909 = new class_2400("flash");
    public static final class_2400 field_20534 = new class_2400("dripping_honey");
    public static final class_2400 field_22246 = new class_2400("soul_fire_flame");
    /**
     * Here the field name is used as the id, so toString prints minecraft:field_22446 rather than
     * the id the game registers.
     */
    public static final class_2400 field_22446 = new class_2400("field_22446");
    public static final class_2400 field_23114 = new class_2400("soul");
    public static final class_2400 field_23190 = new class_2400("reverse_portal");
    public static final class_2400 field_28013 = new class_2400("field_28013");
    public static final class_2400 field_29643 = new class_2400("field_29643");
    public static final class_2400 field_29644 = new class_2400("field_29644");
}
