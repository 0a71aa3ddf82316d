/*
 * Creates and registers every item of the mod in static final fields. Each field passes a registry
 * name and a freshly built item to the private register helper. Registration is a side effect of
 * class initialization, so calling the public register() method only forces that initialization
 * and writes a log line. Items are built from class_1792.class_1793 chains of calls such as
 * method_7895, method_7889, method_7894 and method_24359. Several weapons share
 * ModToolMaterials.HEROBRINE as their class_1832.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;

import net.minecraft.class_1304;
import net.minecraft.class_1740;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1826;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

/**
 * Static initializers run top to bottom, so items are registered in declaration order. The spawn
 * egg fields read HerobrineMod's entity type fields as they stand at the moment this class
 * initializes.
 */
public class ModItems {

    // === Weapons ===
    public static final class_1792 HEROBRINE_SWORD = register("herobrine_sword",
            new HerobrineSwordItem(ModToolMaterials.HEROBRINE,
                    new class_1792.class_1793().method_7895(2048).method_24359()));

    /**
     * The staff and bow take only settings and no class_1832, unlike the sword, PHANTOM_BLADE,
     * BLOOD_FANG, HEROBRINE_SCYTHE and VOID_BLADE, which all pass ModToolMaterials.HEROBRINE.
     */
    public static final class_1792 HEROBRINE_STAFF = register("herobrine_staff",
            new HerobrineStaffItem(new class_1792.class_1793().method_7895(1500).method_24359().method_7894(class_1814.field_8904)));

    public static final class_1792 HEROBRINE_BOW = register("herobrine_bow",
            new HerobrineBowItem(new class_1792.class_1793().method_7895(1200).method_24359().method_7894(class_1814.field_8904)));

    /**
     * Each weapon passes its own method_7895 value alongside the shared material, for example 3000
     * here against 2048 for the sword and 4000 for the scythe.
     */
    public static final class_1792 PHANTOM_BLADE = register("phantom_blade",
            new PhantomBladeItem(ModToolMaterials.HEROBRINE,
                    new class_1792.class_1793().method_7895(3000).method_24359().method_7894(class_1814.field_8904)));

    public static final class_1792 BLOOD_FANG = register("blood_fang",
            new BloodFangItem(ModToolMaterials.HEROBRINE,
                    new class_1792.class_1793().method_7895(2500).method_24359().method_7894(class_1814.field_8904)));

    /**
     * CURSED_BOOK uses method_7889(1) and no method_24359, unlike the weapons above it.
     */
    public static final class_1792 CURSED_BOOK = register("cursed_book",
            new CursedBookItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

    // === Materials ===
    public static final class_1792 GHOST_DUST = register("ghost_dust",
            new GhostDustItem(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8903)));

    public static final class_1792 SACRED_RELIC = register("sacred_relic",
            new SacredRelicItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903).method_24359()));

    /**
     * CURSED_DIAMOND combines method_7889(1) with method_7895, as do AMULET_OF_PROTECTION,
     * SHADOW_CLOAK, CURSED_SCROLL, CURSED_CROWN, DIMENSION_KEY and SOUL_TRAP.
     */
    public static final class_1792 CURSED_DIAMOND = register("cursed_diamond",
            new CursedDiamondItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359().method_7895(100)));

    // === Tools ===
    public static final class_1792 AMULET_OF_PROTECTION = register("amulet_of_protection",
            new AmuletItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903).method_7895(500)));

    public static final class_1792 SHADOW_CLOAK = register("shadow_cloak",
            new ShadowCloakItem(new class_1792.class_1793().method_7889(1).method_7895(800).method_7894(class_1814.field_8904)));

    public static final class_1792 VOID_CRYSTAL = register("void_crystal",
            new VoidCrystalItem(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8904).method_24359()));

    public static final class_1792 CURSED_EMERALD = register("cursed_emerald",
            new CursedEmeraldItem(new class_1792.class_1793().method_7889(4).method_7894(class_1814.field_8904)));

    public static final class_1792 DARK_HEART = register("dark_heart",
            new DarkHeartItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359()));

    public static final class_1792 NIGHTMARE_EYE = register("nightmare_eye",
            new NightmareEyeItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

    /**
     * Only method_7889(1) and method_7894 are set here. HerobrineTotemItem.trySavePlayer finds
     * totems by instanceof HerobrineTotemItem, not through this field.
     */
    public static final class_1792 HEROBRINE_TOTEM = register("herobrine_totem",
            new HerobrineTotemItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

    public static final class_1792 CURSED_COMPASS = register("cursed_compass",
            new CursedCompassItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));

    // === More Weapons ===
    public static final class_1792 HEROBRINE_SCYTHE = register("herobrine_scythe",
            new HerobrineScytheItem(ModToolMaterials.HEROBRINE,
                    new class_1792.class_1793().method_7895(4000).method_24359().method_7894(class_1814.field_8904)));

    public static final class_1792 VOID_BLADE = register("void_blade",
            new VoidBladeItem(ModToolMaterials.HEROBRINE,
                    new class_1792.class_1793().method_7895(3500).method_24359().method_7894(class_1814.field_8904)));

    // === Magic Items ===
    public static final class_1792 CURSED_SCROLL = register("cursed_scroll",
            new CursedScrollItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_7895(100)));

    /**
     * WITHER_ORB and SHADOW_ESSENCE are the only items in this class given class_1814.field_8907.
     */
    public static final class_1792 WITHER_ORB = register("wither_orb",
            new WitherOrbItem(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907)));

    public static final class_1792 TEARS_OF_THE_VOID = register("tears_of_the_void",
            new TearsOfTheVoidItem(new class_1792.class_1793().method_7889(4).method_7894(class_1814.field_8904).method_24359()));

    public static final class_1792 NECRONOMICON = register("necronomicon",
            new NecronomiconItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

    // === Crafting Materials ===
    public static final class_1792 CURSED_CROWN = register("cursed_crown",
            new CursedCrownItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359().method_7895(64)));

    public static final class_1792 DIMENSION_KEY = register("dimension_key",
            new DimensionKeyItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359().method_7895(64)));

    public static final class_1792 SOUL_TRAP = register("soul_trap",
            new SoulTrapItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_7895(500)));

    /**
     * SHADOW_ESSENCE and CURSED_MUSIC_DISC are plain class_1792 instances with no subclass, so
     * they get only the base item behaviour.
     */
    public static final class_1792 SHADOW_ESSENCE = register("shadow_essence",
            new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8907)));

    public static final class_1792 CURSED_MUSIC_DISC = register("cursed_music_disc",
            new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));

    // === Spawn Eggs ===
    public static final class_1792 HEROBRINE_SPAWN_EGG = register("herobrine_spawn_egg",
            new class_1826(HerobrineMod.HEROBRINE_ENTITY_TYPE,
                    0xFFFF, 0x0000, new class_1792.class_1793()));

    /**
     * Both spawn eggs are class_1826 objects built from an entity type read from HerobrineMod, two
     * int arguments and default settings with no chained calls.
     */
    public static final class_1792 SHADOW_CLONE_SPAWN_EGG = register("shadow_clone_spawn_egg",
            new class_1826(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE,
                    0x7700FF, 0x220044, new class_1792.class_1793()));

    // === Armor ===
    public static final class_1792 HEROBRINE_HELMET = register("herobrine_helmet",
            new HerobrineArmorItem(class_1740.field_21977, class_1304.field_6169,
                    new class_1792.class_1793().method_7895(480).method_24359().method_7894(class_1814.field_8904)));
    /**
     * All four armor pieces use HerobrineArmorItem with class_1740.field_21977. They differ only
     * in their class_1304 constant and method_7895 value: 480, 560, 520 and 440 from helmet to
     * boots.
     */
    public static final class_1792 HEROBRINE_CHESTPLATE = register("herobrine_chestplate",
            new HerobrineArmorItem(class_1740.field_21977, class_1304.field_6174,
                    new class_1792.class_1793().method_7895(560).method_24359().method_7894(class_1814.field_8904)));
    public static final class_1792 HEROBRINE_LEGGINGS = register("herobrine_leggings",
            new HerobrineArmorItem(class_1740.field_21977, class_1304.field_6172,
                    new class_1792.class_1793().method_7895(520).method_24359().method_7894(class_1814.field_8904)));
    public static final class_1792 HEROBRINE_BOOTS = register("herobrine_boots",
            new HerobrineArmorItem(class_1740.field_21977, class_1304.field_6166,
                    new class_1792.class_1793().method_7895(440).method_24359().method_7894(class_1814.field_8904)));

    /**
     * Calling this triggers the static initializers above if they have not run yet, and every
     * register call happens there; the body itself only logs.
     */
    public static void register() {
        HerobrineMod.LOGGER.info("[Herobrine] Registered all items (v5.1 apocalypse+ - 34 items).");
    }

    /**
     * Registers the item in class_7923.field_41178 under the id from HerobrineMod.id(name) and
     * returns what method_10230 returns, so each field can be set in one expression.
     */
    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, HerobrineMod.id(name), item);
    }
}
