/*
 * Tests the persistent haunt state: starting a haunt or nightmare, and the server tick that
 * schedules each haunted player's events and ends expired haunts. It also tests saving and loading
 * with the overworld's data. A server is stopped and its saved file edited, then a second server
 * on the same directory loads it with players of the same names. The second test pins the
 * exclusive end tick, the one-time end message and the nightmare's tripled event chance.
 */
package com.rentevio.mod.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1294;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HerobrineHauntStateTest {
    @TempDir Path dir;

    @Test
    void hauntHandsEventsOnAndIsSavedWithTheOverworld() throws Exception {
        Host h = new Host(dir);
        // Chance 1.0 makes the first due event always hit and start the cooldown.
        Host.cfg().hauntEventChance = 1.0;
        class_3222 alex = h.server.addPlayer("Alex");
        HerobrineHauntState.beginHaunt(h.player, 300);
        HerobrineHauntState.beginNightmare(alex, 300);
        assertTrue(HerobrineHauntState.isHaunted(h.player) && !HerobrineHauntState.isNightmare(h.player));
        assertTrue(HerobrineHauntState.isNightmare(alex) && alex.method_6059(class_1294.field_38092));
        assertTrue(Host.keys(alex).contains("herobrinemod.haunt.scare"));
        // After 59 ticks no event has run, and the 60th runs Alex's first one.
        h.tick(59);
        assertEquals(0, Host.cooldown());
        h.tick(1);
        assertTrue(Host.cooldown() >= 20, "the nightmare's first event is due at +60");
        Map<?, ?> next = (Map<?, ?>) Host.read(HerobrineHauntState.get(h.server), "nextEventAt");
        // This is Alex's next event time minus the 60 at which the first one ran.
        long gap = (Long) next.get(alex.method_5667()) - 60;
        assertTrue(gap >= 200 && gap < 600, "then 200 to 599 ticks later");

        // Stopping the server writes the state to its file.
        h.server.stop();
        Path file = h.server.method_27050().resolve("data/herobrine_haunt.dat");
        class_2487 root;
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) { root = class_2487.read(in); }
        // Adds a key with the u_ prefix but no valid UUID after it, for the load to skip.
        root.method_10562("data").method_10544("u_not-a-uuid", 5L);
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) { root.write(out); }

        // A second server over the same directory and seed loads the saved state.
        MinecraftServer again = new MinecraftServer(dir, 1L);
        again.loadWorlds(List.of());
        // The same names give the same UUIDs, so the saved haunts apply to these players.
        class_3222 steve2 = again.addPlayer(h.player.method_5477().getString()), alex2 = again.addPlayer("Alex");
        assertTrue(HerobrineHauntState.isHaunted(steve2) && !HerobrineHauntState.isNightmare(steve2));
        assertTrue(HerobrineHauntState.isNightmare(alex2));
        HerobrineHauntState state = HerobrineHauntState.get(again);
        assertEquals(2, ((Map<?, ?>) Host.read(state, "hauntUntil")).size(), "the bad key is skipped");
        assertTrue(((Map<?, ?>) Host.read(state, "nextEventAt")).isEmpty(), "event times are not saved");
        // The haunt began with 300 ticks and 60 have passed, so 240 remain. After 239 ticks he is
        // still haunted, and the 240th ends it.
        for (int i = 0; i < 239; i++) again.tick();
        assertTrue(HerobrineHauntState.isHaunted(steve2));
        again.tick();
        assertFalse(HerobrineHauntState.isHaunted(steve2), "the haunt keeps the time it had left");
    }

    @Test
    void expiryAndTheNightmareFactor() {
        Host h = new Host(dir);
        HerobrineHauntState.beginHaunt(h.player, 50);
        h.tick(50);
        assertFalse(HerobrineHauntState.isHaunted(h.player), "the end tick is exclusive");
        assertTrue(Host.keys(h.player).contains("herobrinemod.message.haunt_ends"), "the server tick ends expired haunts");
        assertTrue(((Map<?, ?>) Host.read(HerobrineHauntState.get(h.server), "hauntUntil")).isEmpty(), "and drops them from the saved data");
        // Two more calls on the ended haunt must not send the end message again.
        HerobrineHauntState.tickPlayer(h.player, 0);
        HerobrineHauntState.tickPlayer(h.player, 0);
        assertEquals(1, Host.keys(h.player).stream().filter("herobrinemod.message.haunt_ends"::equals).count());

        Host.cfg().hauntEventChance = 0.1;
        // The roll lies in (0.1, 0.3] and the event is 7, whose message is fog_closes.
        long seed = Host.seedFor(0.1, 0.3, 7);
        HerobrineHauntState.beginHaunt(h.player, 1000);
        // A plain haunt's first event comes at +100, and the world's random is seeded just before
        // it.
        h.tick(99);
        h.world.method_8409().method_43052(seed);
        h.tick(1);
        assertFalse(Host.keys(h.player).contains("herobrinemod.event.fog_closes"), "0.1 misses the roll");
        HerobrineHauntState.beginNightmare(h.player, 1000);
        // The miss started a cooldown, which is cleared so the nightmare's event is not held back.
        Host.cooldown(0);
        // The nightmare's first event comes at +60, and with the chance tripled the same roll now
        // hits.
        h.tick(59);
        h.world.method_8409().method_43052(seed);
        h.tick(1);
        assertTrue(Host.keys(h.player).contains("herobrinemod.event.fog_closes"), "tripled to 0.3 it hits");
    }
}
