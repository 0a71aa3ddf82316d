/*
 * Creates the mod's blocks and registers each one, plus an item for it, while the class is being
 * initialized. Every constant builds a settings chain, hands it to a block constructor (either a
 * plain class_2248 or a subclass with its own behaviour) and passes the result through
 * registerWithItem. That method stores the block under the id HerobrineMod.id makes from the name,
 * then stores a class_1747 wrapping the same block under the same id in the item registry. All of
 * this runs in field order the first time the class is touched, so register() only has to be
 * called to trigger it at a chosen point.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.HerobrineMod;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class ModBlocks {

    /**
     * Each constant is built and registered inside the static initializer, so reading any field
     * first runs every initializer above it, in declaration order. A failure in any constructor or
     * registration aborts initialization of the whole class.
     */
    public static final class_2248 CURSED_STONE = registerWithItem("cursed_stone",
        new CursedStoneBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16023).method_9629(2.0f, 6.0f)
            .method_29292().method_9626(class_2498.field_29033)));

    /**
     * A plain class_2248 with settings only and no overridden behaviour. Every other field here
     * that constructs class_2248 directly behaves the same way, differing only in the values
     * passed to the settings chain.
     */
    public static final class_2248 INFECTED_DIRT = registerWithItem("infected_dirt",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(0.5f, 0.5f)
            .method_9626(class_2498.field_11535)));

    /**
     * The method_9631 lambda ignores its state argument and returns 7 for every state of the
     * block. Every other method_9631 lambda in this class likewise returns one fixed number, so
     * the value never varies with block state.
     */
    public static final class_2248 EYE_BLOCK = registerWithItem("eye_block",
        new EyeBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_9629(3.0f, 9.0f)
            .method_9631(state -> 7).method_9626(class_2498.field_22149)));

    /**
     * The first method_9629 value, 50.0f, is the largest used here. HEROBRINE_ALTAR shares it with
     * CURSED_OBSIDIAN, WEEPING_OBSIDIAN, WHISPERING_OBSIDIAN, CURSED_BEACON and NECRO_ANVIL.
     */
    public static final class_2248 HEROBRINE_ALTAR = registerWithItem("herobrine_altar",
        new HerobrineAltarBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_25706).method_9629(50.0f, 1200.0f)
            .method_9631(state -> 4).method_9626(class_2498.field_27197).method_22488()));

    public static final class_2248 BLOOD_STONE = registerWithItem("blood_stone",
        new BloodStoneBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16012).method_9629(3.0f, 10.0f)
            .method_9631(state -> 3).method_29292().method_9626(class_2498.field_22143)));

    /**
     * CURSED_TORCH and SOUL_FIRE_BLOCK are the only blocks given 0.0f for both method_9629 values.
     * Both also add method_9634.
     */
    public static final class_2248 CURSED_TORCH = registerWithItem("cursed_torch",
        new CursedTorchBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_9629(0.0f, 0.0f)
            .method_9631(state -> 8).method_9634().method_9626(class_2498.field_11547)));

    public static final class_2248 HAUNTED_SIGN = registerWithItem("haunted_sign",
        new HauntedSignBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15996).method_9629(1.0f, 1.0f)
            .method_9626(class_2498.field_11547)));

    public static final class_2248 TOMBSTONE = registerWithItem("tombstone",
        new TombstoneBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16023).method_9629(2.0f, 8.0f)
            .method_9626(class_2498.field_11544)));

    /**
     * The three (state, world, pos) -> false lambdas return false for every state and position.
     * DARK_PORTAL and VOID_CHASM repeat the same three, so a change meant for all of these blocks
     * has to be made in each chain.
     */
    public static final class_2248 SOUL_GLASS = registerWithItem("soul_glass",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(0.3f, 0.3f)
            .method_9631(state -> 6).method_22488()
            .method_26236((state, world, pos) -> false)
            .method_26243((state, world, pos) -> false)
            .method_26245((state, world, pos) -> false)
            .method_9626(class_2498.field_11537)));

    public static final class_2248 CURSED_ORE = registerWithItem("cursed_ore",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16012).method_9629(3.0f, 10.0f)
            .method_29292().method_9626(class_2498.field_11544)));

    public static final class_2248 CURSED_BRICKS = registerWithItem("cursed_bricks",
        new CursedBrickBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15978).method_9629(4.0f, 15.0f)
            .method_29292().method_9626(class_2498.field_29033)));

    public static final class_2248 WITHERED_GRASS = registerWithItem("withered_grass",
        new WitheredGrassBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9629(0.6f, 0.6f)
            .method_9626(class_2498.field_11535)));

    /**
     * Only DARK_PORTAL, VOID_CHASM and PHANTOM_BLOCK pass a negative first value (-1.0f) together
     * with 3600000.0f to method_9629. Every other block uses non-negative values.
     */
    public static final class_2248 DARK_PORTAL = registerWithItem("dark_portal",
        new DarkPortalBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(-1.0f, 3600000.0f)
            .method_9631(state -> 12).method_22488().method_9634()
            .method_26236((state, world, pos) -> false)
            .method_26243((state, world, pos) -> false)
            .method_26245((state, world, pos) -> false)
            .method_9626(class_2498.field_11537)));

    public static final class_2248 CURSED_OBSIDIAN = registerWithItem("cursed_obsidian",
        new CursedObsidianBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_9629(50.0f, 1800.0f)
            .method_29292().method_9626(class_2498.field_11544)));

    public static final class_2248 SOUL_LANTERN = registerWithItem("soul_lantern",
        new SoulLanternBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(0.3f, 0.3f)
            .method_9631(state -> 15).method_9626(class_2498.field_17734)));

    /**
     * NightmareBedBlock, defined below, supplies this block's use and placement behaviour. Its
     * settings only fix the color, strength values and sound.
     */
    public static final class_2248 NIGHTMARE_BED = registerWithItem("nightmare_bed",
        new NightmareBedBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16012).method_9629(2.0f, 5.0f)
            .method_9626(class_2498.field_11547)));

    public static final class_2248 SOUL_FIRE_BLOCK = registerWithItem("soul_fire_block",
        new SoulFireBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(0.0f, 0.0f)
            .method_9631(state -> 10).method_9634().method_9626(class_2498.field_11543)));

    public static final class_2248 CURSED_SPAWNER = registerWithItem("cursed_spawner",
        new CursedSpawnerBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(5.0f, 20.0f)
            .method_9631(state -> 5).method_9626(class_2498.field_11533)));

    public static final class_2248 CURSED_PILLAR = registerWithItem("cursed_pillar",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_15978).method_9629(8.0f, 30.0f)
            .method_29292().method_9626(class_2498.field_29033)));

    public static final class_2248 WEEPING_OBSIDIAN = registerWithItem("weeping_obsidian",
        new WeepingObsidianBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15984).method_9629(50.0f, 1800.0f)
            .method_29292().method_9626(class_2498.field_11544)));

    /**
     * VOID_CHASM copies DARK_PORTAL's chain except that its method_9631 lambda returns 15 instead
     * of 12.
     */
    public static final class_2248 VOID_CHASM = registerWithItem("void_chasm",
        new VoidChasmBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(-1.0f, 3600000.0f)
            .method_9631(state -> 15).method_22488().method_9634()
            .method_26236((state, world, pos) -> false)
            .method_26243((state, world, pos) -> false)
            .method_26245((state, world, pos) -> false)
            .method_9626(class_2498.field_11537)));

    /**
     * The method_9631 lambda returns 0 for this block. Its only visible activity comes from the
     * occasional particles that PhantomBlock spawns.
     */
    public static final class_2248 PHANTOM_BLOCK = registerWithItem("phantom_block",
        new PhantomBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_9629(-1.0f, 3600000.0f)
            .method_9631(state -> 0)
            .method_9626(class_2498.field_11544)));

    /**
     * BLOOD_FOUNTAIN and WHISPERING_OBSIDIAN are the only blocks that combine method_29292 with
     * method_9634.
     */
    public static final class_2248 BLOOD_FOUNTAIN = registerWithItem("blood_fountain",
        new BloodFountainBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16012).method_9629(5.0f, 15.0f)
            .method_9631(state -> 6).method_29292().method_9634()
            .method_9626(class_2498.field_11533)));

    public static final class_2248 HAUNTED_PAINTING = registerWithItem("haunted_painting",
        new HauntedPaintingBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15996).method_9629(1.0f, 2.0f)
            .method_9631(state -> 2)
            .method_9626(class_2498.field_11547)));

    public static final class_2248 WHISPERING_OBSIDIAN = registerWithItem("whispering_obsidian",
        new WhisperingObsidianBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(50.0f, 1800.0f)
            .method_29292().method_9634()
            .method_9626(class_2498.field_11544)));

    public static final class_2248 CURSED_BEACON = registerWithItem("cursed_beacon",
        new CursedBeaconBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(50.0f, 1800.0f)
            .method_9631(state -> 15).method_29292()
            .method_9626(class_2498.field_27197).method_22488()));

    /**
     * Constructing NecroAnvilBlock initializes that class. Its static LEGENDARY_LOOT list reads
     * ModItems fields, so ModItems may be initialized from inside this class's static
     * initialization.
     */
    public static final class_2248 NECRO_ANVIL = registerWithItem("necro_anvil",
        new NecroAnvilBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16012).method_9629(50.0f, 1200.0f)
            .method_9631(state -> 3).method_29292()
            .method_9626(class_2498.field_11531)));

    public static final class_2248 BLOOD_CRYSTAL = registerWithItem("blood_crystal",
        new BloodCrystalBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16012).method_9629(25.0f, 800.0f)
            .method_9631(state -> 8)
            .method_9626(class_2498.field_27197).method_22488()));

    /**
     * From here to the end, every block is a plain class_2248. These entries differ only in the
     * settings values they pass.
     */
    public static final class_2248 MOSSY_CURSED_STONE = registerWithItem("mossy_cursed_stone",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9629(2.5f, 8.0f)
            .method_29292().method_9626(class_2498.field_29033)));

    public static final class_2248 CRACKED_CURSED_BRICKS = registerWithItem("cracked_cursed_bricks",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_15978).method_9629(3.5f, 12.0f)
            .method_29292().method_9626(class_2498.field_29033)));

    public static final class_2248 CHISELED_CURSED_STONE = registerWithItem("chiseled_cursed_stone",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16023).method_9629(3.0f, 10.0f)
            .method_29292().method_9626(class_2498.field_29033)));

    public static final class_2248 CURSED_BRICK_PILLAR = registerWithItem("cursed_brick_pillar",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_15978).method_9629(8.0f, 30.0f)
            .method_29292().method_9626(class_2498.field_29033)));

    public static final class_2248 CURSED_TILES = registerWithItem("cursed_tiles",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16023).method_9629(3.5f, 12.0f)
            .method_29292().method_9626(class_2498.field_29033)));

    public static final class_2248 BLOOD_BRICKS = registerWithItem("blood_bricks",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16012).method_9629(4.0f, 14.0f)
            .method_9631(state -> 2)
            .method_29292().method_9626(class_2498.field_11544)));

    public static final class_2248 VOID_STONE = registerWithItem("void_stone",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_9629(8.0f, 30.0f)
            .method_9631(state -> 4)
            .method_29292().method_9626(class_2498.field_22143)));

    public static final class_2248 CHISELED_VOID_STONE = registerWithItem("chiseled_void_stone",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_9629(8.0f, 30.0f)
            .method_9631(state -> 5)
            .method_29292().method_9626(class_2498.field_22143)));

    public static final class_2248 VOID_BRICKS = registerWithItem("void_bricks",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_9629(10.0f, 40.0f)
            .method_9631(state -> 3)
            .method_29292().method_9626(class_2498.field_22143)));

    public static final class_2248 CURSED_COBBLESTONE = registerWithItem("cursed_cobblestone",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16023).method_9629(3.0f, 8.0f)
            .method_29292().method_9626(class_2498.field_11544)));

    public static final class_2248 HAUNTED_PLANKS = registerWithItem("haunted_planks",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_15996).method_9629(1.5f, 4.0f)
            .method_9626(class_2498.field_11547)));

    public static final class_2248 HAUNTED_LOG = registerWithItem("haunted_log",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_15977).method_9629(2.0f, 5.0f)
            .method_9626(class_2498.field_11547)));

    public static final class_2248 BONE_BRICKS = registerWithItem("bone_bricks",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_15979).method_9629(3.0f, 10.0f)
            .method_9631(state -> 3)
            .method_29292().method_9626(class_2498.field_22149)));

    public static final class_2248 CURSED_PAVEMENT = registerWithItem("cursed_pavement",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_15978).method_9629(3.0f, 10.0f)
            .method_29292().method_9626(class_2498.field_11544)));

    public static final class_2248 CURSED_GRAVEL = registerWithItem("cursed_gravel",
        new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16023).method_9629(0.6f, 0.6f)
            .method_9626(class_2498.field_11529)));

    /**
     * Does no registration itself. Calling it forces class initialization, which runs every field
     * initializer above, so the log line is written only after all of them have finished. A second
     * call only logs again, because class initialization happens once.
     */
    public static void register() {
        HerobrineMod.LOGGER.info("[Herobrine] Registered all blocks (v6.0 ULTIMATE - 40 blocks).");
    }

    /**
     * Adds the block to the registry in class_7923.field_41175 under the id that HerobrineMod.id
     * builds from name. It returns what class_2378.method_10230 returns, which is the block that
     * was passed in.
     */
    private static class_2248 register(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, HerobrineMod.id(name), block);
    }

    /**
     * The block is registered first so that the item can wrap the returned instance. Block and
     * item use the same id, so each name yields one block and one item sharing it.
     */
    private static class_2248 registerWithItem(String name, class_2248 block) {
        class_2248 registered = register(name, block);
        // The item gets a fresh class_1792.class_1793 with no further settings applied.
        class_2378.method_10230(class_7923.field_41178, HerobrineMod.id(name),
            new class_1747(registered, new class_1792.class_1793()));
        // Returning the registered block makes each field hold the same instance that the block
        // registry and its item refer to.
        return registered;
    }
}
