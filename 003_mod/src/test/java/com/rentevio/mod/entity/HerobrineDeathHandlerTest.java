/*
 * Covers a haunted player's death near a nightmare Herobrine. It leaves a TOMBSTONE where the
 * player died, sends messages and effects to the other player, and moves the Herobrine from phase
 * 3 to 4. The second test shows a HEROBRINE_TOTEM in the inventory preventing all of that, and an
 * unhaunted player's death changing nothing.
 */
package com.rentevio.mod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.item.ModItems;

import java.nio.file.Path;

import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HerobrineDeathHandlerTest {
    @TempDir Path dir;

    @Test
    void hauntedDeathLeavesATombstoneAndRaisesNightmares() {
        Host h = new Host(dir);
        class_3222 alex = h.server.addPlayer("Alex");
        alex.method_5814(5, 64, 0);
        HerobrineEntity hero = h.herobrine(0, 30);
        hero.setNightmare(true);
        HerobrineHauntState.beginHaunt(h.player, 1000);
        // The block position is read before the lethal damage, so the tombstone is looked for
        // where the player stood.
        class_2338 at = h.player.method_24515();
        h.player.method_5643(h.world.method_48963().method_48830(), 100);
        assertTrue(h.player.method_29504());
        assertTrue(h.world.method_8320(at).method_27852(ModBlocks.TOMBSTONE));
        assertTrue(Host.keys(alex).contains("herobrinemod.event.player_claimed") && Host.keys(alex).contains("herobrinemod.message.cold_shadow"));
        // The other player gets class_1294.field_5920 at amplifier 1 and also
        // class_1294.field_38092.
        assertEquals(1, alex.method_6112(class_1294.field_5920).method_5578());
        assertTrue(alex.method_6059(class_1294.field_38092));
        assertEquals(4, hero.getPhase());
        // Calling the handler directly for the unhaunted second player places no tombstone.
        HerobrineEventSystem.onHauntedPlayerDeath(alex);
        assertFalse(h.world.method_8320(alex.method_24515()).method_27852(ModBlocks.TOMBSTONE), "only the haunted are claimed");
    }

    @Test
    void totemSavesAndPlainDeathsPass() {
        Host h = new Host(dir);
        HerobrineEntity hero = h.herobrine(0, 30);
        hero.setNightmare(true);
        HerobrineHauntState.beginHaunt(h.player, 1000);
        // The totem sits in inventory slot 20, not in a hand, and is used up from there.
        h.player.method_31548().method_5447(20, new class_1799(ModItems.HEROBRINE_TOTEM));
        h.player.method_5643(h.world.method_48963().method_48830(), 100);
        assertEquals(20, h.player.method_6032(), "the totem refills");
        assertTrue(h.player.method_31548().method_5438(20).method_7960());
        assertEquals(3, hero.getPhase(), "a saved player raises nothing");
        class_3222 alex = h.server.addPlayer("Alex");
        alex.method_5643(h.world.method_48963().method_48830(), 100);
        assertTrue(alex.method_29504());
        assertEquals(3, hero.getPhase());
        assertFalse(h.world.method_8320(alex.method_24515()).method_27852(ModBlocks.TOMBSTONE));
    }
}
