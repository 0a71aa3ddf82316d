/*
 * Tests the spawn handler's timed encounters. Each player has an encounter timer that the first
 * tick arms; once the timer is due, the handler rolls the encounter chance and, past its gates,
 * spawns Herobrine in front of the player and haunts them. The tests set a one-second interval and
 * chance 1.0. They then check where the spawn lands, each gate that skips an attempt, and how the
 * timer behaves across a dimension change.
 */
package com.rentevio.mod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.item.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5454;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HerobrineSpawnHandlerTest {
    @TempDir Path dir;

    /**
     * Every world is at time 14000 with a 20-tick interval and a certain roll, so only the gate
     * under test can stop a spawn.
     */
    private Host night() {
        Host h = new Host(dir);
        Host.cfg().encounterIntervalSeconds = 1;
        Host.cfg().encounterChance = 1.0;
        for (class_3218 w : h.server.method_3738()) w.method_29199(14000);
        return h;
    }

    @Test
    void encounterUnderOpenSkyAtNightLandsInView() {
        Host h = night();
        Host.cfg().nightmareMode = true;
        // Nothing spawns in the first 20 ticks, and the spawn comes on the 21st.
        h.tick(20);
        assertTrue(h.all(HerobrineEntity.class).isEmpty(), "the first sight only arms the timer");
        h.tick(1);
        HerobrineEntity e = h.all(HerobrineEntity.class).get(0);
        assertTrue(e.isNightmare());
        double dx = e.method_23317() - h.player.method_23317(), dz = e.method_23321() - h.player.method_23321();
        // The horizontal distance must be between 15 and 49 blocks.
        assertTrue(Math.hypot(dx, dz) >= 15 && Math.hypot(dx, dz) <= 49);
        assertTrue(dz > 0, "in front of a player facing +z");
        // The haunt and its message come one tick after the spawn.
        h.tick(1);
        assertTrue(HerobrineHauntState.isHaunted(h.player));
        assertTrue(Host.keys(h.player).contains("herobrinemod.message.see_him"));
    }

    @Test
    void gatesSkipTheAttempt() {
        Host h = night();
        // Each 40-tick stretch spans two attempts with one gate shut: day time, then daylight with
        // day spawns allowed, then a haunt, the amulet, and a chance of 0.
        h.world.method_29199(6000);
        h.tick(41);
        Host.cfg().spawnDuringDay = true;
        h.tick(40);
        h.world.method_29199(14000);
        HerobrineHauntState.beginHaunt(h.player, 1000);
        h.tick(40);
        HerobrineHauntState.clearHaunt(h.player);
        h.player.method_31548().method_5447(9, new class_1799(ModItems.AMULET_OF_PROTECTION));
        h.tick(40);
        h.player.method_31548().method_5447(9, class_1799.field_8037);
        Host.cfg().encounterChance = 0;
        h.tick(40);
        Host.cfg().encounterChance = 1;
        assertTrue(h.all(HerobrineEntity.class).isEmpty(), "day gate, daylight, haunted, protected, lost roll");
        // A Herobrine already 100 blocks away keeps another from spawning.
        HerobrineEntity present = h.herobrine(100, 0);
        h.tick(40);
        assertEquals(List.of(present), h.all(HerobrineEntity.class));
        present.method_31472();
        // Torches every 6 blocks over a 97 by 97 square light the ground around the player.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++)
                h.world.method_8501(new class_2338(x * 6, 64, z * 6), class_2246.field_10336.method_9564());
        h.tick(40);
        assertTrue(h.all(HerobrineEntity.class).isEmpty(), "torch-lit ground");
    }

    @Test
    void worldChangeRearmsOnTheDestinationClock() {
        Host h = night();
        // Ten ticks run on the overworld timer before the player leaves.
        h.tick(10);
        class_3218 end = h.server.method_3847(class_1937.field_25181), nether = h.server.method_3847(class_1937.field_25180);
        h.player.method_5731(new class_5454(end, new class_243(0.5, 49, 0.5), class_243.field_1353, 0, 0, class_5454.field_52247));
        h.tick(40);
        assertTrue(end.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true).isEmpty(), "the end is disabled");
        h.player.method_5731(new class_5454(nether, new class_243(0.5, 32, 0.5), class_243.field_1353, 0, 0, class_5454.field_52247));
        // In the nether the count starts over, with nothing after 19 ticks and a spawn on the
        // 20th.
        h.tick(19);
        assertTrue(nether.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true).isEmpty());
        h.tick(1);
        assertEquals(1, nether.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true).size());
    }
}
