/*
 * Runs randomized haunting events for individual players. tickPlayer is meant to be called
 * repeatedly for each player with a base chance. On each call it does one of three things: it
 * waits out a cooldown, it rolls against that chance after scaling it for protection and
 * configuration, or it picks one of forty private event methods with a uniform roll. The event
 * methods work on the passed world object sw and the player: they probe random offsets around the
 * player's position, write ModBlocks and class_2246 states, play sounds, emit particles, apply
 * class_1293 effects and send messages built from translation keys. A single static globalCooldown
 * is shared by every player and is reset after every roll, whether it hits or misses. Some events
 * reach into BloodRainSystem, GroundCorruptionSystem, HerobrineBuildSystem and
 * HerobrineHauntState, and onHauntedPlayerDeath is a separate public entry that does not go
 * through tickPlayer.
 */
package com.rentevio.mod.entity;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.config.HerobrineConfig;
import com.rentevio.mod.item.AmuletItem;
import com.rentevio.mod.item.HerobrineArmorItem;
import com.rentevio.mod.sound.ModSounds;
import com.rentevio.mod.weather.BloodRainSystem;
import com.rentevio.mod.world.GroundCorruptionSystem;
import com.rentevio.mod.world.HerobrineBuildSystem;

import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Ultimate Herobrine event system — 40 distinct events including:
 * blood rain, void rifts, phantom traps, curse chains, cursed graveyard,
 * blood moon, shadow realm, phantom orchestra, cursed structures, and more.
 */
public class HerobrineEventSystem {

    /**
     * Used only to draw the cooldown length, at both places where globalCooldown is reset. Every
     * roll inside the events, and the event pick itself, uses sw.method_8409() instead.
     */
    private static final Random random = new Random();
    /**
     * Static, so one count is shared by every player passed to tickPlayer. While it is above zero,
     * each call for any player only takes one off it. It is reset to 20 + nextInt(40), which gives
     * 20..59.
     */
    private static int globalCooldown = 0;

    /**
     * Only writes the log line and sets up no state, so tickPlayer does not depend on it having
     * been called.
     */
    public static void register() {
        HerobrineMod.LOGGER.info("[Herobrine] Ultimate event system registered (v6.0 - 40 events).");
    }

    /**
     * Each call either spends one unit of the shared cooldown, or makes a chance roll that ends in
     * a miss or in one event. Both of the last two outcomes restart the cooldown, so at most one
     * event runs per 20..59 calls summed over all players.
     */
    public static void tickPlayer(class_3222 player, double baseChance) {
        // The cooldown is checked before sw or the inventory are touched, so a call made while it
        // is running does nothing else. With several players ticked in turn, each of their calls
        // draws down the same count.
        if (globalCooldown > 0) {
            globalCooldown--;
            return;
        }

        class_3218 sw = player.method_51469();

        // The chance is derived step by step from baseChance. For example, with baseChance 0.05,
        // an amulet and apocalypseMode on, the chance becomes 0.05 × 0.3 × 2.0 = 0.03. With
        // neither applied it stays at 0.05.
        double chance = baseChance;
        boolean hasProtection = false;
        // Walks every slot index of player.method_31548() and stops at the first stack whose item
        // is an AmuletItem, so the amulet counts from any slot, not a particular one.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (player.method_31548().method_5438(i).method_7909() instanceof AmuletItem) {
                hasProtection = true;
                break;
            }
        }
        // A full armor set is a second way to set the same flag. Having both still gives a single
        // 0.3 factor below, not 0.3 × 0.3.
        if (HerobrineArmorItem.hasFullSet(player)) hasProtection = true;
        if (hasProtection) chance *= 0.3;
        if (HerobrineConfig.get().apocalypseMode) chance *= 2.0;

        // The roll comes from the world's generator, not from the static random. A roll above the
        // chance is a miss, so a larger chance means more events.
        double roll = sw.method_8409().method_43058();
        if (roll > chance) {
            // A miss also restarts the cooldown, so a roll is made roughly once per 20..59 calls,
            // not on every call.
            globalCooldown = 20 + random.nextInt(40);
            return;
        }

        // Gives 0..39, one value for each case below. Cases 2, 24 and 28 also need a config flag.
        // When that flag is off, the roll does nothing, yet the cooldown is still set after the
        // switch.
        int eventRoll = sw.method_8409().method_43048(40);

        switch (eventRoll) {
            case 0 -> eventWhisper(player, sw);
            case 1 -> eventFootsteps(player, sw);
            case 2 -> { if (HerobrineConfig.get().enableJumpscares) eventDistantScream(player, sw); }
            case 3 -> eventExtinguishTorch(player, sw);
            case 4 -> eventBlockManipulation(player, sw);
            case 5 -> eventPlaceCursedBlock(player, sw);
            case 6 -> eventDarkness(player, sw);
            case 7 -> eventFogEffect(player, sw);
            case 8 -> eventSignCluster(player, sw);
            case 9 -> eventRedstoneTorch(player, sw);
            case 10 -> eventSkyFlash(player, sw);
            case 11 -> eventFakeExplode(player, sw);
            case 12 -> eventChestHaunt(player, sw);
            case 13 -> eventFloorCrack(player, sw);
            case 14 -> eventGhostlyFigure(player, sw);
            case 15 -> eventWallWriting(player, sw);
            case 16 -> eventTempDrop(player, sw);
            case 17 -> eventMusicDistort(player, sw);
            case 18 -> eventShadowHand(player, sw);
            case 19 -> eventNetheriteCurse(player, sw);
            case 20 -> eventWeatherCurse(player, sw);
            case 21 -> eventTimeManipulation(player, sw);
            case 22 -> eventHallucination(player, sw);
            case 23 -> eventBloodRain(player, sw);
            case 24 -> { if (HerobrineConfig.get().voidPortals) eventVoidRift(player, sw); }
            case 25 -> eventGraveWarning(player, sw);
            case 26 -> eventBreathSteal(player, sw);
            case 27 -> eventEarthquake(player, sw);
            case 28 -> { if (HerobrineConfig.get().phantomTraps) eventPhantomStep(player, sw); }
            case 29 -> eventCurseChain(player, sw);
            case 30 -> eventSoulWhisper(player, sw);
            case 31 -> eventCursedFog(player, sw);
            case 32 -> eventGraveyardDesecration(player, sw);
            case 33 -> eventBloodMoon(player, sw);
            case 34 -> eventShadowRealm(player, sw);
            case 35 -> eventPhantomOrchestra(player, sw);
            case 36 -> eventCursedConstruction(player, sw);
            case 37 -> eventVoidWhispers(player, sw);
            case 38 -> eventDeathOmen(player, sw);
            case 39 -> eventApocalypseVision(player, sw);
        }

        // Reached after any of the forty cases, including a gated case that did nothing.
        // Consecutive events, for any players, are therefore at least 20 calls apart.
        globalCooldown = 20 + random.nextInt(40);
    }

    /**
     * Places the sound 2 blocks out in the horizontal plane along the angle from
     * method_5705(1.0f), at the player's height. Worked through: an angle of 0 gives sin 0 and cos
     * 1, so the source is at z + 2; an angle of 90 gives x − 2. The null first argument passes no
     * entity to the call.
     */
    private static void eventWhisper(class_3222 player, class_3218 sw) {
        float yaw = player.method_5705(1.0f);
        double rad = Math.toRadians(yaw);
        sw.method_43128(
                null,
                player.method_23317() - Math.sin(rad) * 2.0,
                player.method_23318(),
                player.method_23321() + Math.cos(rad) * 2.0,
                ModSounds.WHISPER,
                class_3419.field_15251,
                0.7f, 0.9f);
    }

    /**
     * Uses the same angle math as eventWhisper with a radius of 1.5 instead of 2.0. For example,
     * an angle of 90 puts the source at x − 1.5 with z unchanged.
     */
    private static void eventFootsteps(class_3222 player, class_3218 sw) {
        float yaw = player.method_5705(1.0f);
        double rad = Math.toRadians(yaw);
        sw.method_43128(
                null,
                player.method_23317() - Math.sin(rad) * 1.5,
                player.method_23318(),
                player.method_23321() + Math.cos(rad) * 1.5,
                ModSounds.FOOTSTEPS,
                class_3419.field_15251,
                0.6f, 0.8f);
    }

    /**
     * Each horizontal offset is method_43048(81) − 40, which spans −40..40. The source can
     * therefore be up to 40 away on each axis, or about 56.6 on a diagonal (the square root of
     * 3200), and it stays at the player's y.
     */
    private static void eventDistantScream(class_3222 player, class_3218 sw) {
        class_2338 far = player.method_24515().method_10069(
                sw.method_8409().method_43048(81) - 40, 0, sw.method_8409().method_43048(81) - 40);
        sw.method_8396(null, far, ModSounds.DISTANT_SCREAM,
                class_3419.field_15251, 0.5f, 0.5f);
    }

    /**
     * Makes up to 10 random probes in a box of ±12 horizontally and ±3 vertically, which holds 25
     * × 7 × 25 = 4375 positions. The first probe that matches either of the two class_2246 fields
     * is replaced with class_2246.field_10124's state. If all 10 probes miss, nothing happens and
     * nothing is played.
     */
    private static void eventExtinguishTorch(class_3222 player, class_3218 sw) {
        class_2338 pp = player.method_24515();
        for (int attempt = 0; attempt < 10; attempt++) {
            class_2338 pos = pp.method_10069(
                    sw.method_8409().method_43048(25) - 12,
                    sw.method_8409().method_43048(7) - 3,
                    sw.method_8409().method_43048(25) - 12);
            // Both checks read the same position's state, so a match on either field leads to the
            // same replacement.
            if (sw.method_8320(pos).method_27852(class_2246.field_10336) || sw.method_8320(pos).method_27852(class_2246.field_10099)) {
                sw.method_8501(pos, class_2246.field_10124.method_9564());
                sw.method_8396(null, pos, class_3417.field_15102,
                        class_3419.field_15245, 0.5f, 1.0f);
                // The particles are centred on the block by adding 0.5 to each coordinate, for
                // example block (10, 64, −3) gives (10.5, 64.5, −2.5).
                sw.method_14199(class_2398.field_11251,
                        pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                        5, 0.1, 0.1, 0.1, 0.02);
                // Stops after the first replacement, so at most one block changes per event.
                return;
            }
        }
    }

    private static void eventBlockManipulation(class_3222 player, class_3218 sw) {
        class_2338 pp = player.method_24515();
        // A six-way roll picks one kind of change. Each case probes a limited number of
        // positions and stops at its first hit.
        int roll = sw.method_8409().method_43048(6);

        // Each case probes a different box and tests for a different target. If every probe in the
        // chosen case misses, the method ends with no change, and it never falls back to another
        // case.
        switch (roll) {
            // Makes 20 probes one step above the player's block, ±10 horizontally. A spot
            // qualifies when method_26215 holds for its state and the state under it passes
            // method_26206 for class_2350.field_11036. Cases 4 and 5 and several later events
            // reuse this same two-part placement test.
            case 0 -> {
                for (int i = 0; i < 20; i++) {
                    class_2338 pos = pp.method_10084().method_10069(sw.method_8409().method_43048(21) - 10, 0, sw.method_8409().method_43048(21) - 10);
                    if (sw.method_8320(pos).method_26215() && sw.method_8320(pos.method_10074())
                            .method_26206(sw, pos.method_10074(), class_2350.field_11036)) {
                        sw.method_8501(pos, class_2246.field_10523.method_9564());
                        return;
                    }
                }
            }
            // Makes 15 probes at ±8 horizontally and ±3 vertically. The first spot holding either
            // of the two class_2246 fields becomes CURSED_STONE. eventFloorCrack and
            // eventEarthquake test the same two fields.
            case 1 -> {
                for (int i = 0; i < 15; i++) {
                    class_2338 pos = pp.method_10069(sw.method_8409().method_43048(17) - 8,
                            sw.method_8409().method_43048(7) - 3, sw.method_8409().method_43048(17) - 8);
                    if (sw.method_8320(pos).method_27852(class_2246.field_10340) || sw.method_8320(pos).method_27852(class_2246.field_28888)) {
                        sw.method_8501(pos, ModBlocks.CURSED_STONE.method_9564());
                        return;
                    }
                }
            }
            // Has the widest horizontal reach in this switch, ±15, with 15 probes. It tests the
            // same two fields as case 5, in the other order, but writes field_10124's state where
            // case 5 writes SOUL_GLASS. Which of the two outcomes happens depends only on the
            // six-way roll.
            case 2 -> {
                for (int i = 0; i < 15; i++) {
                    class_2338 pos = pp.method_10069(sw.method_8409().method_43048(31) - 15,
                            sw.method_8409().method_43048(7) - 3, sw.method_8409().method_43048(31) - 15);
                    if (sw.method_8320(pos).method_27852(class_2246.field_10285) || sw.method_8320(pos).method_27852(class_2246.field_10033)) {
                        sw.method_8501(pos, class_2246.field_10124.method_9564());
                        return;
                    }
                }
            }
            // All 15 probes sit on the layer one step below the player's block position, with a y
            // offset of −1, so no other height is checked.
            case 3 -> {
                for (int i = 0; i < 15; i++) {
                    class_2338 pos = pp.method_10069(sw.method_8409().method_43048(21) - 10, -1, sw.method_8409().method_43048(21) - 10);
                    if (sw.method_8320(pos).method_27852(class_2246.field_10566) || sw.method_8320(pos).method_27852(class_2246.field_10219)) {
                        sw.method_8501(pos, ModBlocks.INFECTED_DIRT.method_9564());
                        return;
                    }
                }
            }
            case 4 -> {
                // Place blood stone on solid ground
                for (int i = 0; i < 10; i++) {
                    // Makes 10 probes at ±8 horizontally and −2..+2 vertically, using the
                    // placement test described for case 0. The sound is played only when a block
                    // is actually written.
                    class_2338 pos = pp.method_10069(sw.method_8409().method_43048(17) - 8,
                            sw.method_8409().method_43048(5) - 2, sw.method_8409().method_43048(17) - 8);
                    if (sw.method_8320(pos).method_26215() && sw.method_8320(pos.method_10074())
                            .method_26206(sw, pos.method_10074(), class_2350.field_11036)) {
                        sw.method_8501(pos, ModBlocks.BLOOD_STONE.method_9564());
                        sw.method_8396(null, pos, class_3417.field_14574,
                                class_3419.field_15245, 0.3f, 0.5f);
                        return;
                    }
                }
            }
            case 5 -> {
                // Replace glass with soul glass
                for (int i = 0; i < 10; i++) {
                    // Makes 10 probes at ±10 horizontally and ±3 vertically. The same pair of
                    // fields as case 2 is tested here.
                    class_2338 pos = pp.method_10069(sw.method_8409().method_43048(21) - 10,
                            sw.method_8409().method_43048(7) - 3, sw.method_8409().method_43048(21) - 10);
                    if (sw.method_8320(pos).method_27852(class_2246.field_10033) || sw.method_8320(pos).method_27852(class_2246.field_10285)) {
                        sw.method_8501(pos, ModBlocks.SOUL_GLASS.method_9564());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Makes a single attempt. It picks a column ±15 from the player, takes the position that
     * sw.method_8598 returns for it, and places a block only if the case 0 placement test in
     * eventBlockManipulation passes there. Otherwise nothing happens.
     */
    private static void eventPlaceCursedBlock(class_3222 player, class_3218 sw) {
        class_2338 pos = player.method_24515().method_10069(
                sw.method_8409().method_43048(31) - 15, 0, sw.method_8409().method_43048(31) - 15);
        class_2338 ground = sw.method_8598(class_2902.class_2903.field_13203, pos);
        if (sw.method_8320(ground).method_26215() && sw.method_8320(ground.method_10074())
                .method_26206(sw, ground.method_10074(), class_2350.field_11036)) {
            // The second method_43048(3) is a fresh roll, made only when the first one is not 0.
            // The odds work out as BLOOD_STONE 1/3, CURSED_BRICKS 2/3 × 1/3 = 2/9, and
            // CURSED_STONE 2/3 × 2/3 = 4/9.
            class_2248 blockToPlace = sw.method_8409().method_43048(3) == 0
                    ? ModBlocks.BLOOD_STONE
                    : sw.method_8409().method_43048(3) == 0
                    ? ModBlocks.CURSED_BRICKS
                    : ModBlocks.CURSED_STONE;
            sw.method_8501(ground, blockToPlace.method_9564());
        }
    }

    /**
     * Plays the heartbeat at the player, sends 40 particles spread ±2 around a point 1 above the
     * feet, and applies field_38092 for a duration of 100.
     */
    private static void eventDarkness(class_3222 player, class_3218 sw) {
        sw.method_8396(null, player.method_24515(), ModSounds.HEARTBEAT,
                class_3419.field_15251, 0.5f, 0.6f);
        sw.method_14199(class_2398.field_11251,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                40, 2.0, 2.0, 2.0, 0.02);
        // This uses the six-argument class_1293 form with false, true, true. Most effects in this
        // file are built the same way, while some later events use the three-argument form with
        // only a duration and a level.
        player.method_6092(new class_1293(
                class_1294.field_38092, 100, 0, false, true, true));
    }

    /**
     * Mixes a quiet, low-pitched whisper with 80 particles over a ±4 × ±3 × ±4 spread and a
     * 60-duration field_5919 effect.
     */
    private static void eventFogEffect(class_3222 player, class_3218 sw) {
        sw.method_8396(null, player.method_24515(), ModSounds.WHISPER,
                class_3419.field_15251, 0.4f, 0.3f);
        sw.method_14199(class_2398.field_11251,
                player.method_23317(), player.method_23318() + 1.5, player.method_23321(),
                80, 4.0, 3.0, 4.0, 0.03);
        player.method_6092(new class_1293(
                class_1294.field_5919, 60, 0, false, true, true));
        // Every message in this file is sent with true as the second argument, except the four
        // lines at the end of eventApocalypseVision.
        player.method_7353(class_2561.method_43471("herobrinemod.event.fog_closes")
                .method_27695(class_124.field_1063, class_124.field_1056), true);
    }

    /**
     * Makes three independent attempts, each ±8 around the player and one step up. Unlike the
     * first-hit loops, it does not stop after a success, so anywhere from 0 to 3 signs can appear,
     * each with its own whisper. Two rolls on the same spot are each tested against the world as
     * it stands at that moment.
     */
    private static void eventSignCluster(class_3222 player, class_3218 sw) {
        class_2338 pp = player.method_24515();
        for (int i = 0; i < 3; i++) {
            class_2338 signPos = pp.method_10069(sw.method_8409().method_43048(17) - 8, 0, sw.method_8409().method_43048(17) - 8).method_10084();
            if (sw.method_8320(signPos.method_10074()).method_26206(sw, signPos.method_10074(), class_2350.field_11036)
                    && sw.method_8320(signPos).method_26215()) {
                sw.method_8501(signPos, ModBlocks.HAUNTED_SIGN.method_9564());
                sw.method_8396(null, signPos, ModSounds.WHISPER,
                        class_3419.field_15251, 0.5f, 0.4f);
            }
        }
    }

    /**
     * Makes three attempts within ±5 using the placement test, with no early stop, no sound and no
     * message. It writes the same class_2246.field_10523 state as eventBlockManipulation case 0
     * and eventWallWriting.
     */
    private static void eventRedstoneTorch(class_3222 player, class_3218 sw) {
        for (int i = 0; i < 3; i++) {
            class_2338 pos = player.method_24515().method_10069(
                    sw.method_8409().method_43048(11) - 5, 0, sw.method_8409().method_43048(11) - 5).method_10084();
            if (sw.method_8320(pos).method_26215() && sw.method_8320(pos.method_10074())
                    .method_26206(sw, pos.method_10074(), class_2350.field_11036)) {
                sw.method_8501(pos, class_2246.field_10523.method_9564());
            }
        }
    }

    /**
     * The offset is ±20 on each horizontal axis, but strikePos keeps the player's y, so the entity
     * is positioned at the player's height even when the ground in that column is higher or lower.
     */
    private static void eventSkyFlash(class_3222 player, class_3218 sw) {
        class_2338 strikePos = player.method_24515().method_10069(
                sw.method_8409().method_43048(41) - 20, 0, sw.method_8409().method_43048(41) - 20);
        class_1538 lightning = class_1299.field_6112.method_5883(sw);
        // method_5883 can return null. In that case no entity is added, but the sound below still
        // plays.
        if (lightning != null) {
            // class_243.method_24953 gives the vector used for the entity's position, so the
            // entity sits at whatever point that call returns for strikePos, not at the player.
            class_243 v = class_243.method_24953(strikePos);
            lightning.method_23327(v.field_1352, v.field_1351, v.field_1350);
            lightning.method_29498(true);
            sw.method_8649(lightning);
        }
        sw.method_8396(null, strikePos, ModSounds.THUNDER_CRACK,
                class_3419.field_15251, 0.6f, 0.8f);
    }

    /**
     * Writes no blocks and spawns no entities: the event is only two particle calls and a sound.
     * The vertical offset is 0..4 and the horizontal offset is ±7.
     */
    private static void eventFakeExplode(class_3222 player, class_3218 sw) {
        class_2338 pos = player.method_24515().method_10069(
                sw.method_8409().method_43048(15) - 7,
                sw.method_8409().method_43048(5), sw.method_8409().method_43048(15) - 7);
        sw.method_14199(class_2398.field_11221,
                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                3, 2.0, 2.0, 2.0, 0.0);
        sw.method_14199(class_2398.field_11237,
                pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5,
                30, 1.0, 1.0, 1.0, 0.05);
        // field_15152 is passed through comp_349(), unlike the other class_3417 fields in this
        // file, which are passed directly. The volume of 2.0 is the highest used in this event.
        sw.method_8396(null, pos, class_3417.field_15152.comp_349(),
                class_3419.field_15251, 2.0f, 0.5f);
    }

    /**
     * Makes 20 probes at ±10 horizontally and 0..4 up. A spot counts only if its state passes
     * method_31709 and the object returned by sw.method_8321 is a class_2595. The contents are not
     * touched: the effect is only particles and a whisper at the first match.
     */
    private static void eventChestHaunt(class_3222 player, class_3218 sw) {
        class_2338 pp = player.method_24515();
        for (int i = 0; i < 20; i++) {
            class_2338 pos = pp.method_10069(
                    sw.method_8409().method_43048(21) - 10, sw.method_8409().method_43048(5),
                    sw.method_8409().method_43048(21) - 10);
            // The state check comes first, so sw.method_8321 is reached only for spots whose state
            // passes method_31709, because the && stops at a false left side.
            if (sw.method_8320(pos).method_31709()
                    && sw.method_8321(pos) instanceof class_2595) {
                sw.method_14199(class_2398.field_22246,
                        pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5,
                        15, 0.3, 0.5, 0.3, 0.05);
                sw.method_8396(null, pos, ModSounds.WHISPER,
                        class_3419.field_15251, 0.6f, 0.3f);
                return;
            }
        }
    }

    /**
     * Looks only at the single block under the player's position, with no random probing. If that
     * block is neither of the two fields, the event ends with no effect.
     */
    private static void eventFloorCrack(class_3222 player, class_3218 sw) {
        class_2338 below = player.method_24515().method_10074();
        if (sw.method_8320(below).method_27852(class_2246.field_10340) || sw.method_8320(below).method_27852(class_2246.field_28888)) {
            sw.method_8501(below, ModBlocks.CURSED_STONE.method_9564());
            sw.method_14199(class_2398.field_11205,
                    below.method_10263() + 0.5, below.method_10264() + 1, below.method_10260() + 0.5,
                    10, 0.2, 0.1, 0.2, 0.0);
            sw.method_8396(null, below, class_3417.field_15026,
                    class_3419.field_15245, 0.8f, 0.3f);
        }
    }

    /**
     * Places three particle bursts over one spot 6 blocks along the player's angle, using the same
     * trigonometry as eventWhisper. The bursts are stacked at +1.6, +1.0 and +0.2 above the
     * player's y. The screech plays at the player, not at that spot.
     */
    private static void eventGhostlyFigure(class_3222 player, class_3218 sw) {
        float yaw = player.method_5705(1.0f);
        double rad = Math.toRadians(yaw);
        double dist = 6.0;
        double fx = player.method_23317() - Math.sin(rad) * dist;
        double fz = player.method_23321() + Math.cos(rad) * dist;

        sw.method_14199(class_2398.field_22246,
                fx, player.method_23318() + 1.6, fz, 3, 0.2, 0.1, 0.2, 0);
        sw.method_14199(class_2398.field_22246,
                fx, player.method_23318() + 1.0, fz, 5, 0.3, 0.3, 0.2, 0);
        sw.method_14199(class_2398.field_11237,
                fx, player.method_23318() + 0.2, fz, 4, 0.2, 0.1, 0.2, 0.02);

        sw.method_8396(null, player.method_24515(), ModSounds.SCREECH,
                class_3419.field_15251, 0.3f, 0.4f);
    }

    /**
     * Makes five independent attempts at ±7 horizontally and 0..3 up, each using the placement
     * test, with no early stop. The whisper afterwards plays whether or not anything was placed.
     */
    private static void eventWallWriting(class_3222 player, class_3218 sw) {
        class_2338 pp = player.method_24515();
        for (int i = 0; i < 5; i++) {
            class_2338 pos = pp.method_10069(
                    sw.method_8409().method_43048(15) - 7,
                    sw.method_8409().method_43048(4), sw.method_8409().method_43048(15) - 7);
            if (sw.method_8320(pos).method_26215() && sw.method_8320(pos.method_10074())
                    .method_26206(sw, pos.method_10074(), class_2350.field_11036)) {
                sw.method_8501(pos, class_2246.field_10523.method_9564());
            }
        }
        sw.method_8396(null, player.method_24515(), ModSounds.WHISPER,
                class_3419.field_15251, 0.5f, 0.3f);
    }

    /**
     * Sends 30 particles spread ±3, ±2, ±3 around a point 1 above the feet. The sound uses
     * category field_15256 rather than the field_15251 used by most events, and field_5909 is
     * applied for a duration of 60.
     */
    private static void eventTempDrop(class_3222 player, class_3218 sw) {
        sw.method_14199(class_2398.field_28013,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                30, 3.0, 2.0, 3.0, 0.01);
        sw.method_8396(null, player.method_24515(), class_3417.field_14946,
                class_3419.field_15256, 0.3f, 0.5f);
        player.method_6092(new class_1293(
                class_1294.field_5909, 60, 0, false, true, true));
    }

    /**
     * The chant pitch is 0.2 + method_43057() × 0.4. For example, a roll of 0.5 gives 0.4. The
     * drone then plays at a fixed pitch of 0.3.
     */
    private static void eventMusicDistort(class_3222 player, class_3218 sw) {
        sw.method_8396(null, player.method_24515(), ModSounds.CHANT,
                class_3419.field_15251, 0.4f, 0.2f + sw.method_8409().method_43057() * 0.4f);
        sw.method_8396(null, player.method_24515(), ModSounds.DRONE,
                class_3419.field_15256, 0.3f, 0.3f);
        player.method_6092(new class_1293(
                class_1294.field_5916, 60, 0, false, true, true));
    }

    /**
     * Picks one angle over a full turn and a point 2 away at that angle. It then stacks 8 small
     * bursts at heights 0, 0.3, ... up to 2.1 above the feet, each jittered by (roll − 0.5) × 0.3,
     * which is within ±0.15. The result is a thin vertical column.
     */
    private static void eventShadowHand(class_3222 player, class_3218 sw) {
        double angle = sw.method_8409().method_43058() * Math.PI * 2;
        double dist = 2.0;
        double hx = player.method_23317() + Math.cos(angle) * dist;
        double hz = player.method_23321() + Math.sin(angle) * dist;

        for (int i = 0; i < 8; i++) {
            sw.method_14199(class_2398.field_22246,
                    hx + (sw.method_8409().method_43058() - 0.5) * 0.3,
                    player.method_23318() + i * 0.3,
                    hz + (sw.method_8409().method_43058() - 0.5) * 0.3,
                    2, 0.05, 0.05, 0.05, 0);
        }
        sw.method_8396(null, player.method_24515(), ModSounds.WHISPER,
                class_3419.field_15251, 0.6f, 0.2f);
    }

    /**
     * Scans the slots in index order and acts only on the first stack whose item is one of the
     * three class_1802 fields, calling method_7956 on it once with 5. The empty lambda means
     * nothing extra runs when that callback is invoked. After the first match it returns, and when
     * there is no match it sends no message.
     */
    private static void eventNetheriteCurse(class_3222 player, class_3218 sw) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() == class_1802.field_22022
                    || stack.method_7909() == class_1802.field_22024
                    || stack.method_7909() == class_1802.field_22025) {
                stack.method_7956(5, sw, player, p -> {});
                sw.method_14199(class_2398.field_11249,
                        player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                        10, 0.3, 0.3, 0.3, 0.0);
                sw.method_8396(null, player.method_24515(), ModSounds.VANISH,
                        class_3419.field_15251, 0.5f, 0.3f);
                player.method_7353(class_2561.method_43471("herobrinemod.event.cold_tools")
                        .method_27695(class_124.field_1064, class_124.field_1056), true);
                return;
            }
        }
    }

    /**
     * Unlike eventTimeManipulation, the resulting time does not depend on the current time of day.
     * For example, method_8532() = 30500 gives 30500 − 6500 + 18000 = 42000.
     */
    private static void eventWeatherCurse(class_3222 player, class_3218 sw) {
        // Sets the time of day to a fixed 18000, keeping the whole days as eventTimeManipulation does.
        sw.method_29199(sw.method_8532() - (sw.method_8532() % 24000) + 18000L);
        sw.method_8396(null, player.method_24515(), ModSounds.THUNDER_CRACK,
                class_3419.field_15251, 1.5f, 0.5f);

        // Particles for dark clouds
        sw.method_14199(class_2398.field_22246, player.method_23317(), player.method_23318() + 20, player.method_23321(), 5, 5.0, 2.0, 5.0, 0.1);
        sw.method_14199(class_2398.field_17430, player.method_23317(), player.method_23318() + 15, player.method_23321(), 20, 8.0, 4.0, 8.0, 0.03);

        // The effect lasts 200, twice the duration used in eventDarkness. The message is sent
        // after the time change and the particles.
        player.method_6092(new class_1293(
                class_1294.field_38092, 200, 0, false, true, true));
        player.method_7353(class_2561.method_43471("herobrinemod.event.sky_darkens")
                .method_27695(class_124.field_1061, class_124.field_1056), true);
    }

    /**
     * A coin flip from method_43056 adds either 12000 or 18000, modulo 24000. From 5000, the first
     * gives 17000 and the second gives 23000. The 18000 branch is the same as going back 6000
     * within the day: from 10000 it gives 28000 % 24000 = 4000.
     */
    private static void eventTimeManipulation(class_3222 player, class_3218 sw) {
        long current = sw.method_8532() % 24000;
        long newTime;
        // Each branch sends its own message before the time is written. Only the value of newTime
        // differs between the two branches.
        if (sw.method_8409().method_43056()) {
            newTime = (current + 12000) % 24000;
            player.method_7353(class_2561.method_43471("herobrinemod.event.time_forward")
                    .method_27695(class_124.field_1054, class_124.field_1056), true);
        } else {
            newTime = (current + 18000) % 24000;
            player.method_7353(class_2561.method_43471("herobrinemod.event.time_backward")
                    .method_27695(class_124.field_1060, class_124.field_1056), true);
        }
        // newTime is a time of day in 0..23999; the whole days counted in the full time are kept.
        sw.method_29199(sw.method_8532() - current + newTime);
        // The total time can still move forward when the day part wraps. For example, a total of
        // 50000 (day part 2000) with the 18000 branch sets 50000 − 2000 + 20000 = 68000.
        sw.method_14199(class_2398.field_11214,
                player.method_23317(), player.method_23318() + 1.5, player.method_23321(),
                40, 2.0, 2.0, 2.0, 0.1);
        sw.method_8396(null, player.method_24515(), ModSounds.PORTAL_HUM,
                class_3419.field_15251, 1.0f, 0.3f);
    }

    /**
     * Places five figures at fixed angles 72 degrees apart. Each has its own random radius of 8 +
     * roll × 6, which is 8..14, so the ring is uneven. Each figure uses the same three-burst stack
     * as eventGhostlyFigure.
     */
    private static void eventHallucination(class_3222 player, class_3218 sw) {
        for (int i = 0; i < 5; i++) {
            double angle = (Math.PI * 2 / 5) * i;
            double dist = 8.0 + sw.method_8409().method_43058() * 6.0;
            double fx = player.method_23317() + Math.cos(angle) * dist;
            double fz = player.method_23321() + Math.sin(angle) * dist;

            sw.method_14199(class_2398.field_22246, fx, player.method_23318() + 1.6, fz, 4, 0.2, 0.1, 0.2, 0);
            sw.method_14199(class_2398.field_22246, fx, player.method_23318() + 1.0, fz, 6, 0.3, 0.4, 0.3, 0);
            sw.method_14199(class_2398.field_11237, fx, player.method_23318() + 0.2, fz, 4, 0.2, 0.1, 0.2, 0.02);
        }
        // field_5916 uses the three-argument form with level 1 and a duration of 200. The
        // field_38092 effect on the next line uses the six-argument form.
        player.method_6092(new class_1293(class_1294.field_5916, 200, 1));
        player.method_6092(new class_1293(class_1294.field_38092, 100, 0, false, true, true));

        sw.method_8396(null, player.method_24515(), ModSounds.SCREECH,
                class_3419.field_15251, 0.5f, 0.3f);
        sw.method_8396(null, player.method_24515(), ModSounds.WHISPER,
                class_3419.field_15251, 0.6f, 0.2f);
        player.method_7353(class_2561.method_43471("herobrinemod.event.mind_tricks")
                .method_27695(class_124.field_1061, class_124.field_1056), true);
    }

    /**
     * Scatters 100 single particles over a 40 × 40 area centred on the player's block, at 15..25
     * above it. It then adds effects, two sounds and a message, and after those it passes the work
     * to BloodRainSystem with sw and 600, to GroundCorruptionSystem with 8 and no world, and to
     * HerobrineBuildSystem at the player's position.
     */
    private static void eventBloodRain(class_3222 player, class_3218 sw) {
        class_2338 pp = player.method_24515();
        for (int i = 0; i < 100; i++) {
            double rx = pp.method_10263() + (sw.method_8409().method_43058() - 0.5) * 40;
            double rz = pp.method_10260() + (sw.method_8409().method_43058() - 0.5) * 40;
            double ry = pp.method_10264() + 15 + sw.method_8409().method_43058() * 10;
            sw.method_14199(class_2398.field_20534, rx, ry, rz, 1, 0, 0, 0, 0);
        }
        sw.method_14199(class_2398.field_23190,
                player.method_23317(), player.method_23318(), player.method_23321(),
                30, 3.0, 0.1, 3.0, 0.1);
        // field_5911 is applied at level 1 for 200, and field_5909 at level 0 for 100, both in the
        // three-argument form.
        player.method_6092(new class_1293(class_1294.field_5911, 200, 1));
        player.method_6092(new class_1293(class_1294.field_5909, 100, 0));
        sw.method_8396(null, player.method_24515(), class_3417.field_14946,
                class_3419.field_15256, 1.0f, 0.3f);
        sw.method_8396(null, player.method_24515(), ModSounds.HEARTBEAT,
                class_3419.field_15251, 0.6f, 0.8f);
        player.method_7353(class_2561.method_43471("herobrinemod.event.heavens_bleed")
                .method_27692(class_124.field_1061), true);

        // Start persistent Blood Rain storm!
        BloodRainSystem.startBloodRain(sw, 600); // 600 ticks = 30s

        // Trigger ground corruption
        GroundCorruptionSystem.startCorruption(8);

        // Build a Herobrine structure near the player
        HerobrineBuildSystem.buildNearPlayer(sw, player.method_24515());
    }

    /**
     * Picks a column ±5 from the player, takes its height from sw.method_8624, and moves one step
     * up. Only if method_26215 holds there are two VOID_CHASM states written: at that spot and at
     * the one above it. The upper spot is not tested first.
     */
    private static void eventVoidRift(class_3222 player, class_3218 sw) {
        class_2338 riftPos = player.method_24515().method_10069(
                sw.method_8409().method_43048(11) - 5, 0, sw.method_8409().method_43048(11) - 5);
        int riftY = sw.method_8624(class_2902.class_2903.field_13203,
                riftPos.method_10263(), riftPos.method_10260());
        // The column height from method_8624 becomes the y value, and method_10084 then moves one
        // step up from it. eventGraveWarning and eventGraveyardDesecration use the height without
        // this extra step.
        riftPos = new class_2338(riftPos.method_10263(), riftY, riftPos.method_10260()).method_10084();

        if (sw.method_8320(riftPos).method_26215()) {
            // Place a small void chasm
            sw.method_8501(riftPos, ModBlocks.VOID_CHASM.method_9564());
            sw.method_8501(riftPos.method_10084(), ModBlocks.VOID_CHASM.method_9564());

            sw.method_8396(null, riftPos, ModSounds.PORTAL_HUM,
                    class_3419.field_15251, 2.0f, 0.2f);
            sw.method_14199(class_2398.field_11214,
                    riftPos.method_10263() + 0.5, riftPos.method_10264() + 1, riftPos.method_10260() + 0.5,
                    30, 0.5, 1.0, 0.5, 0.15);
            sw.method_14199(class_2398.field_11216,
                    riftPos.method_10263() + 0.5, riftPos.method_10264() + 1, riftPos.method_10260() + 0.5,
                    15, 1.0, 1.0, 1.0, 0.1);
            // The message is sent only when the rift was written. If the spot failed the test, the
            // event makes no sound, shows no particles and sends no message.
            player.method_7353(class_2561.method_43471("herobrinemod.event.void_rift_nearby")
                    .method_27692(class_124.field_1064), true);
        }
    }

    /**
     * Makes three attempts within ±5, each placing a TOMBSTONE at the column height from
     * method_8624 when method_26215 holds there. The whisper, effect and message after the loop
     * happen even if no tombstone was placed.
     */
    private static void eventGraveWarning(class_3222 player, class_3218 sw) {
        class_2338 pp = player.method_24515();
        for (int i = 0; i < 3; i++) {
            class_2338 tPos = pp.method_10069(sw.method_8409().method_43048(11) - 5, 0, sw.method_8409().method_43048(11) - 5);
            tPos = new class_2338(tPos.method_10263(), sw.method_8624(class_2902.class_2903.field_13203,
                    tPos.method_10263(), tPos.method_10260()), tPos.method_10260());
            if (sw.method_8320(tPos).method_26215()) {
                sw.method_8501(tPos, ModBlocks.TOMBSTONE.method_9564());
                sw.method_14199(class_2398.field_11251,
                        tPos.method_10263() + 0.5, tPos.method_10264() + 1, tPos.method_10260() + 0.5,
                        10, 0.3, 0.5, 0.3, 0.02);
            }
        }
        sw.method_8396(null, player.method_24515(), ModSounds.WHISPER,
                class_3419.field_15251, 0.8f, 0.3f);
        player.method_6092(new class_1293(class_1294.field_38092, 60, 0, false, true, true));
        // Uses method_43469 instead of method_43471, passing the player's
        // method_5476().getString() as the format argument for the key.
        player.method_7353(class_2561.method_43469("herobrinemod.event.tomb_fate",
                player.method_5476().getString())
                .method_27695(class_124.field_1063, class_124.field_1056), true);
    }

    /**
     * Applies four effects (field_5902, field_5909, field_5911) and calls method_7583(6.0f) on
     * player.method_7344(), with no random element. Every run therefore gives the same result
     * apart from the particle spread.
     */
    private static void eventBreathSteal(class_3222 player, class_3218 sw) {
        player.method_6092(new class_1293(
                class_1294.field_5902, 100, -1));
        player.method_7344().method_7583(6.0f);
        player.method_6092(new class_1293(class_1294.field_5909, 100, 1));
        player.method_6092(new class_1293(class_1294.field_5911, 100, 0));
        sw.method_14199(class_2398.field_11237,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                25, 0.5, 0.5, 0.5, 0.05);
        sw.method_8396(null, player.method_24515(), class_3417.field_15205,
                class_3419.field_15248, 0.5f, 0.3f);
        player.method_7353(class_2561.method_43471("herobrinemod.event.cannot_breathe")
                .method_27695(class_124.field_1063, class_124.field_1056), true);
    }

    /**
     * Makes eight independent probes on the layer one below the player at ±10, with no early stop,
     * so up to 8 blocks can become CURSED_STONE. After that, every class_1657 in the player's
     * method_5829() box, grown by method_1014(15.0), is affected. Because the lambda accepts every
     * entity, the calling player is included.
     */
    private static void eventEarthquake(class_3222 player, class_3218 sw) {
        class_2338 pp = player.method_24515();
        for (int i = 0; i < 8; i++) {
            class_2338 crackPos = pp.method_10069(sw.method_8409().method_43048(21) - 10, -1, sw.method_8409().method_43048(21) - 10);
            if (sw.method_8320(crackPos).method_27852(class_2246.field_10340) || sw.method_8320(crackPos).method_27852(class_2246.field_28888)) {
                sw.method_8501(crackPos, ModBlocks.CURSED_STONE.method_9564());
                sw.method_14199(class_2398.field_11205,
                        crackPos.method_10263() + 0.5, crackPos.method_10264() + 1, crackPos.method_10260() + 0.5,
                        8, 0.2, 0.2, 0.2, 0.0);
            }
        }
        // Each player in range gets field_5909 at level 2 for 80 and has 0.3 added to the middle
        // component of method_18798(). field_6037 is set on that same player right after the
        // velocity is written.
        for (class_1657 p : sw.method_8390(class_1657.class, player.method_5829().method_1014(15.0), pl -> true)) {
            p.method_6092(new class_1293(class_1294.field_5909, 80, 2));
            p.method_18799(p.method_18798().method_1031(0, 0.3, 0));
            p.field_6037 = true;
        }
        sw.method_8396(null, player.method_24515(), class_3417.field_15152.comp_349(),
                class_3419.field_15251, 1.5f, 0.6f);
        sw.method_8396(null, player.method_24515(), class_3417.field_38830,
                class_3419.field_15251, 0.5f, 0.5f);
        sw.method_14199(class_2398.field_17430,
                player.method_23317(), player.method_23318(), player.method_23321(),
                50, 4.0, 0.5, 4.0, 0.05);
    }

    /**
     * Makes five probes in a tight box of ±3 horizontally and 0..2 up, which is 7 × 3 × 7 = 147
     * spots. The offsets (0,0,0) and (0,1,0) are possible, and they are the player's own block
     * position and the one above it. Every spot where method_26215 holds gets a PHANTOM_BLOCK and
     * its own sound, with no early stop.
     */
    private static void eventPhantomStep(class_3222 player, class_3218 sw) {
        class_2338 pp = player.method_24515();
        for (int i = 0; i < 5; i++) {
            class_2338 pPos = pp.method_10069(sw.method_8409().method_43048(7) - 3,
                    sw.method_8409().method_43048(3), sw.method_8409().method_43048(7) - 3);
            if (sw.method_8320(pPos).method_26215()) {
                sw.method_8501(pPos, ModBlocks.PHANTOM_BLOCK.method_9564());
                sw.method_8396(null, pPos, ModSounds.VANISH,
                        class_3419.field_15251, 0.3f, 0.6f);
            }
        }
        sw.method_14199(class_2398.field_11207,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                15, 2.0, 1.0, 2.0, 0.02);
        player.method_7353(class_2561.method_43471("herobrinemod.event.materializes")
                .method_27695(class_124.field_1075, class_124.field_1056), true);
    }

    /** Curse chain — spread Herobrine's curse to up to two nearby players. */
    private static void eventCurseChain(class_3222 player, class_3218 sw) {
        // Counts how many players were cursed. The count stops the loop at two and is also passed
        // to the message at the end.
        int cursed = 0;
        // Goes through sw.method_18456() in the order it returns, so which two players are cursed
        // depends on that order, not on who is closest.
        for (class_3222 nearby : sw.method_18456()) {
            if (nearby == player) continue;
            if (HerobrineHauntState.isHaunted(nearby)) continue; // already cursed
            // The comparison is strict: a player at a squared distance of exactly 1600 is skipped.
            if (nearby.method_5858(player) < 1600) { // 40 blocks
                // Players marked here are skipped by the isHaunted check on later runs, and
                // onHauntedPlayerDeath acts for them if they die while isHaunted reports true.
                HerobrineHauntState.beginHaunt(nearby, 600L);
                nearby.method_6092(new class_1293(
                        class_1294.field_38092, 100, 0, false, true, true));
                nearby.method_6092(new class_1293(
                        class_1294.field_5920, 60, 0));
                nearby.method_7353(class_2561.method_43471("herobrinemod.event.curse_spreads_you")
                        .method_27695(class_124.field_1061, class_124.field_1056), true);
                cursed++;
                if (cursed >= 2) break;
            }
        }
        // When nobody qualified, the triggering player gets no sound and no message, so the event
        // has no visible effect.
        if (cursed > 0) {
            sw.method_8396(null, player.method_24515(), ModSounds.LAUGH,
                    class_3419.field_15251, 1.0f, 0.4f);
            // The number cursed, either 1 or 2, is passed as the format argument of the key.
            player.method_7353(class_2561.method_43469("herobrinemod.event.curse_spreads_count", cursed)
                    .method_27692(class_124.field_1061), true);
        }
    }

    /** Soul whisper — whispers from four directions around the player. */
    private static void eventSoulWhisper(class_3222 player, class_3218 sw) {
        // Uses the angles 0, 90, 180 and 270 degrees at radius 3, which gives points on the +x,
        // +z, −x and −z sides. The pitch rises from 0.5 to 0.65, 0.8 and 0.95, so each direction
        // sounds slightly higher than the one before.
        for (int i = 0; i < 4; i++) {
            double angle = (Math.PI / 2) * i;
            double dist = 3.0;
            double sx = player.method_23317() + Math.cos(angle) * dist;
            double sz = player.method_23321() + Math.sin(angle) * dist;
            sw.method_43128(null, sx, player.method_23318(), sz,
                    ModSounds.WHISPER, class_3419.field_15251,
                    0.5f, 0.5f + i * 0.15f);
        }
        sw.method_14199(class_2398.field_22246,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                20, 2.0, 1.5, 2.0, 0.02);
        player.method_6092(new class_1293(
                class_1294.field_38092, 80, 0, false, true, true));
        player.method_7353(class_2561.method_43471("herobrinemod.event.voices_call")
                .method_27695(class_124.field_1064, class_124.field_1056), true);
    }

    /** Cursed fog — thick smoke with ghostly shapes. */
    private static void eventCursedFog(class_3222 player, class_3218 sw) {
        // Scatters 150 single particles across ±15 horizontally and 0..8 above the feet, each with
        // its own small spread. It then adds a denser burst of 30 at the player and three effects
        // with durations of 120, 120 and 80.
        sw.method_8396(null, player.method_24515(), ModSounds.DRONE,
                class_3419.field_15251, 0.8f, 0.2f);
        for (int i = 0; i < 150; i++) {
            double rx = player.method_23317() + (sw.method_8409().method_43058() - 0.5) * 30;
            double rz = player.method_23321() + (sw.method_8409().method_43058() - 0.5) * 30;
            double ry = player.method_23318() + sw.method_8409().method_43058() * 8;
            sw.method_14199(class_2398.field_11251,
                    rx, ry, rz, 1, 0.5, 0.5, 0.5, 0.02);
        }
        sw.method_14199(class_2398.field_22246,
                player.method_23317(), player.method_23318() + 1, player.method_23321(),
                30, 3.0, 2.0, 3.0, 0.03);
        player.method_6092(new class_1293(
                class_1294.field_5919, 120, 0, false, true, true));
        player.method_6092(new class_1293(
                class_1294.field_5916, 120, 0));
        player.method_6092(new class_1293(
                class_1294.field_5909, 80, 1));
        player.method_7353(class_2561.method_43471("herobrinemod.event.cursed_fog")
                .method_27692(class_124.field_1061), true);
    }

    /** Graveyard desecration — spawn multiple tombstones with dead grass. */
    private static void eventGraveyardDesecration(class_3222 player, class_3218 sw) {
        // Places six spots 60 degrees apart at radius 5..8. The (int) cast truncates toward zero,
        // so for a negative position the point moves toward the origin: for example, −100 + (−3.7)
        // = −103.7 becomes −103.
        class_2338 pp = player.method_24515();
        for (int i = 0; i < 6; i++) {
            double angle = (Math.PI / 3) * i;
            double dist = 5.0 + sw.method_8409().method_43058() * 3.0;
            int gx = (int)(pp.method_10263() + Math.cos(angle) * dist);
            int gz = (int)(pp.method_10260() + Math.sin(angle) * dist);
            // The column height is used as is for the tombstone spot. Any later write in that
            // column uses the same gp.
            int gy = sw.method_8624(class_2902.class_2903.field_13203, gx, gz);
            class_2338 gp = new class_2338(gx, gy, gz);

            if (sw.method_8320(gp).method_26215()) {
                sw.method_8501(gp, ModBlocks.TOMBSTONE.method_9564());
                sw.method_14199(class_2398.field_11251,
                        gx + 0.5, gy + 1, gz + 0.5,
                        8, 0.3, 0.5, 0.3, 0.02);
            }

            // For each of the six spots, the 3 × 3 area one step below gp is checked for
            // field_10219 and turned into WITHERED_GRASS. This happens even when the tombstone was
            // not placed because the spot was occupied.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    class_2338 grassPos = gp.method_10069(dx, -1, dz);
                    if (sw.method_8320(grassPos).method_27852(class_2246.field_10219)) {
                        sw.method_8501(grassPos, ModBlocks.WITHERED_GRASS.method_9564());
                    }
                }
            }
        }
        sw.method_8396(null, player.method_24515(), ModSounds.CHANT,
                class_3419.field_15251, 1.0f, 0.2f);
        sw.method_8396(null, player.method_24515(), ModSounds.WHISPER,
                class_3419.field_15251, 0.6f, 0.3f);
        player.method_6092(new class_1293(
                class_1294.field_38092, 100, 0, false, true, true));
        player.method_6092(new class_1293(
                class_1294.field_5911, 60, 0));
        player.method_7353(class_2561.method_43471("herobrinemod.event.graveyard_appears")
                .method_27692(class_124.field_1063), true);
    }

    /** Blood moon — forces night and afflicts every player in the world. */
    private static void eventBloodMoon(class_3222 player, class_3218 sw) {
        // Fixed 14000 within the current day, whatever the current time of day is.
        sw.method_29199(sw.method_8532() - (sw.method_8532() % 24000) + 14000L);
        sw.method_8396(null, player.method_24515(), ModSounds.HEARTBEAT,
                class_3419.field_15251, 1.0f, 1.0f);
        sw.method_8396(null, player.method_24515(), ModSounds.DRONE,
                class_3419.field_15251, 0.8f, 0.3f);

        // Places 80 single particles over a 40 × 40 area at 20..25 above the player's feet. Each
        // passes −0.1 as the second spread value instead of 0.
        for (int i = 0; i < 80; i++) {
            double rx = player.method_23317() + (sw.method_8409().method_43058() - 0.5) * 40;
            double rz = player.method_23321() + (sw.method_8409().method_43058() - 0.5) * 40;
            double ry = player.method_23318() + 20 + sw.method_8409().method_43058() * 5;
            sw.method_14199(class_2398.field_20534,
                    rx, ry, rz, 1, 0, -0.1, 0, 0);
        }

        sw.method_14199(class_2398.field_11216,
                player.method_23317(), player.method_23318(), player.method_23321(),
                40, 5.0, 0.5, 5.0, 0.05);

        // Each player in sw gets the same two effects, with a duration of 200, and the same
        // message. Players outside any range of the caller are included.
        for (class_1657 p : sw.method_18456()) {
            p.method_6092(new class_1293(
                    class_1294.field_38092, 200, 0, false, true, true));
            p.method_6092(new class_1293(
                    class_1294.field_5911, 200, 0));
            p.method_7353(class_2561.method_43471("herobrinemod.event.blood_moon")
                    .method_27692(class_124.field_1061), true);
        }
    }

    /** Shadow realm — ring of lanterns and torches around a tombstone. */
    private static void eventShadowRealm(class_1657 player, class_3218 sw) {
        class_2338 pp = player.method_24515();

        // Makes eight spots 45 degrees apart at radius 4. After truncation the diagonals sit at an
        // offset of about 2 or 3 rather than exactly 2.83, so the ring is not a perfect circle.
        // Each spot that passes the placement test gets either SOUL_LANTERN or CURSED_TORCH on an
        // even roll.
        for (int i = 0; i < 8; i++) {
            double angle = (Math.PI / 4) * i;
            double dist = 4.0;
            int bx = (int)(pp.method_10263() + Math.cos(angle) * dist);
            int bz = (int)(pp.method_10260() + Math.sin(angle) * dist);
            int by = sw.method_8624(class_2902.class_2903.field_13203, bx, bz);
            class_2338 bp = new class_2338(bx, by, bz);

            if (sw.method_8320(bp).method_26215() && sw.method_8320(bp.method_10074())
                    .method_26206(sw, bp.method_10074(), class_2350.field_11036)) {
                class_2248 block = sw.method_8409().method_43048(2) == 0
                        ? ModBlocks.SOUL_LANTERN
                        : ModBlocks.CURSED_TORCH;
                sw.method_8501(bp, block.method_9564());
            }
        }

        // The centre is the player's own block position, and the TOMBSTONE goes one step above it,
        // written only when method_26215 holds there.
        class_2338 center = pp;
        if (sw.method_8320(center.method_10084()).method_26215()) {
            sw.method_8501(center.method_10084(), ModBlocks.TOMBSTONE.method_9564());
        }

        sw.method_8396(null, center, ModSounds.CHANT,
                class_3419.field_15251, 1.2f, 0.2f);
        sw.method_8396(null, center, ModSounds.HEARTBEAT,
                class_3419.field_15251, 0.8f, 0.6f);
        sw.method_14199(class_2398.field_22246,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                40, 3.0, 2.0, 3.0, 0.05);
        sw.method_14199(class_2398.field_11214,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                25, 2.0, 3.0, 2.0, 0.1);

        player.method_6092(new class_1293(
                class_1294.field_38092, 150, 0, false, true, true));
        player.method_6092(new class_1293(
                class_1294.field_5911, 100, 0));
        player.method_7353(class_2561.method_43471("herobrinemod.event.shadow_ritual")
                .method_27692(class_124.field_1064), true);
    }

    /** Phantom orchestra — layered ghostly sounds and particles around the player. */
    private static void eventPhantomOrchestra(class_3222 player, class_3218 sw) {
        sw.method_8396(null, player.method_24515(), ModSounds.CHANT,
                class_3419.field_15251, 0.5f, 0.4f);
        sw.method_8396(null, player.method_24515(), ModSounds.HEARTBEAT,
                class_3419.field_15251, 0.4f, 0.8f);
        sw.method_8396(null, player.method_24515(), ModSounds.WHISPER,
                class_3419.field_15251, 0.3f, 0.6f);
        sw.method_8396(null, player.method_24515(), ModSounds.DRONE,
                class_3419.field_15251, 0.6f, 0.2f);

        for (int i = 0; i < 60; i++) {
            double angle = sw.method_8409().method_43058() * Math.PI * 2;
            double dist = 1.0 + sw.method_8409().method_43058() * 3.0;
            double px = player.method_23317() + Math.cos(angle) * dist;
            double pz = player.method_23321() + Math.sin(angle) * dist;
            double py = player.method_23318() + sw.method_8409().method_43058() * 3.0;
            // The nested rolls split the particle type into thirds: field_22246 1/3, field_11207
            // 2/3 × 1/2 = 1/3, and field_11224 1/3.
            sw.method_14199(sw.method_8409().method_43048(3) == 0 ? class_2398.field_22246
                            : sw.method_8409().method_43048(2) == 0 ? class_2398.field_11207
                            : class_2398.field_11224,
                    px, py, pz, 1, 0.1, 0.1, 0.1, 0);
        }

        player.method_6092(new class_1293(
                class_1294.field_5916, 120, 0));
        player.method_7353(class_2561.method_43471("herobrinemod.event.melody_echoes")
                .method_27695(class_124.field_1063, class_124.field_1056), true);
    }

    /** Cursed construction — rising pillars and altar formation. */
    private static void eventCursedConstruction(class_3222 player, class_3218 sw) {
        // Each axis gets method_43048(10) + 5, which is 5..14, so the structure always lands on
        // the positive x and positive z side of the player, never behind on either axis.
        class_2338 pp = player.method_24515().method_10069(
                sw.method_8409().method_43048(10) + 5, 0, sw.method_8409().method_43048(10) + 5);
        // One height from the anchor column is used for the whole structure. On uneven ground some
        // blocks can therefore end up below or above the local surface.
        int baseY = sw.method_8624(class_2902.class_2903.field_13203,
                pp.method_10263(), pp.method_10260());

        // Both loops step from 0 to 3 by 3, so each runs twice, giving the four corner columns
        // (0,0), (0,3), (3,0) and (3,3). Each column is 4 blocks tall, from baseY to baseY + 3. No
        // emptiness test is made, so whatever is in those positions is replaced.
        for (int px = 0; px <= 3; px += 3) {
            for (int pz = 0; pz <= 3; pz += 3) {
                for (int h = 0; h < 4; h++) {
                    class_2338 bp = new class_2338(pp.method_10263() + px, baseY + h, pp.method_10260() + pz);
                    sw.method_8501(bp, ModBlocks.CURSED_PILLAR.method_9564());
                }
            }
        }

        // Altar in center
        sw.method_8501(new class_2338(pp.method_10263() + 1, baseY, pp.method_10260() + 1),
                ModBlocks.HEROBRINE_ALTAR.method_9564());
        sw.method_8501(new class_2338(pp.method_10263() + 2, baseY, pp.method_10260() + 1),
                ModBlocks.HEROBRINE_ALTAR.method_9564());
        sw.method_8501(new class_2338(pp.method_10263() + 1, baseY, pp.method_10260() + 2),
                ModBlocks.HEROBRINE_ALTAR.method_9564());
        sw.method_8501(new class_2338(pp.method_10263() + 2, baseY, pp.method_10260() + 2),
                ModBlocks.HEROBRINE_ALTAR.method_9564());

        // The two SOUL_LANTERN states sit at baseY + 4, one above the pillar tops, on the inner
        // diagonal (1,1) and (2,2) of the altar square.
        sw.method_8501(new class_2338(pp.method_10263() + 1, baseY + 4, pp.method_10260() + 1),
                ModBlocks.SOUL_LANTERN.method_9564());
        sw.method_8501(new class_2338(pp.method_10263() + 2, baseY + 4, pp.method_10260() + 2),
                ModBlocks.SOUL_LANTERN.method_9564());

        // The sounds use pp, which keeps the player's y, not baseY. They can therefore play at a
        // different height from the structure.
        sw.method_8396(null, pp, ModSounds.ALTAR_ACTIVATE,
                class_3419.field_15251, 1.0f, 0.3f);
        sw.method_8396(null, pp, ModSounds.CHANT,
                class_3419.field_15251, 0.8f, 0.2f);

        sw.method_14199(class_2398.field_22246,
                pp.method_10263() + 2, baseY + 3, pp.method_10260() + 2,
                30, 2.0, 2.0, 2.0, 0.05);
        sw.method_14199(class_2398.field_11214,
                pp.method_10263() + 2, baseY + 3, pp.method_10260() + 2,
                20, 1.0, 2.0, 1.0, 0.1);

        player.method_7353(class_2561.method_43471("herobrinemod.event.structure_rises")
                .method_27692(class_124.field_1064), true);
    }

    /** Void whispers — whispers with XP level drain. */
    private static void eventVoidWhispers(class_3222 player, class_3218 sw) {
        // Plays two sounds, and drains levels only when field_7495 is above zero. After that it
        // applies two effects, emits particles and sends a message.
        sw.method_8396(null, player.method_24515(), ModSounds.WHISPER,
                class_3419.field_15251, 1.0f, 0.3f);
        sw.method_8396(null, player.method_24515(), ModSounds.DRONE,
                class_3419.field_15251, 0.6f, 0.2f);

        if (player.field_7495 > 0) {
            // The drain is 5..14, capped by the current level. For example, a level of 7 with a
            // roll of 9 gives min(7, 14) = 7, passed to method_7255 as −7.
            int drain = Math.min(player.field_7495, sw.method_8409().method_43048(10) + 5);
            player.method_7255(-drain);
        }

        player.method_6092(new class_1293(class_1294.field_38092, 100, 0, false, true, true));
        player.method_6092(new class_1293(class_1294.field_5911, 80, 0));

        sw.method_14199(class_2398.field_23190,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                25, 1.5, 1.5, 1.5, 0.05);
        sw.method_14199(class_2398.field_11207,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                15, 1.0, 1.0, 1.0, 0.02);

        player.method_7353(class_2561.method_43471("herobrinemod.event.void_whispers")
                .method_27695(class_124.field_1064, class_124.field_1056), true);
    }

    /** Death omen — strong status effects + WARNING message + ominous sign spawn. */
    private static void eventDeathOmen(class_3222 player, class_3218 sw) {
        // Applies four effects: field_16595 at level 2 and field_5908 at level 1, both for 600,
        // plus field_38092 and field_5911 for 200.
        player.method_6092(new class_1293(class_1294.field_16595, 600, 2));
        player.method_6092(new class_1293(class_1294.field_38092, 200, 0, false, true, true));
        player.method_6092(new class_1293(class_1294.field_5908, 600, 1));
        player.method_6092(new class_1293(class_1294.field_5911, 200, 0));

        sw.method_8396(null, player.method_24515(), ModSounds.LAUGH,
                class_3419.field_15251, 0.8f, 0.3f);
        sw.method_8396(null, player.method_24515(), ModSounds.HEARTBEAT,
                class_3419.field_15251, 0.6f, 0.5f);

        // The offset is method_43048(5) + 3 on each axis, which is 3..7, so the sign spot is also
        // always on the positive x and positive z side of the player.
        class_2338 signPos = player.method_24515().method_10069(sw.method_8409().method_43048(5) + 3, 0, sw.method_8409().method_43048(5) + 3);
        int sy = sw.method_8624(class_2902.class_2903.field_13203, signPos.method_10263(), signPos.method_10260());
        signPos = new class_2338(signPos.method_10263(), sy, signPos.method_10260());
        // Uses the column height as is, then applies the same placement test as the other sign and
        // torch placements. If the test fails, the sounds, particles and message still happen.
        if (sw.method_8320(signPos).method_26215() && sw.method_8320(signPos.method_10074())
                .method_26206(sw, signPos.method_10074(), class_2350.field_11036)) {
            sw.method_8501(signPos, ModBlocks.HAUNTED_SIGN.method_9564());
        }

        sw.method_14199(class_2398.field_22246,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                20, 1.0, 1.0, 1.0, 0.03);

        player.method_7353(class_2561.method_43471("herobrinemod.event.death_omen")
                .method_27692(class_124.field_1061), true);
    }

    /** Apocalypse vision — massive multi-effect event. */
    private static void eventApocalypseVision(class_3222 player, class_3218 sw) {
        // Plays four sounds at the player. It then sends four particle bursts of 60, 40, 30 and 3
        // from a point 1 above the feet, with no blocks or entities involved.
        sw.method_8396(null, player.method_24515(), ModSounds.LAUGH,
                class_3419.field_15251, 1.5f, 0.2f);
        sw.method_8396(null, player.method_24515(), ModSounds.SCREECH,
                class_3419.field_15251, 1.0f, 0.3f);
        sw.method_8396(null, player.method_24515(), ModSounds.THUNDER_CRACK,
                class_3419.field_15251, 2.0f, 0.4f);
        sw.method_8396(null, player.method_24515(), ModSounds.BOSS_ROAR,
                class_3419.field_15251, 1.0f, 0.5f);

        sw.method_14199(class_2398.field_22246,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                60, 4.0, 3.0, 4.0, 0.1);
        sw.method_14199(class_2398.field_11216,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                40, 3.0, 3.0, 3.0, 0.1);
        sw.method_14199(class_2398.field_11214,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                30, 2.0, 2.0, 2.0, 0.15);
        sw.method_14199(class_2398.field_11221,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                3, 1.0, 1.0, 1.0, 0.0);

        // Applies six effects. Most use the three-argument form at higher levels than elsewhere in
        // the file, for example field_5911 at level 2 for 200 and field_5909 at level 2 for 100.
        player.method_6092(new class_1293(class_1294.field_5919, 100, 0, false, true, true));
        player.method_6092(new class_1293(class_1294.field_38092, 200, 1));
        player.method_6092(new class_1293(class_1294.field_5916, 150, 1));
        player.method_6092(new class_1293(class_1294.field_5911, 200, 2));
        player.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        player.method_6092(new class_1293(class_1294.field_5899, 60, 0));

        // These four messages pass false as the second argument, unlike every other message in
        // this file. The first is built from an empty string and comes before the three keyed
        // lines.
        player.method_7353(class_2561.method_43470(""), false);
        player.method_7353(class_2561.method_43471("herobrinemod.event.i_see_you_1")
                .method_27692(class_124.field_1061), false);
        player.method_7353(class_2561.method_43471("herobrinemod.event.i_see_you_2")
                .method_27692(class_124.field_1061), false);
        player.method_7353(class_2561.method_43471("herobrinemod.event.i_see_you_3")
                .method_27692(class_124.field_1061), false);
    }

    /** Call from PlayerEntity death event. */
    public static void onHauntedPlayerDeath(class_3222 player) {
        // The method returns at once for a player who is not marked haunted, so nothing is placed
        // or sent for them.
        if (!HerobrineHauntState.isHaunted(player)) return;

        class_3218 sw = player.method_51469();
        // Writes TOMBSTONE at the player's position with no emptiness test, so whatever block is
        // there is replaced. The laugh plays right after.
        sw.method_8501(player.method_24515(), ModBlocks.TOMBSTONE.method_9564());
        sw.method_8396(null, player.method_24515(), ModSounds.LAUGH,
                class_3419.field_15251, 1.0f, 0.3f);

        // Every player in sw gets the message, with the dying player's method_5476().getString()
        // as the format argument.
        for (class_3222 p : sw.method_18456()) {
            p.method_7353(class_2561.method_43469("herobrinemod.event.player_claimed",
                    player.method_5476().getString())
                    .method_27692(class_124.field_1079), true);
        }

        sw.method_14199(class_2398.field_11251,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                30, 0.5, 1.0, 0.5, 0.02);
        sw.method_14199(class_2398.field_22246,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                20, 0.5, 1.0, 0.5, 0.05);
    }
}
