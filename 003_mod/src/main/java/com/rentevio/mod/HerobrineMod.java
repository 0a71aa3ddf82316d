/*
 * Starts the mod: static fields register three entity types and a creative-tab key under the mod's
 * namespace, and onInitialize then loads config, attaches default attributes to those types,
 * registers content, fills the tab and hooks server events. Per-tick work is split across three
 * END_SERVER_TICK listeners: one drives the spawn handler, one runs structure generation in two
 * checked worlds, and one runs void zones everywhere plus blood rain, ground corruption and timed
 * building in a single world. One HerobrineSpawnHandler object is shared by three listeners, and
 * the build listener keeps its own counter. Commands, the event system and the death handler are
 * hooked last.
 */
package com.rentevio.mod;

import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.command.HerobrineCommand;
import com.rentevio.mod.config.HerobrineConfig;
import com.rentevio.mod.entity.HerobrineDeathHandler;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.entity.HerobrineEventSystem;
import com.rentevio.mod.entity.HerobrineSpawnHandler;
import com.rentevio.mod.entity.ShadowCloneEntity;
import com.rentevio.mod.entity.ShadowWraithEntity;
import com.rentevio.mod.item.ModItems;
import com.rentevio.mod.sound.ModSounds;
import com.rentevio.mod.weather.BloodRainSystem;
import com.rentevio.mod.world.GroundCorruptionSystem;
import com.rentevio.mod.world.HerobrineBuildSystem;
import com.rentevio.mod.world.ModStructures;
import com.rentevio.mod.world.VoidZoneManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the ModInitializer entry point. Its static fields are initialized when the class loads,
 * so all three entity types already exist by the time onInitialize passes them to the attribute
 * registry.
 */
public class HerobrineMod implements ModInitializer {

    /**
     * Namespace for every identifier made by id(), and also the name given to the logger.
     */
    public static final String MOD_ID = "herobrinemod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // ===========================================================================
    // ENTITIES
    // ===========================================================================

    public static final class_1299<HerobrineEntity> HEROBRINE_ENTITY_TYPE =
        class_2378.method_10230(class_7923.field_41177, id("herobrine"),
            class_1299.class_1300.method_5903(HerobrineEntity::new, class_1311.field_6294)
                .method_17687(0.6f, 1.8f)
                .method_27299(80)
                .method_27300(3)
                .method_5905(id("herobrine").toString()));

    /**
     * Built and registered like the Herobrine type, but with class_1311.field_6302 instead of
     * field_6294 and its own id. The clone and wraith types share that category.
     */
    public static final class_1299<ShadowCloneEntity> SHADOW_CLONE_ENTITY_TYPE =
        class_2378.method_10230(class_7923.field_41177, id("shadow_clone"),
            class_1299.class_1300.method_5903(ShadowCloneEntity::new, class_1311.field_6302)
                .method_17687(0.6f, 1.8f)
                .method_27299(64)
                .method_27300(3)
                .method_5905(id("shadow_clone").toString()));

    /**
     * Differs from the clone type only in the numbers passed to the builder and in its id. Each
     * builder's last call receives that same id in string form, so the registry name and builder
     * name always match.
     */
    public static final class_1299<ShadowWraithEntity> SHADOW_WRAITH_ENTITY_TYPE =
        class_2378.method_10230(class_7923.field_41177, id("shadow_wraith"),
            class_1299.class_1300.method_5903(ShadowWraithEntity::new, class_1311.field_6302)
                .method_17687(0.5f, 1.8f)
                .method_27299(80)
                .method_27300(2)
                .method_5905(id("shadow_wraith").toString()));

    // ===========================================================================
    // CREATIVE TAB KEY
    // ===========================================================================

    public static final class_5321<class_1761> HEROBRINE_TAB_KEY =
        class_5321.method_29179(class_7924.field_44688, id("herobrine_tab"));

    // ===========================================================================
    // INITIALIZE
    // ===========================================================================

    @Override
    public void onInitialize() {
        LOGGER.info("[Herobrine] ========================================");
        LOGGER.info("[Herobrine] Herobrine: The Legend Returns v5.0 APOCALYPSE");
        LOGGER.info("[Herobrine] The APOCALYPSE has begun. There is no escape.");
        LOGGER.info("[Herobrine] ========================================");

        // Load config
        HerobrineConfig.load();

        // Entity attributes
        FabricDefaultAttributeRegistry.register(HEROBRINE_ENTITY_TYPE,
            HerobrineEntity.createHerobrineAttributes());
        // There is one attribute registration for each entity type declared above, and each
        // factory method comes from its own entity class. A new type added to the fields needs a
        // matching line here.
        FabricDefaultAttributeRegistry.register(SHADOW_CLONE_ENTITY_TYPE,
            ShadowCloneEntity.createShadowCloneAttributes());
        FabricDefaultAttributeRegistry.register(SHADOW_WRAITH_ENTITY_TYPE,
            ShadowWraithEntity.createShadowWraithAttributes());

        // Register content
        ModSounds.register();
        // These run before the creative-tab code below, whose icon supplier and entry callback
        // both read fields from ModItems and ModBlocks.
        ModBlocks.register();
        ModItems.register();
        ModStructures.register(); // Automated structure generator

        // ===========================================================================
        // CREATIVE TAB
        // ===========================================================================

        class_2378.method_39197(class_7923.field_44687, HEROBRINE_TAB_KEY,
            FabricItemGroup.builder()
                .method_47321(class_2561.method_43471("itemGroup.herobrinemod"))
                .method_47320(() -> new class_1799(ModItems.HEROBRINE_SWORD))
                .method_47324());

        // The callback is stored now and runs later, when the tab's contents are gathered, and it
        // adds entries in the order written. Nothing here collects content automatically, so a new
        // item or block only shows in this tab if a line is added to this list.
        ItemGroupEvents.modifyEntriesEvent(HEROBRINE_TAB_KEY).register(entries -> {
            // Weapons & Tools
            entries.method_45421(ModItems.HEROBRINE_SWORD);
            entries.method_45421(ModItems.HEROBRINE_STAFF);
            entries.method_45421(ModItems.HEROBRINE_BOW);
            entries.method_45421(ModItems.CURSED_BOOK);
            // Crafted Items
            entries.method_45421(ModItems.GHOST_DUST);
            entries.method_45421(ModItems.SACRED_RELIC);
            entries.method_45421(ModItems.VOID_CRYSTAL);
            entries.method_45421(ModItems.CURSED_DIAMOND);
            entries.method_45421(ModItems.CURSED_EMERALD);
            // Special Items
            entries.method_45421(ModItems.AMULET_OF_PROTECTION);
            entries.method_45421(ModItems.SHADOW_CLOAK);
            entries.method_45421(ModItems.DARK_HEART);
            entries.method_45421(ModItems.NIGHTMARE_EYE);
            entries.method_45421(ModItems.HEROBRINE_TOTEM);
            entries.method_45421(ModItems.CURSED_COMPASS);
            // Spawn Eggs
            entries.method_45421(ModItems.HEROBRINE_SPAWN_EGG);
            entries.method_45421(ModItems.SHADOW_CLONE_SPAWN_EGG);
            // Armor
            entries.method_45421(ModItems.HEROBRINE_HELMET);
            entries.method_45421(ModItems.HEROBRINE_CHESTPLATE);
            entries.method_45421(ModItems.HEROBRINE_LEGGINGS);
            entries.method_45421(ModItems.HEROBRINE_BOOTS);
            // Building Blocks
            entries.method_45421(ModBlocks.CURSED_STONE);
            entries.method_45421(ModBlocks.CURSED_BRICKS);
            entries.method_45421(ModBlocks.INFECTED_DIRT);
            entries.method_45421(ModBlocks.WITHERED_GRASS);
            // Functional Blocks
            entries.method_45421(ModBlocks.EYE_BLOCK);
            entries.method_45421(ModBlocks.HEROBRINE_ALTAR);
            entries.method_45421(ModBlocks.BLOOD_STONE);
            entries.method_45421(ModBlocks.CURSED_TORCH);
            // Decoration Blocks
            entries.method_45421(ModBlocks.HAUNTED_SIGN);
            entries.method_45421(ModBlocks.TOMBSTONE);
            entries.method_45421(ModBlocks.SOUL_GLASS);
            entries.method_45421(ModBlocks.CURSED_ORE);
            // Blocks & Items
            entries.method_45421(ModBlocks.DARK_PORTAL);
            entries.method_45421(ModBlocks.CURSED_OBSIDIAN);
            entries.method_45421(ModBlocks.SOUL_LANTERN);
            entries.method_45421(ModBlocks.NIGHTMARE_BED);
            entries.method_45421(ModBlocks.SOUL_FIRE_BLOCK);
            entries.method_45421(ModBlocks.CURSED_SPAWNER);
            entries.method_45421(ModBlocks.CURSED_PILLAR);
            entries.method_45421(ModBlocks.WEEPING_OBSIDIAN);
            entries.method_45421(ModItems.PHANTOM_BLADE);
            entries.method_45421(ModItems.BLOOD_FANG);
            entries.method_45421(ModItems.CURSED_CROWN);
            entries.method_45421(ModItems.DIMENSION_KEY);
            entries.method_45421(ModItems.SOUL_TRAP);
            // Blocks
            entries.method_45421(ModBlocks.VOID_CHASM);
            entries.method_45421(ModBlocks.PHANTOM_BLOCK);
            entries.method_45421(ModBlocks.HAUNTED_PAINTING);
            entries.method_45421(ModBlocks.BLOOD_FOUNTAIN);
            entries.method_45421(ModBlocks.WHISPERING_OBSIDIAN);
            // Items
            entries.method_45421(ModItems.HEROBRINE_SCYTHE);
            entries.method_45421(ModItems.VOID_BLADE);
            entries.method_45421(ModItems.CURSED_SCROLL);
            entries.method_45421(ModItems.WITHER_ORB);
            entries.method_45421(ModItems.TEARS_OF_THE_VOID);
            entries.method_45421(ModItems.NECRONOMICON);
            // Blocks
            entries.method_45421(ModBlocks.CURSED_BEACON);
            entries.method_45421(ModBlocks.NECRO_ANVIL);
            entries.method_45421(ModBlocks.BLOOD_CRYSTAL);
            // Building Blocks
            entries.method_45421(ModBlocks.MOSSY_CURSED_STONE);
            entries.method_45421(ModBlocks.CRACKED_CURSED_BRICKS);
            entries.method_45421(ModBlocks.CHISELED_CURSED_STONE);
            entries.method_45421(ModBlocks.CURSED_BRICK_PILLAR);
            entries.method_45421(ModBlocks.CURSED_TILES);
            entries.method_45421(ModBlocks.BLOOD_BRICKS);
            entries.method_45421(ModBlocks.VOID_STONE);
            entries.method_45421(ModBlocks.CHISELED_VOID_STONE);
            entries.method_45421(ModBlocks.VOID_BRICKS);
            entries.method_45421(ModBlocks.CURSED_COBBLESTONE);
            entries.method_45421(ModBlocks.HAUNTED_PLANKS);
            entries.method_45421(ModBlocks.HAUNTED_LOG);
            entries.method_45421(ModBlocks.BONE_BRICKS);
            entries.method_45421(ModBlocks.CURSED_PAVEMENT);
            entries.method_45421(ModBlocks.CURSED_GRAVEL);
            LOGGER.info("[Herobrine] Creative tab populated with 67 entries (v6.0 ULTIMATE).");
        });

        // ===========================================================================
        // SPAWN HANDLER
        // ===========================================================================

        HerobrineSpawnHandler spawnHandler = new HerobrineSpawnHandler();

        // The spawn handler is called after every server tick, for each world load, and whenever a
        // player moves between worlds. Because all three listeners use the one spawnHandler
        // object, any state it keeps is shared by all three paths.
        ServerTickEvents.END_SERVER_TICK.register(spawnHandler::onServerTick);
        // The lambda drops the server argument, so onWorldLoad receives only the world being
        // loaded.
        ServerWorldEvents.LOAD.register((server, world) -> spawnHandler.onWorldLoad(world));
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register(spawnHandler::onPlayerChangeWorld);

        // Structure generation in overworld + nether
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs once per server tick over the worlds the server returns. Each world is handled
            // in its own call.
            for (class_3218 world : server.method_3738()) {
                // Only worlds whose key equals one of these two constants get structure
                // generation; every other world is skipped.
                if (world.method_27983() == class_1937.field_25179 ||
                    world.method_27983() == class_1937.field_25180) {
                    ModStructures.tickStructureGen(world);
                }
            }
        });

        // Build system tick
        final java.util.concurrent.atomic.AtomicInteger buildTimer = new java.util.concurrent.atomic.AtomicInteger(0);
        // The counter is a local of onInitialize captured by this lambda. A lambda may only
        // capture effectively final locals, so an AtomicInteger holds the changing value. One
        // counter serves the whole server, and it is never reset when players leave.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                // This call comes before the key check, so void zones tick in every world and not
                // only in the one below.
                VoidZoneManager.tickZones(world); // Each world's void zones hurt and expire
                // The rest of the body runs only in the world whose key is field_25179.
                // BloodRainSystem.tickBloodRain takes no world argument, so it runs once per tick
                // while that world is present.
                if (world.method_27983() == class_1937.field_25179) {
                    // Blood rain tick
                    BloodRainSystem.tickBloodRain();
                    // Ground corruption spread
                    GroundCorruptionSystem.tickCorruption(world);

                    // Build Herobrine's structures near haunted players (every 60 seconds)
                    if (!world.method_18456().isEmpty()) {
                        // The count only advances on ticks where this world has at least one
                        // player. With players present throughout, it reaches 1200 on the 1200th
                        // such tick and fires again every 1200 ticks after that. If the world
                        // empties when the count is at 900, the count holds at 900 and resumes
                        // from there.
                        int t = buildTimer.incrementAndGet();
                        if (t >= 1200) { // Every 60 seconds
                            // The reset comes before the loop, so the next firing is another 1200
                            // counted ticks away no matter how many builds happen now.
                            buildTimer.set(0);
                            // The player list is read again here, so anyone who joined this tick
                            // is included in the firing.
                            for (class_1657 player : world.method_18456()) {
                                // Players who are not haunted are skipped without a draw. Each
                                // haunted player gets an independent roll, so one firing can start
                                // several builds or none at all.
                                if (com.rentevio.mod.entity.HerobrineHauntState.isHaunted(player)) {
                                    if (world.method_8409().method_43048(3) == 0) { // 33% chance per player
                                        // The structure is placed using the position taken from
                                        // the player at this moment, in the same world that was
                                        // checked.
                                        HerobrineBuildSystem.buildNearPlayer(world, player.method_24515());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Command
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            HerobrineCommand.register(dispatcher, registryAccess, environment));

        // ===========================================================================
        // EVENT SYSTEM
        // ===========================================================================
        HerobrineEventSystem.register();

        // Death handler
        HerobrineDeathHandler.register();

        // Logged only after every registration and listener above has been set up without
        // throwing.
        LOGGER.info("[Herobrine] Mod v5.0 APOCALYPSE fully initialized. The end begins NOW.");
    }

    /**
     * Pairs MOD_ID with the given path. It is used for the three entity ids, for each builder's
     * string name and for the tab key, so changing MOD_ID renames all of them together.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
