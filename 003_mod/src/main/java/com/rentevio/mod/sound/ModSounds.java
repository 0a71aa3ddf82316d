/*
 * Holds one registered sound constant per name. Each one is created while the class is statically
 * initialized, by the private register(String) helper, which turns the short name into a
 * mod-namespaced id and registers a class_3414 built from that id. Nothing is registered until the
 * class is first touched. The public no-argument register() exists to be called once at startup:
 * that call forces static initialization, which runs every field initializer from top to bottom
 * before the log line prints.
 */
package com.rentevio.mod.sound;

import com.rentevio.mod.HerobrineMod;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {

    /**
     * Initializers run in declaration order, so ids are registered in the order the fields appear.
     * A new field added here is registered along with the rest, with no separate list to update.
     */
    public static final class_3414 WHISPER          = register("whisper");
    public static final class_3414 FOOTSTEPS        = register("footsteps");
    public static final class_3414 DISTANT_SCREAM   = register("distant_scream");
    public static final class_3414 HEARTBEAT        = register("heartbeat");

    public static final class_3414 APPEAR           = register("appear");
    public static final class_3414 VANISH           = register("vanish");
    public static final class_3414 LAUGH            = register("laugh");
    public static final class_3414 ALTAR_ACTIVATE   = register("altar_activate");

    public static final class_3414 CURSED_STEP      = register("cursed_step");
    public static final class_3414 BOSS_ROAR        = register("boss_roar");
    public static final class_3414 THUNDER_CRACK    = register("thunder_crack");
    public static final class_3414 PORTAL_HUM       = register("portal_hum");
    public static final class_3414 CHANT            = register("chant");
    public static final class_3414 SCREECH          = register("screech");

    public static final class_3414 DRONE            = register("drone");
    public static final class_3414 CURSED_BOW_SHOT  = register("cursed_bow_shot");
    public static final class_3414 DARK_HEART_PULSE = register("dark_heart_pulse");
    public static final class_3414 NIGHTMARE_BED_USE = register("nightmare_bed_use");

    public static final class_3414 EYE_OPEN = register("eye_open");
    public static final class_3414 SHADOW_SPLIT = register("shadow_split");
    public static final class_3414 CLONE_AMBIENT = register("clone_ambient");
    public static final class_3414 CURSED_COMPASS_SPIN = register("cursed_compass_spin");
    public static final class_3414 TOTEM_SAVE = register("totem_save");
    public static final class_3414 VOID_RUMBLE = register("void_rumble");
    public static final class_3414 BLOOD_DRIP = register("blood_drip");
    public static final class_3414 DIMENSION_GATE = register("dimension_gate");
    
    public static final class_3414 PHANTOM_LAUGH     = register("phantom_laugh");
    public static final class_3414 EARTHQUAKE         = register("earthquake");
    public static final class_3414 TIME_FREEZE         = register("time_freeze");
    public static final class_3414 POSSESSION          = register("possession");
    public static final class_3414 APOCALYPSE_HORN    = register("apocalypse_horn");
    
    // ─── Ambiances ──────────────────────────────────────────────────────
    public static final class_3414 CURSED_AMBIENCE    = register("music.cursed_ambience");

    private static class_3414 register(String name) {
        class_2960 id = HerobrineMod.id(name);
        // The same id object is used both as the registry key and inside the value built by
        // class_3414.method_47908, so the key each constant is registered under matches the id it
        // carries. The registration call's return value is what the constant holds.
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /**
     * The body only logs. The work is done by static initialization, which the JVM runs before
     * this static method executes, so every constant above is registered by the time the message
     * prints.
     */
    public static void register() {
        // Classes are initialized when accessed – this just ensures the static block runs.
        HerobrineMod.LOGGER.info("[Herobrine] Registered all sounds (v5.0 apocalypse - 29 sounds).");
    }
}
