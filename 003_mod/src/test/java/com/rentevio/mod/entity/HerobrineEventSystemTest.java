/*
 * Drives HerobrineEventSystem.tickPlayer through Host, which reseeds the world's random so that
 * the first draw is the roll and the next int below 40 picks the event, and which clears the
 * shared static cooldown before each call. One test fires all forty events in turn with chance
 * 1.0. It checks their messages, sounds, placed blocks, item damage, experience, effects, spread
 * haunts and world time. One test pins the roll against the chance, the cooldown a call starts,
 * and the factors that apocalypse mode and the amulet apply. One test pins the rules of the
 * curse-spread, time and drain events.
 */
package com.rentevio.mod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.item.ModItems;
import com.rentevio.mod.sound.ModSounds;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1294;
import net.minecraft.class_1538;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5819;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HerobrineEventSystemTest {
    /**
     * Each test gets a fresh directory, and Host starts the mod and the server in it.
     */
    @TempDir Path dir;

    @Test
    void eachOfTheFortyEventsActs() {
        Host h = new Host(dir);
        // Alex stands 10 blocks away so the curse-spread event has someone in range.
        class_3222 p = h.player, alex = h.server.addPlayer("Alex");
        alex.method_5814(10, 64, 0);
        // A netherite sword in slot 5 is the tool that one of the events must damage by exactly 5.
        class_1799 sword = new class_1799(class_1802.field_22022);
        p.method_31548().method_5447(5, sword);
        p.method_7255(100);
        HerobrineHauntState.beginHaunt(p, 5000);
        // Chance 1.0 makes every roll hit, and Host.event clears the cooldown each time, so all
        // forty events run in order on the same player.
        for (int event = 0; event < 40; event++) h.event(p, event, 1.0);
        List<String> keys = Host.keys(p);
        for (String k : new String[]{"fog_closes", "cold_tools", "sky_darkens", "mind_tricks", "heavens_bleed", "void_rift_nearby",
                "tomb_fate", "cannot_breathe", "materializes", "curse_spreads_count", "voices_call", "cursed_fog", "graveyard_appears",
                "blood_moon", "shadow_ritual", "melody_echoes", "structure_rises", "void_whispers", "death_omen", "i_see_you_3"})
            assertTrue(keys.contains("herobrinemod.event." + k), k);
        // The time event goes one way or the other, so either key passes.
        assertTrue(keys.contains("herobrinemod.event.time_forward") || keys.contains("herobrinemod.event.time_backward"));
        for (var s : List.of(ModSounds.WHISPER, ModSounds.FOOTSTEPS, ModSounds.DISTANT_SCREAM, ModSounds.THUNDER_CRACK, ModSounds.ALTAR_ACTIVATE))
            assertTrue(h.world.sounds.stream().anyMatch(r -> r.sound() == s), s.toString());
        for (class_2248 b : List.of(ModBlocks.TOMBSTONE, ModBlocks.HAUNTED_SIGN, ModBlocks.CURSED_PILLAR, ModBlocks.HEROBRINE_ALTAR,
                ModBlocks.VOID_CHASM, ModBlocks.PHANTOM_BLOCK, ModBlocks.WITHERED_GRASS))
            assertTrue(h.blocks(p.method_24515(), 20, b) > 0, b.toString());
        assertEquals(5, sword.method_7919(), "netherite loses 5");
        assertTrue(p.field_7495 < 100, "void whispers drain points");
        assertTrue(HerobrineHauntState.isHaunted(alex), "the curse spreads");
        assertEquals(0, p.method_6112(class_1294.field_5902).method_5578(), "levitation -1 is clamped to 0");
        assertEquals(2, p.method_6112(class_1294.field_16595).method_5578());
        assertTrue(h.all(class_1538.class).stream().anyMatch(class_1538::cosmetic));
        assertEquals(14000, h.world.method_8532(), "the blood moon sets 14000 within the day");
    }

    @Test
    void rollCooldownAndFactors() {
        Host h = new Host(dir);
        class_3222 p = h.player;
        // This seed's first double lies in (0.2, 0.5] and its next int below 40 is 16, so the roll
        // is a known value and the event is the one whose effect the asserts look for.
        long seed = Host.seedFor(0.2, 0.5, 16);
        // Replays that first draw to learn the exact roll the system will see.
        double roll = class_5819.method_43049(seed).method_43058();
        // The world's random is reseeded before each tickPlayer so the system draws the same roll
        // and event again.
        h.world.method_8409().method_43052(seed);
        // A chance just under the roll must miss.
        HerobrineEventSystem.tickPlayer(p, roll * 0.999);
        assertFalse(p.method_6059(class_1294.field_5909), "a miss");
        int cd = Host.cooldown();
        assertTrue(cd >= 20 && cd < 60, "a miss also starts the cooldown");
        // With the cooldown at cd, cd calls bring it to 0 and roll nothing, even at chance 1.0.
        for (int i = 0; i < cd; i++) HerobrineEventSystem.tickPlayer(p, 1.0);
        assertEquals(0, Host.cooldown());
        assertFalse(p.method_6059(class_1294.field_5909), "cooling calls only count down");
        h.world.method_8409().method_43052(seed);
        // A chance equal to the roll hits, so a hit means roll <= chance.
        HerobrineEventSystem.tickPlayer(p, roll);
        assertTrue(p.method_6059(class_1294.field_5909), "a roll equal to the chance hits");
        // Each case is {factor, apocalypse on, amulet held}. The amulet alone scales the chance by
        // 0.3, apocalypse alone by 2, and both by 0.6, which is 2 × 0.3.
        double[][] cases = {{0.3, 0, 1}, {2, 1, 0}, {0.6, 1, 1}};
        for (double[] c : cases) {
            Host.cfg().apocalypseMode = c[1] == 1;
            p.method_31548().method_5447(7, c[2] == 1 ? new class_1799(ModItems.AMULET_OF_PROTECTION) : class_1799.field_8037);
            for (double f : new double[]{0.999, 1.001}) {
                // The effect and the cooldown are reset so each pass starts with neither.
                p.method_6016(class_1294.field_5909);
                Host.cooldown(0);
                h.world.method_8409().method_43052(seed);
                // A chance of roll / factor × f makes chance × factor equal roll × f, so f 0.999
                // lands just below the roll and misses while 1.001 lands just above and hits. For
                // a roll of 0.4 and factor 2, chance 0.1998 gives 0.3996 and misses, while 0.2002
                // gives 0.4004 and hits.
                HerobrineEventSystem.tickPlayer(p, roll / c[0] * f);
                assertEquals(f > 1, p.method_6059(class_1294.field_5909), "factor " + c[0]);
            }
        }
        Host.cfg().enableJumpscares = false;
        // Event 2 otherwise plays the distant scream; with jumpscares off it must stay silent.
        h.event(p, 2, 1.0);
        assertTrue(h.world.sounds.stream().noneMatch(r -> r.sound() == ModSounds.DISTANT_SCREAM));
        assertTrue(Host.cooldown() >= 20, "a gated event still uses up the roll");
    }

    @Test
    void eventRules() {
        Host h = new Host(dir);
        class_3222 p = h.player;
        class_3222[] others = new class_3222[5];
        // These are the distances along x from the player: 10, 20, 50, 30 and 35.
        double[] dx = {10, 20, 50, 30, 35};
        for (int i = 0; i < 5; i++) (others[i] = h.server.addPlayer("P" + i)).method_5814(dx[i], 64, 0);
        // P1 is haunted beforehand, and its end tick is kept to show the spread leaves it alone.
        HerobrineHauntState.beginHaunt(others[1], 50);
        Object until = ((Map<?, ?>) Host.read(HerobrineHauntState.get(h.server), "hauntUntil")).get(others[1].method_5667());
        // Event 29 spreads the curse. P0 at 10 and P3 at 30 are taken, and P1 at 20 is already
        // haunted and not counted. P2 at 50 is beyond 40, and P4 at 35 is in range yet left out
        // once two are taken.
        h.event(p, 29, 1.0);
        assertTrue(HerobrineHauntState.isHaunted(others[0]) && HerobrineHauntState.isHaunted(others[3]));
        assertFalse(HerobrineHauntState.isHaunted(others[2]) || HerobrineHauntState.isHaunted(others[4]), "beyond 40, and past two");
        assertEquals(until, ((Map<?, ?>) Host.read(HerobrineHauntState.get(h.server), "hauntUntil")).get(others[1].method_5667()));
        // The message's first argument is that count of 2.
        assertEquals(2, ((class_5250) p.messages.getLast().text()).args()[0]);

        // 68000 is day 2 (2 × 24000) plus 20000.
        h.world.method_29199(68000);
        h.event(p, 21, 1.0);
        // Either outcome keeps day 2, since 56000 and 62000 are 8000 and 14000 into it.
        assertTrue(h.world.method_8532() == 56000 || h.world.method_8532() == 62000, "the days are kept");
        // Event 37 drains the player's points, and the second pass starts from 3 and must stop at
        // 0.
        h.event(p, 37, 1.0);
        assertEquals(0, p.field_7495);
        p.method_7255(3);
        h.event(p, 37, 1.0);
        assertEquals(0, p.field_7495, "never below zero");
    }
}
