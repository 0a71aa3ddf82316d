/*
 * Tests the mod's world-changing systems by driving a fresh Host(0) and its player steve tick by
 * tick: blood rain timing and particles, ground corruption and its block mapping, haunt-driven
 * builds, structure generation in three dimensions, the temple layout and void zones. Each test
 * reads blocks and surface heights back through the helpers is, top, chunkTop and tops. Blood
 * rain, corruption and HerobrineConfig.get() are reached through static calls, so state one test
 * leaves behind can reach the next; the corruption mapping test ends with stopCorruption.
 */
package com.rentevio.mod.world;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.Host;
import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.config.HerobrineConfig;
import com.rentevio.mod.entity.HerobrineHauntState;
import com.rentevio.mod.item.ModItems;
import com.rentevio.mod.weather.BloodRainSystem;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2595;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class WorldSystemsTest {
    static boolean is(class_3218 w, class_2338 pos, class_2248 block) { return w.method_8320(pos).method_27852(block); }

    static int top(class_3218 w, int x, int z) { return w.method_8624(class_2902.class_2903.field_13202, x, z); }

    /** The highest surface in chunk (cx, cz). */
    static int chunkTop(class_3218 w, int cx, int cz) {
        int max = Integer.MIN_VALUE;
        // Index i walks all 256 columns of the chunk, x offset i / 16 and z offset i % 16, so i =
        // 17 is column (cx * 16 + 1, cz * 16 + 1).
        for (int i = 0; i < 256; i++) max = Math.max(max, top(w, cx * 16 + i / 16, cz * 16 + i % 16));
        return max;
    }

    /** Surfaces within 31 blocks of the origin. */
    static int[] tops(class_3218 w) {
        // 63 by 63 columns cover x and z from -31 to 31 around the origin.
        int[] t = new int[63 * 63];
        // Row-major: i / 63 - 31 is x and i % 63 - 31 is z, so i = 0 is (-31, -31) and the last
        // index, 3968, is (31, 31).
        for (int i = 0; i < t.length; i++) t[i] = top(w, i / 63 - 31, i % 63 - 31);
        return t;
    }

    @Test
    void bloodRainDripsAbovePlayersForItsDurationLessOneTick() {
        Host h = new Host(0);
        class_3218 w = h.steve.method_51469();
        // A duration of 2 stays active after one tick and ends on the second, hence "less one
        // tick".
        BloodRainSystem.startBloodRain(w, 2);
        h.tick(1);
        assertTrue(BloodRainSystem.isBloodRainActive());
        h.tick(1);
        assertFalse(BloodRainSystem.isBloodRainActive());
        BloodRainSystem.startBloodRain(w, 100);
        // Cleared so only particles from the 100-tick run are counted below.
        w.particles.clear();
        h.tick(100);
        assertFalse(BloodRainSystem.isBloodRainActive());
        var drops = w.particles.stream().filter(p -> p.effect() == class_2398.field_11223).toList();
        assertFalse(drops.isEmpty());
        // Every field_11223 drop must be matched one for one by a class_2388 particle.
        assertEquals(drops.size(), w.particles.stream().filter(p -> p.effect() instanceof class_2388).count());
        // Drops stay within 32 blocks of x = z = 0.5 on each axis and between heights 84 and 98.
        for (var p : drops) assertTrue(Math.abs(p.x() - 0.5) <= 32 && Math.abs(p.z() - 0.5) <= 32 && p.y() >= 84 && p.y() < 99, p.toString());
        // With a null world, one tick is enough for blood rain to be inactive again.
        BloodRainSystem.startBloodRain(null, 5);
        h.tick(1);
        assertFalse(BloodRainSystem.isBloodRainActive());
    }

    @Test
    void corruptionWithersTheGroundAroundPlayersForSixHundredTicks() {
        Host h = new Host(0);
        GroundCorruptionSystem.startCorruption(8);
        // After 600 ticks the timer reads 0 but the run is still active; the 601st tick ends it.
        h.tick(600);
        assertEquals(0, GroundCorruptionSystem.getCorruptionTimer());
        assertTrue(GroundCorruptionSystem.isCorruptionActive());
        h.tick(1);
        assertFalse(GroundCorruptionSystem.isCorruptionActive());
        int withered = 0;
        // Counts withered grass at y 63 over the 16 by 16 square from -8 to 7 on both axes.
        for (int i = 0; i < 256; i++) if (is(h.steve.method_51469(), new class_2338(i / 16 - 8, 63, i % 16 - 8), ModBlocks.WITHERED_GRASS)) withered++;
        assertTrue(withered > 0);
    }

    @Test
    void corruptionMapsVanillaBlocksWithinItsOffsetsOnly() {
        Host h = new Host(0);
        class_3218 w = h.steve.method_51469();
        // Parallel to the to array: from[k] becomes to[k], and the last entry maps field_10540 to
        // itself.
        class_2248[] from = { class_2246.field_10219, class_2246.field_10566, class_2246.field_10340, class_2246.field_10445, class_2246.field_10161,
            class_2246.field_9975, class_2246.field_10148, class_2246.field_10075, class_2246.field_10431, class_2246.field_10037, class_2246.field_10511,
            class_2246.field_10010, class_2246.field_10056, class_2246.field_10102, class_2246.field_10255, class_2246.field_10540 };
        class_2248[] to = { ModBlocks.WITHERED_GRASS, ModBlocks.INFECTED_DIRT, ModBlocks.CURSED_STONE, ModBlocks.CURSED_COBBLESTONE,
            ModBlocks.HAUNTED_PLANKS, ModBlocks.HAUNTED_PLANKS, ModBlocks.HAUNTED_PLANKS, ModBlocks.HAUNTED_PLANKS, ModBlocks.HAUNTED_LOG,
            ModBlocks.HAUNTED_LOG, ModBlocks.HAUNTED_LOG, ModBlocks.HAUNTED_LOG, ModBlocks.CURSED_BRICKS, ModBlocks.CURSED_GRAVEL,
            ModBlocks.CURSED_GRAVEL, class_2246.field_10540 };
        // Moves steve to (1000.5, 101, 1000.5) so the test floor at y 100 lies under him.
        h.steve.method_5808(1000.5, 101, 1000.5, 0, 0);
        // Fills an 18 by 18 square, x and z from -9 to 8; floorMod(3x + z, 16) cycles through all
        // 16 kinds, e.g. x = z = -9 gives floorMod(-36, 16) = 12.
        for (int x = -9; x <= 8; x++)
            for (int z = -9; z <= 8; z++) w.method_8501(new class_2338(1000 + x, 100, 1000 + z), from[Math.floorMod(3 * x + z, 16)].method_9564());
        GroundCorruptionSystem.startCorruption(8);
        for (int i = 0; i <= 600; i++) GroundCorruptionSystem.tickCorruption(w); // world time stays 0: every call is a pass
        assertFalse(GroundCorruptionSystem.isCorruptionActive());
        int changed = 0;
        for (int x = -9; x <= 8; x++)
            for (int z = -9; z <= 8; z++) {
                int k = Math.floorMod(3 * x + z, 16);
                class_2338 pos = new class_2338(1000 + x, 100, 1000 + z);
                // An unchanged cell is skipped; only changed cells are checked.
                if (is(w, pos, from[k])) continue;
                // A changed cell must lie at offsets -8 to 7, so the outer ring at -9 and 8 must
                // never change, and must hold exactly to[k].
                assertTrue(x >= -8 && x <= 7 && z >= -8 && z <= 7 && is(w, pos, to[k]), pos.toString());
                changed++;
            }
        assertTrue(changed > 20);
        // With size 0, some call within 200 passes must throw IllegalArgumentException.
        GroundCorruptionSystem.startCorruption(0);
        assertThrows(IllegalArgumentException.class, () -> { for (int i = 0; i < 200; i++) GroundCorruptionSystem.tickCorruption(w); });
        // Stops the static run so later tests do not start with corruption going.
        GroundCorruptionSystem.stopCorruption();
    }

    @Test
    void hauntedPlayersAloneGetABuildFifteenToThirtyBlocksAwayOnTheMinuteTimer() {
        Host h = new Host(0);
        // Random encounters and haunt events are turned off so neither can change the terrain in
        // the measured area.
        HerobrineConfig.get().enableRandomEncounters = false;
        HerobrineConfig.get().hauntEventChance = 0;
        class_3218 w = h.steve.method_51469();
        h.tick(9); // structure generation has had the nine chunks around Steve
        int[] before = tops(w);
        h.tick(2400);
        // Without a haunt, 2400 ticks must leave every surface in the 63 by 63 area as it was.
        assertArrayEquals(before, tops(w));
        HerobrineHauntState.beginHaunt(h.steve, 10_000_000);
        // Up to 40 passes of 1200 ticks, 48,000 ticks in all, stopping at the first pass that
        // changes a surface.
        for (int pass = 0; pass < 40 && Arrays.equals(before, tops(w)); pass++) h.tick(1200);
        int[] after = tops(w);
        assertFalse(Arrays.equals(before, after));
        for (int i = 0; i < after.length; i++) {
            // Horizontal distance of column i from the origin; the bounds 12 to 33 are three
            // blocks wider each way than the 15 to 30 in the test name.
            double d = Math.hypot(i / 63 - 31, i % 63 - 31);
            if (after[i] != before[i]) assertTrue(d >= 12 && d <= 33, "changed at distance " + d);
        }
    }

    @Test
    void structuresRiseNearPlayersInOverworldAndUnderTheNetherRoofButNotBelowHeightSixty() {
        Host h = new Host(0);
        HerobrineConfig.get().enableRandomEncounters = false;
        class_3218 over = h.steve.method_51469(), nether = h.server.method_3847(class_1937.field_25180);
        // Alex stands in the Nether so generation there is driven by a player as well.
        class_3222 alex = new class_3222(h.server, nether, "Alex");
        h.server.method_3760().add(alex);
        boolean inOverworld = false, onNetherRoof = false;
        for (int i = 0; i < 3000 && !inOverworld; i++) {
            int cx = 3 * i + 1, cz = 100_000; // a fresh 3x3 of chunks each tick, whose first, (cx-1, cz-1), is the one handled
            // x = cx * 16 + 8.5 is the middle of chunk cx; e.g. i = 0 gives cx = 1, x = 24.5, and
            // chunk 0 is the one checked.
            h.steve.method_5808(cx * 16 + 8.5, 64, cz * 16 + 8.5, 0, 0);
            alex.method_5808(cx * 16 + 8.5, 32, cz * 16 + 8.5, 0, 0);
            h.tick(1);
            // Success in the overworld is a surface above 64; in the Nether nothing may rise above
            // 128 at any step.
            inOverworld |= chunkTop(over, cx - 1, cz - 1) > 64;
            onNetherRoof |= chunkTop(nether, cx - 1, cz - 1) > 128;
        }
        assertTrue(inOverworld && !onNetherRoof);
        for (int i = 0; i < 256; i++) nether.method_8501(new class_2338(i / 16, 69, i % 16), class_2246.field_10515.method_9564()); // a floor at 69 under the roof
        // Scans chunk (0, 0) for any non-air block from y 70 to 121: x = i % 16, y = 70 + i / 256,
        // z = i / 16 % 16.
        java.util.function.BooleanSupplier built = () -> java.util.stream.IntStream.range(0, 256 * 52)
                .anyMatch(i -> !nether.method_8320(new class_2338(i % 16, 70 + i / 256, i / 16 % 16)).method_26215());
        // Retries generation up to 1500 times until something appears above the floor.
        for (int i = 0; i < 1500 && !built.getAsBoolean(); i++) ModStructures.tryGenerateInChunk(nether, nether.method_8497(0, 0));
        // Whatever was built must leave the chunk's top surface at exactly 128.
        assertTrue(built.getAsBoolean() && chunkTop(nether, 0, 0) == 128);
        class_3218 end = h.server.method_3847(class_1937.field_25181);
        for (int i = 0; i < 1500; i++) ModStructures.tryGenerateInChunk(end, end.method_8497(0, 0));
        // After 1500 tries in the End, chunk (0, 0) must still top out at 49.
        assertEquals(49, chunkTop(end, 0, 0));
        ModStructures.buildStructure(end, new class_2338(0, 250, 0), 14); // the column's top lies above the world: skipped
        // Checks the block at (0, 255, 0) and the block entity at (2, 251, 0) that the build at y
        // 250 still placed.
        assertTrue(is(end, new class_2338(0, 255, 0), ModBlocks.CHISELED_CURSED_STONE) && !((class_2595) end.method_8321(new class_2338(2, 251, 0))).method_5442());
    }

    @Test
    void templeHasItsSpawnerAltarAndLootAndIsSealed() {
        Host h = new Host(0);
        class_3218 w = h.steve.method_51469();
        class_2338 c = new class_2338(300, 64, 300);
        // A null world makes buildTemple return false.
        assertFalse(TempleBuilder.buildTemple(null, c, h.steve));
        assertTrue(TempleBuilder.buildTemple(w, c, h.steve));
        // A successful build also sends a message containing this text.
        assertTrue(h.lastMessage().contains("cursed temple rises"));
        assertTrue(is(w, c.method_10069(7, 0, 7), class_2246.field_10540) && is(w, c, ModBlocks.CURSED_STONE) && is(w, c.method_10069(6, 0, 0), ModBlocks.CURSED_BRICKS));
        assertTrue(is(w, c.method_10069(0, 2, 3), ModBlocks.HEROBRINE_ALTAR) && is(w, c.method_10069(-1, 2, 2), ModBlocks.SOUL_FIRE_BLOCK));
        List<class_1792> loot = List.of(ModItems.CURSED_BOOK, ModItems.SACRED_RELIC, ModItems.NIGHTMARE_EYE);
        List<class_2338> chests = List.of(c.method_10069(0, 2, -5), c.method_10069(5, 2, 0), c.method_10069(-5, 2, -5));
        // Each of the three chests must hold its own item in slot 0, in the order of the two
        // lists.
        for (int i = 0; i < 3; i++) assertSame(loot.get(i), ((class_2595) w.method_8321(chests.get(i))).method_5438(0).method_7909());
        assertTrue(is(w, c.method_10086(1), ModBlocks.CURSED_SPAWNER) && w.method_8320(c.method_10086(2)).method_26215());
        // The opening at z offset -7 is air from y 1 to 3, with cursed obsidian directly behind it
        // at -6.
        for (int y = 1; y <= 3; y++) assertTrue(w.method_8320(c.method_10069(0, y, -7)).method_26215() && is(w, c.method_10069(0, y, -6), ModBlocks.CURSED_OBSIDIAN));
    }

    @Test
    void voidZoneHurtsPlayersInsideEachTickThenClearsItsSquare() {
        Host h = new Host(0);
        class_3218 w = h.steve.method_51469();
        class_3218 nether = h.server.method_3847(class_1937.field_25180);
        class_2338 c = new class_2338(0, 63, 0);
        VoidZoneManager.createVoidZone(w, c, 3, 3);
        VoidZoneManager.createVoidZone(nether, c, 3, 3); // hurts no one here, and clears in its own world
        // Offset (2, 0, 1) becomes void stone, while (3, 0, 0) and (2, 0, 2) become cursed
        // obsidian.
        assertTrue(is(w, c.method_10069(2, 0, 1), ModBlocks.VOID_STONE) && is(w, c.method_10069(3, 0, 0), ModBlocks.CURSED_OBSIDIAN));
        // Offset (3, 0, 1) keeps its field_10219.
        assertTrue(is(w, c.method_10069(2, 0, 2), ModBlocks.CURSED_OBSIDIAN) && is(w, c.method_10069(3, 0, 1), class_2246.field_10219));
        // Hand-placed void stone at (4, 0, 4) and (5, 0, 0) shows how far the clearing reaches.
        w.method_8501(c.method_10069(4, 0, 4), ModBlocks.VOID_STONE.method_9564());
        w.method_8501(c.method_10069(5, 0, 0), ModBlocks.VOID_STONE.method_9564());
        h.tick(2);
        // From a player's usual 20 health, two ticks at 4 each leave 12.
        assertEquals(12, h.steve.method_6032(), 1); // 4 a tick, and the Wither it renews
        assertTrue(h.steve.method_6059(class_1294.field_5920) && h.steve.method_6059(class_1294.field_5909) && h.steve.method_6059(class_1294.field_5911));
        h.tick(1);
        // Health above 9 after a third tick means that tick did not deal another 4.
        assertTrue(h.steve.method_6032() > 9);
        // Clearing covers offsets up to 4 on each axis, one past the size 3: (4, 0, 4) becomes air
        // while (5, 0, 0) is kept.
        assertTrue(w.method_8320(c).method_26215() && w.method_8320(c.method_10069(3, 0, 0)).method_26215() && w.method_8320(c.method_10069(4, 0, 4)).method_26215());
        assertTrue(is(w, c.method_10069(5, 0, 0), ModBlocks.VOID_STONE));
        // The Nether zone is cleared in its own world as well.
        assertTrue(nether.method_8320(c).method_26215() && nether.method_8320(c.method_10069(3, 0, 0)).method_26215());
    }
}
