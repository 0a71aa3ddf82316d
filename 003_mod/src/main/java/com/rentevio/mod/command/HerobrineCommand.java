/*
 * Builds the /herobrine command tree on a Brigadier dispatcher and holds the handler each branch
 * runs. register attaches every literal branch once. Each executes lambda reads its arguments from
 * the context and passes them to a private static handler; when the optional player argument is
 * left out, the source's own player is the target. Handlers act on the target's world through the
 * entity, haunt-state, structure and config helpers, report a translated message through the
 * source, and return the int that becomes the command result. The shared HerobrineConfig instance
 * is read by several handlers and changed by the two toggles, which save it straight away.
 */
package com.rentevio.mod.command;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.config.HerobrineConfig;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.entity.HerobrineHauntState;
import com.rentevio.mod.entity.ShadowCloneEntity;
import com.rentevio.mod.world.ModStructures;
import com.rentevio.mod.world.TempleBuilder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Registers the /herobrine command tree (permission level 2).
 * All user-visible strings use translation keys.
 */
public class HerobrineCommand {

    /**
     * A reusable command exception type that carries the player_not_found translation key.
     */
    private static final SimpleCommandExceptionType NO_PLAYER =
            new SimpleCommandExceptionType(
                    class_2561.method_43471("herobrinemod.cmd.player_not_found"));

    /**
     * Runs once per dispatcher. It logs the environment it was given, registers the whole tree in
     * one call, and then logs completion, so the closing log line appears only if the register
     * call returned without throwing.
     */
    public static void register(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 registryAccess,
            class_2170.class_5364 environment) {

        HerobrineMod.LOGGER.info("[Herobrine] Registering commands (env=" + environment + ")...");

        // The requires predicate sits on the root literal, so it gates every subcommand below it.
        // Integer arguments carry their own bounds, for example count 1..16 and nightmare seconds
        // 30..600, and Brigadier rejects values outside them before any handler runs.
        dispatcher.register(class_2170.method_9247("herobrine")
            .requires(src -> src.method_9259(2))

            .then(class_2170.method_9247("summon")
                .executes(ctx -> summonNear(
                    ctx.getSource(),
                    ctx.getSource().method_9207()))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(ctx -> summonNear(
                        ctx.getSource(),
                        class_2186.method_9315(ctx, "player")))))

            .then(class_2170.method_9247("boss")
                .executes(ctx -> boss(
                    ctx.getSource(),
                    ctx.getSource().method_9207()))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(ctx -> boss(
                        ctx.getSource(),
                        class_2186.method_9315(ctx, "player")))))

            .then(class_2170.method_9247("spawnclones")
                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 16))
                    .executes(ctx -> spawnClones(ctx, ctx.getSource().method_9207(),
                            IntegerArgumentType.getInteger(ctx, "count")))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> spawnClones(ctx,
                            class_2186.method_9315(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "count"))))))

            .then(class_2170.method_9247("haunt")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(ctx -> haunt(ctx,
                        class_2186.method_9315(ctx, "player"),
                        HerobrineConfig.get().hauntDurationSeconds))
                    .then(class_2170.method_9244("seconds",
                            IntegerArgumentType.integer(10, 86400))
                        .executes(ctx -> haunt(ctx,
                            class_2186.method_9315(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "seconds"))))))

            .then(class_2170.method_9247("nightmare")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("seconds",
                            IntegerArgumentType.integer(30, 600))
                        .executes(ctx -> nightmare(
                            ctx,
                            class_2186.method_9315(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "seconds"))))))

            .then(class_2170.method_9247("purge")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(ctx -> purge(ctx,
                        class_2186.method_9315(ctx, "player")))))

            .then(class_2170.method_9247("healcurse")
                .executes(ctx -> healCurse(
                    ctx.getSource(),
                    ctx.getSource().method_9207()))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(ctx -> healCurse(
                        ctx.getSource(),
                        class_2186.method_9315(ctx, "player")))))

            .then(class_2170.method_9247("stop")
                .executes(ctx -> stop(ctx.getSource())))

            .then(class_2170.method_9247("buildtemple")
                .executes(ctx -> buildTemple(
                    ctx.getSource(),
                    ctx.getSource().method_9207())))

            .then(class_2170.method_9247("buildstructure")
                .then(class_2170.method_9244("type", IntegerArgumentType.integer(0, 14))
                    .executes(ctx -> buildStructure(
                        ctx.getSource(),
                        ctx.getSource().method_9207(),
                        IntegerArgumentType.getInteger(ctx, "type")))))

            .then(class_2170.method_9247("randomstructure")
                .executes(ctx -> buildStructure(
                    ctx.getSource(),
                    ctx.getSource().method_9207(),
                    new Random().nextInt(ModStructures.TOTAL_STRUCTURES))))

            .then(class_2170.method_9247("cursedweather")
                .executes(ctx -> cursedWeather(
                    ctx.getSource(),
                    ctx.getSource().method_9207())))

            .then(class_2170.method_9247("reload")
                .executes(ctx -> reload(ctx.getSource())))

            .then(class_2170.method_9247("status")
                .executes(ctx -> status(ctx.getSource())))

            .then(class_2170.method_9247("setencounter")
                .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                    .executes(ctx -> setEncounters(
                        ctx.getSource(),
                        BoolArgumentType.getBool(ctx, "enabled")))))

            .then(class_2170.method_9247("setjumpscares")
                .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                    .executes(ctx -> setJumpscares(
                        ctx.getSource(),
                        BoolArgumentType.getBool(ctx, "enabled"))))));

        HerobrineMod.LOGGER.info("[Herobrine] Commands registered successfully.");
    }

    // ─────────────────────────────────────────────────────────────────────

    private static int summonNear(class_2168 src, class_3222 target) {
        // Summons at the target's own block position. Any exception from the lookups or the summon
        // is turned into an error message with result 0 rather than escaping to the dispatcher.
        try {
            class_3218 world = target.method_51469();
            class_2338 pos   = target.method_24515();

            HerobrineEntity herobrine = HerobrineEntity.summon(world, pos);

            // A null from HerobrineEntity.summon means nothing was spawned, so the failure message
            // is sent and 0 is returned without touching the config.
            if (herobrine == null) {
                src.method_9213(class_2561.method_43471("herobrinemod.cmd.summon_failed"));
                return 0;
            }

            // The nightmareMode flag is read at the moment of execution, so a reload or config
            // change takes effect on the next summon.
            if (HerobrineConfig.get().nightmareMode) herobrine.setNightmare(true);

            src.method_9226(() -> class_2561.method_43469(
                "herobrinemod.cmd.summoned_near", target.method_5476())
                .method_27692(class_124.field_1079), true);
            return 1;

        } catch (Exception e) {
            src.method_9213(class_2561.method_43469(
                "herobrinemod.cmd.summon_error", e.getMessage()));
            return 0;
        }
    }

    /**
     * The boss is placed 20 blocks along both horizontal axes from the target, at the same height.
     * It is switched to boss mode before the minions and announcements, so players are told only
     * after the boss exists.
     */
    private static int boss(class_2168 src, class_3222 target) {
        try {
            class_3218 world = target.method_51469();
            class_2338 pos   = target.method_24515().method_10069(20, 0, 20);

            HerobrineEntity herobrine = HerobrineEntity.summon(world, pos);
            if (herobrine == null) {
                src.method_9213(class_2561.method_43471("herobrinemod.cmd.boss_failed"));
                return 0;
            }

            herobrine.setBossMode();

            // Three minion clones are attempted. Each horizontal offset is a draw with bound 21
            // minus 10, so draws of 0..20 give offsets from -10 to +10 blocks. A clone whose
            // summon returns null is skipped without failing the command.
            for (int i = 0; i < 3; i++) {
                class_2338 clonePos = target.method_24515().method_10069(
                        target.method_59922().method_43048(21) - 10, 0,
                        target.method_59922().method_43048(21) - 10);
                ShadowCloneEntity clone = ShadowCloneEntity.summon(world, clonePos);
                if (clone != null) {
                    clone.setBossMinion(true);
                    // 2400 ticks is 120 seconds at the 20-ticks-per-second rate this class uses
                    // when it converts seconds to ticks.
                    clone.setLifetimeTicks(2400);
                }
            }

            // Every player in the boss's world is sent both messages and the same effect instance
            // type, not only the target.
            for (class_3222 p : world.method_18456()) {
                p.method_7353(class_2561.method_43471("herobrinemod.cmd.boss_fight")
                        .method_27695(class_124.field_1079, class_124.field_1067), true);
                p.method_7353(class_2561.method_43471("herobrinemod.cmd.boss_info")
                        .method_27692(class_124.field_1064), true);
                p.method_6092(new class_1293(class_1294.field_5912, 300, 0));
            }

            src.method_9226(() -> class_2561.method_43469(
                "herobrinemod.cmd.boss_started_near", target.method_5476())
                .method_27692(class_124.field_1079), true);
            return 1;

        } catch (Exception e) {
            src.method_9213(class_2561.method_43469(
                "herobrinemod.cmd.boss_error", e.getMessage()));
            return 0;
        }
    }

    /**
     * Returns the number of clones that actually spawned. With count 5 and one null summon, the
     * message and the result both say 4.
     */
    private static int spawnClones(CommandContext<class_2168> ctx,
                                   class_3222 target, int count) {
        try {
            class_3218 world = target.method_51469();
            int spawned = 0;
            for (int i = 0; i < count; i++) {
                class_2338 pos = target.method_24515().method_10069(
                        target.method_59922().method_43048(21) - 10, 0,
                        target.method_59922().method_43048(21) - 10);
                ShadowCloneEntity clone = ShadowCloneEntity.summon(world, pos);
                // Only non-null clones get the 1200-tick (60-second) lifetime and add to the
                // tally.
                if (clone != null) { clone.setLifetimeTicks(1200); spawned++; }
            }
            // The counter is copied to an effectively final local because the feedback lambda
            // cannot capture the mutable loop variable.
            int finalSpawned = spawned;
            ctx.getSource().method_9226(() -> class_2561.method_43469(
                "herobrinemod.cmd.clones_spawned", finalSpawned, target.method_5476()), true);
            return spawned;
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43469(
                "herobrinemod.cmd.clones_error", e.getMessage()));
            return 0;
        }
    }

    /**
     * Moves the target's world clock, applies two effects to the target, and spawns 100 particles
     * centred 10 blocks above them with a spread of 10, 5 and 10.
     */
    private static int cursedWeather(class_2168 src, class_3222 target) {
        try {
            class_3218 world = target.method_51469();
            // Jump to the start of night (13000) within the current day
            long newDayTime = (world.method_8532() - (world.method_8532() % 24000L)) + 13000L;
            // For example, a time of 50000 gives 50000 - 2000 + 13000 = 61000. If the day is
            // already past 13000, for instance at 44000 + 20000 = 64000, the result is 61000 and
            // the clock moves backwards.
            world.method_29199(newDayTime);

            target.method_6092(new class_1293(class_1294.field_38092, 600, 0, false, true, true));
            target.method_6092(new class_1293(class_1294.field_5912, 600, 0));

            world.method_14199(class_2398.field_11237,
                    target.method_23317(), target.method_23318() + 10.0, target.method_23321(),
                    100, 10.0, 5.0, 10.0, 0.05);

            src.method_9226(() -> class_2561.method_43471("herobrinemod.cmd.weather_summoned")
                    .method_27692(class_124.field_1079), true);
            return 1;
        } catch (Exception e) {
            src.method_9213(class_2561.method_43469("herobrinemod.cmd.error", e.getMessage()));
            return 0;
        }
    }

    /**
     * Seconds are turned into ticks at 20 per second, so the 10..86400 bound gives 200..1,728,000
     * ticks. The branch without a seconds argument uses hauntDurationSeconds from the config
     * instead, and that value is not checked against this bound.
     */
    private static int haunt(CommandContext<class_2168> ctx,
                             class_3222 target, int seconds) {
        HerobrineHauntState.beginHaunt(target, seconds * 20L);
        ctx.getSource().method_9226(() -> class_2561.method_43469(
            "herobrinemod.cmd.haunted_for", target.method_5476(), seconds)
            .method_27692(class_124.field_1064), true);
        return 1;
    }

    private static int purge(CommandContext<class_2168> ctx,
                             class_3222 target) {
        // A player who is not haunted gets the not-haunted notice, sent with broadcast false, and
        // result 0, and the haunt state is left untouched.
        if (!HerobrineHauntState.isHaunted(target)) {
            ctx.getSource().method_9226(() -> class_2561.method_43469(
                "herobrinemod.cmd.not_haunted", target.method_5476())
                .method_27692(class_124.field_1080), false);
            return 0;
        }
        HerobrineHauntState.clearHaunt(target);
        ctx.getSource().method_9226(() -> class_2561.method_43469(
            "herobrinemod.cmd.curse_lifted", target.method_5476())
            .method_27692(class_124.field_1075), true);
        return 1;
    }

    /**
     * Visits every world the server holds and discards every Herobrine and shadow clone in each.
     * The count is summed across worlds, so the result is the total number removed, which is 0
     * when none exist.
     */
    private static int stop(class_2168 src) {
        int removed = 0;
        for (class_3218 world : src.method_9211().method_3738()) {
            // Each lookup is collected first and its entities discarded after, since discarding
            // takes an entity out of the world's entity index that the lookup walks. Every
            // entity removed in that world is counted.
            for (HerobrineEntity h : world.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true)) {
                h.method_31472();
                removed++;
            }
            for (ShadowCloneEntity c : world.method_18198(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, e -> true)) {
                c.method_31472();
                removed++;
            }
        }
        // The count is copied into a final local so the feedback lambda can capture it.
        int n = removed;
        src.method_9226(() -> class_2561.method_43469("herobrinemod.cmd.banished", n)
                .method_27692(class_124.field_1080), true);
        return n;
    }

    /**
     * Builds at the player's block position and passes the player on to TempleBuilder. Success or
     * failure is decided only by the boolean the builder returns.
     */
    private static int buildTemple(class_2168 src, class_3222 player) {
        class_3218 world = player.method_51469();
        boolean ok = TempleBuilder.buildTemple(world, player.method_24515(), player);
        if (ok) {
            src.method_9226(() -> class_2561.method_43471("herobrinemod.cmd.temple_built")
                    .method_27692(class_124.field_1064), true);
            return 1;
        } else {
            src.method_9213(class_2561.method_43471("herobrinemod.cmd.temple_failed"));
            return 0;
        }
    }

    /**
     * The order must match the type numbers passed to ModStructures.buildStructure. Adding a
     * structure means extending this array and raising the 0..14 argument bound and
     * ModStructures.TOTAL_STRUCTURES together.
     */
    private static final String[] STRUCTURE_KEYS = {
        "herobrinemod.structure.abandoned_shrine",
        "herobrinemod.structure.cursed_graveyard",
        "herobrinemod.structure.withered_watchtower",
        "herobrinemod.structure.blood_altar",
        "herobrinemod.structure.void_rift",
        "herobrinemod.structure.bone_chamber",
        "herobrinemod.structure.haunted_cabin",
        "herobrinemod.structure.cursed_well",
        "herobrinemod.structure.shadow_spire",
        "herobrinemod.structure.soul_sanctuary",
        "herobrinemod.structure.blood_fountain_shrine",
        "herobrinemod.structure.nightmare_temple",
        "herobrinemod.structure.cursed_crossroads",
        "herobrinemod.structure.void_portal",
        "herobrinemod.structure.herobrine_monument",
    };

    /**
     * The structure is built first and named afterwards. The success message and result 1 follow
     * whatever the build call does, because nothing from it is checked here.
     */
    private static int buildStructure(class_2168 src,
                                      class_3222 player, int type) {
        class_3218 world = player.method_51469();
        class_2338 pos   = player.method_24515();
        ModStructures.buildStructure(world, pos, type);

        // The command limits type to 0..14, randomstructure to under TOTAL_STRUCTURES, so both stay
        // inside the 15 keys. Any value at or above the array length falls back to the unknown key
        // instead of throwing. A negative type is not guarded here.
        class_2561 name = type < STRUCTURE_KEYS.length
            ? class_2561.method_43471(STRUCTURE_KEYS[type])
            : class_2561.method_43469("herobrinemod.structure.unknown", type);
        src.method_9226(() -> class_2561.method_43469(
            "herobrinemod.cmd.structure_built", name)
            .method_27692(class_124.field_1076), true);
        return 1;
    }

    /**
     * Loads the config again from storage. Handlers that call HerobrineConfig.get() see the new
     * values from then on. This method has no try block, so an exception from load reaches the
     * dispatcher.
     */
    private static int reload(class_2168 src) {
        HerobrineConfig.load();
        src.method_9226(() -> class_2561.method_43471("herobrinemod.cmd.config_reloaded")
                .method_27692(class_124.field_1060), true);
        return 1;
    }

    /**
     * Assembles the whole report as one string with section-sign formatting codes. Translated
     * labels are resolved with getString, so the finished block is sent as a single literal text
     * and not as translatable components.
     */
    private static int status(class_2168 src) {
        String onStr        = "§aON";
        String offStr       = "§cOFF";
        String nightmareOnStr = "§c§lON§r";

        // Build status block
        StringBuilder sb = new StringBuilder();
        sb.append("§8§l====== §4§lHEROBRINE MOD v4.0 STATUS§8§l ======§r\n");
        sb.append("§e  ").append(class_2561.method_43471("herobrinemod.config.encounters").getString())
            .append(": §r").append(HerobrineConfig.get().enableRandomEncounters ? onStr : offStr).append("\n");
        sb.append("§e  ").append(class_2561.method_43471("herobrinemod.config.jumpscares").getString())
            .append(": §r").append(HerobrineConfig.get().enableJumpscares ? onStr : offStr).append("\n");
        sb.append("§e  ").append(class_2561.method_43471("herobrinemod.config.temples").getString())
            .append(": §r").append(HerobrineConfig.get().generateTemples ? onStr : offStr).append("\n");
        sb.append("§e  ").append(class_2561.method_43471("herobrinemod.config.nightmare").getString())
            .append(": §r").append(HerobrineConfig.get().nightmareMode ? nightmareOnStr : "§7OFF").append("\n");
        sb.append("§e  ").append(class_2561.method_43471("herobrinemod.config.interval").getString())
            .append(": §r§f").append(HerobrineConfig.get().encounterIntervalSeconds).append("s\n");
        sb.append("§e  ").append(class_2561.method_43471("herobrinemod.config.chance").getString())
            .append(": §r§f").append(String.format("%.0f%%", HerobrineConfig.get().encounterChance * 100)).append("\n");
        sb.append("§e  ").append(class_2561.method_43471("herobrinemod.config.haunt_duration").getString())
            .append(": §r").append(HerobrineConfig.get().hauntDurationSeconds).append("s\n");

        // Count active entities + haunted players for live stats
        int activeHerobrines = 0, activeClones = 0, hauntedPlayers = 0;
        // The entity totals are summed over every world. The haunted count covers only players
        // currently in the server's player list.
        for (class_3218 world : src.method_9211().method_3738()) {
            activeHerobrines += world.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true).size();
            activeClones     += world.method_18198(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, e -> true).size();
        }
        for (class_3222 p : src.method_9211().method_3760().method_14571()) {
            if (HerobrineHauntState.isHaunted(p)) hauntedPlayers++;
        }

        sb.append("§8§l=============================§r\n");
        sb.append("§e  ").append(class_2561.method_43471("herobrinemod.config.active_herobrines").getString())
            .append(": §r§4").append(activeHerobrines).append("\n");
        sb.append("§e  ").append(class_2561.method_43471("herobrinemod.config.shadow_clones").getString())
            .append(": §r§5").append(activeClones).append("\n");
        sb.append("§e  ").append(class_2561.method_43471("herobrinemod.config.haunted_players").getString())
            .append(": §r§c").append(hauntedPlayers).append("\n");
        sb.append("§8§l=============================§r");

        final String s = sb.toString();
        // Sent with broadcast false, so the report goes back to the caller only.
        src.method_9226(() -> class_2561.method_43470(s), false);
        return 1;
    }

    // ─────────────────────────────────────────────────────────────────────
    // Nightmare and Heal Curse commands

    private static int nightmare(CommandContext<class_2168> ctx, class_3222 target, int seconds) {
        // The same 20-ticks-per-second conversion is used here, so 30..600 seconds gives
        // 600..12000 ticks. The confirmation message does not include the target's name.
        HerobrineHauntState.beginNightmare(target, seconds * 20L);
        ctx.getSource().method_9226(
            () -> class_2561.method_43471("herobrinemod.message.nightmare_start"), true);
        return 1;
    }

    /**
     * Acts only on haunted players. Beyond what purge does, it also messages the target privately
     * and makes two restoring calls on them after the haunt is cleared. A player who is not
     * haunted gets result 0 and no changes.
     */
    private static int healCurse(class_2168 src, class_3222 target) {
        if (!HerobrineHauntState.isHaunted(target)) {
            src.method_9226(() -> class_2561.method_43469(
                "herobrinemod.cmd.not_haunted", target.method_5476())
                .method_27692(class_124.field_1080), false);
            return 0;
        }
        HerobrineHauntState.clearHaunt(target);
        target.method_7353(
            class_2561.method_43471("herobrinemod.message.healcurse")
                .method_27695(class_124.field_1065, class_124.field_1067), false);
        // Sets the target's health to the value returned by its maximum-health getter.
        target.method_6033(target.method_6063());
        target.method_7344().method_7580(20);
        src.method_9226(() -> class_2561.method_43469(
            "herobrinemod.cmd.curse_healed", target.method_5476())
            .method_27692(class_124.field_1065), true);
        return 1;
    }

    /**
     * Changes the shared config instance before saving, so the saved copy and the live value
     * agree. A later reload reads back the value saved here.
     */
    private static int setEncounters(class_2168 src, boolean enabled) {
        HerobrineConfig.get().enableRandomEncounters = enabled;
        HerobrineConfig.save();
        src.method_9226(() -> class_2561.method_43469(
            enabled ? "herobrinemod.cmd.toggle_on" : "herobrinemod.cmd.toggle_off",
            class_2561.method_43471("herobrinemod.config.encounters")), true);
        return 1;
    }

    /**
     * Uses the same set-then-save order as setEncounters, applied to the jumpscare flag.
     */
    private static int setJumpscares(class_2168 src, boolean enabled) {
        HerobrineConfig.get().enableJumpscares = enabled;
        HerobrineConfig.save();
        src.method_9226(() -> class_2561.method_43469(
            enabled ? "herobrinemod.cmd.toggle_on" : "herobrinemod.cmd.toggle_off",
            class_2561.method_43471("herobrinemod.config.jumpscares")), true);
        return 1;
    }

}
