/*
 * Checks each mod block in a fresh Play world under JUnit's temporary directory. Blocks are placed
 * with set or from the hand with useBlock, reached with walkTo, and the world is ticked. The test
 * then reads sounds, particles, messages, effect amplifiers, entities and the player's level. Many
 * asserts count ticks exactly, so tick totals and start times matter.
 */
package com.rentevio.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.config.HerobrineConfig;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.entity.HerobrineHauntState;
import com.rentevio.mod.item.ModItems;
import com.rentevio.mod.sound.ModSounds;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each block as a player steps on it, walks into it, uses or places it, and as the world ticks it. */
class BlocksTest {
    /**
     * JUnit gives each test a new directory; the spawner test builds two more worlds under it, at
     * q and r.
     */
    @TempDir Path dir;

    /**
     * The beacon test reads -1 from it before the first pulse and 1 after.
     */
    static int amp(class_1309 e, class_6880<class_1291> effect) { return ItemsTest.amp(e, effect); }

    /** The player walks along x (at most 0.4 a tick) until it stands at x. */
    static void walkTo(Play p, double x) {
        // Stops once x matches or after 100 ticks, so an unreachable x cannot hang a test. Each
        // tick passes a step of at most 0.4 toward x to method_18800, so a gap of 3.0 takes seven
        // steps of 0.4 and a last of about 0.2.
        for (int i = 0; i < 100 && p.player.method_23317() != x; i++) {
            double d = x - p.player.method_23317();
            p.player.method_18800(Math.signum(d) * Math.min(0.4, Math.abs(d)), 0, 0);
            p.tick(1);
        }
        p.player.method_18800(0, 0, 0);
    }

    @Test
    void cursedStoneAndBricksCreakUnderfoot() {
        Play p = new Play(dir);
        p.set(new class_2338(0, 63, 0), ModBlocks.CURSED_STONE);
        p.tick(200);
        long stone = p.sounds(ModSounds.CURSED_STEP);
        // On stone every sound is at volume 0.5; after the swap to bricks the count grows and the
        // newest sound is at 0.3.
        assertTrue(stone > 0 && p.world.sounds.stream().allMatch(s -> s.volume() == 0.5f));
        p.set(new class_2338(0, 63, 0), ModBlocks.CURSED_BRICKS);
        p.tick(200);
        assertTrue(p.sounds(ModSounds.CURSED_STEP) > stone && p.world.sounds.getLast().volume() == 0.3f);
    }

    @Test
    void bloodCrystalWithersWhoStepsOnIt() {
        Play p = new Play(dir);
        p.set(new class_2338(0, 63, 0), ModBlocks.BLOOD_CRYSTAL);
        p.tick(1);
        // After a single tick on the crystal, amp for field_5920 already reads 0.
        assertEquals(0, amp(p.player, class_1294.field_5920));
        assertTrue(p.sounds(ModSounds.BLOOD_DRIP) > 0);
    }

    @Test
    void bloodFountainOnceASecondForWhoStandsInIt() {
        Play p = new Play(dir);
        p.set(new class_2338(3, 64, 0), ModBlocks.BLOOD_FOUNTAIN);
        HerobrineHauntState.beginHaunt(p.player, 10000);
        walkTo(p, 3.5);
        // Ticks up to the next world time that is a multiple of 20; at time 47, for example, it
        // ticks 13 more to reach 60.
        p.tick(20 - (int) (p.world.method_8510() % 20));
        assertEquals(1, amp(p.player, class_1294.field_5920));
        assertEquals(0, amp(p.player, class_1294.field_5899));
        long beats = p.sounds(ModSounds.HEARTBEAT);
        // Once the haunt is cleared and method_6012 is called, 200 ticks add exactly ten HEARTBEAT
        // sounds, one per 20 ticks.
        HerobrineHauntState.clearHaunt(p.player);
        p.player.method_6012();
        p.tick(200);
        assertEquals(beats + 10, p.sounds(ModSounds.HEARTBEAT));
        assertTrue(p.player.method_6059(class_1294.field_5924) || p.player.method_6059(class_1294.field_5920));
    }

    @Test
    void cursedBeaconPulsesFromItsPlacement() {
        Play p = new Play(dir);
        p.hold(ModBlocks.CURSED_BEACON.method_8389());
        class_1588 z = p.spawn(class_1299.field_6051, 20, 0);
        // Using the held beacon on (3, 63, 0) places it one block up, at (3, 64, 0).
        assertEquals(class_1269.field_5812, p.useBlock(new class_2338(3, 63, 0)));
        class_2338 beacon = new class_2338(3, 64, 0);
        assertTrue(p.at(beacon).method_27852(ModBlocks.CURSED_BEACON));
        // The first pulse comes exactly 300 ticks after placement. At 299, amp reads -1; at 300 it
        // reads 1 for field_5920 and 0 for field_5901 on the player, and 1 for field_5910 on z.
        p.tick(299);
        assertEquals(-1, amp(p.player, class_1294.field_5920));
        p.tick(1);
        assertEquals(1, amp(p.player, class_1294.field_5920));
        assertEquals(0, amp(p.player, class_1294.field_5901));
        assertEquals(1, amp(z, class_1294.field_5910));
        // After method_6012 the loop counts ticks to the next pulse and allows 300 to 499.
        p.player.method_6012();
        int wait = 0;
        while (!p.player.method_6059(class_1294.field_5920) && wait < 600) { p.tick(1); wait++; }
        assertTrue(wait >= 300 && wait < 500, "next pulse after " + wait);
        p.player.method_6122(class_1268.field_5808, class_1799.field_8037);
        assertEquals(class_1269.field_5812, p.useBlock(beacon));
        assertTrue(p.said("herobrinemod.message.beacon_pulse") && p.said("herobrinemod.message.dark_pulse"));
    }

    @Test
    void cursedSpawnerSpawnsOnItsDelayUpToItsCaps() {
        Play p = new Play(dir);
        p.player.method_31549().field_7477 = true;
        class_2338 at = new class_2338(40, 64, 0);
        p.set(at, ModBlocks.CURSED_SPAWNER);
        // Only the player exists for 199 ticks; tick 200 adds one SHADOW_CLONE_ENTITY_TYPE.
        p.tick(199);
        assertEquals(1, p.world.entities().size());
        p.tick(1);
        assertEquals(1, p.world.method_18198(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, e -> true).size());
        // Any class_1588 that is not a clone counts; up to 20000 ticks are allowed for the first.
        java.util.function.BooleanSupplier vanilla = () -> p.world.entities().stream().anyMatch(e -> e instanceof class_1588 && e.method_5864() != HerobrineMod.SHADOW_CLONE_ENTITY_TYPE);
        for (int i = 0; i < 20000 && !vanilla.getAsBoolean(); i++) p.tick(1);
        assertTrue(vanilla.getAsBoolean());
        Play q = new Play(dir.resolve("q"));
        q.set(at, ModBlocks.CURSED_SPAWNER);
        q.tick(199);
        // Three clones and six class_1299.field_6051 nearby at tick 199 make the spawning tick add
        // nothing: every entity after it was there before.
        for (int i = 0; i < 3; i++) q.spawn(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, 40, i);
        for (int i = 0; i < 6; i++) q.spawn(class_1299.field_6051, 36 + i, 3);
        var before = q.world.entities();
        q.tick(1);
        assertTrue(before.containsAll(q.world.entities()), before + " / " + q.world.entities());
        Play r = new Play(dir.resolve("r")); // six hostiles as far out as it puts them, 8 blocks off in X and Z: no more come
        r.set(at, ModBlocks.CURSED_SPAWNER);
        r.tick(199);
        // The six stand at x 32, 40 and 48, with z -8 for the first three and 8 for the rest;
        // after 2000 ticks they still number exactly six.
        for (int i = 0; i < 6; i++) r.spawn(class_1299.field_6051, 32 + 8 * (i % 3), i < 3 ? -8 : 8);
        r.tick(2000);
        assertEquals(6, r.world.entities().stream().filter(e -> e instanceof class_1588 && e.method_5864() != HerobrineMod.SHADOW_CLONE_ENTITY_TYPE && !(e instanceof HerobrineEntity)).count());
    }

    @Test
    void darkPortalCarriesBetweenOverworldAndNether() {
        Play p = new Play(dir);
        class_3218 nether = p.server.method_3847(class_1937.field_25180);
        p.player.method_5859(-6.5, 64, 20.5);
        p.set(new class_2338(-9, 64, 20), ModBlocks.DARK_PORTAL);
        // From x -6.5 the walk ends at -8.5, the centre of the portal at x -9.
        walkTo(p, -8.5);
        assertSame(nether, p.player.method_37908());
        assertEquals(new class_243(-0.5, 33, 2.5), p.player.method_19538()); // above the floor under the roof
        assertEquals(100, p.player.method_51848());
        assertTrue(p.said("herobrinemod.message.void_consumes"));
        p.player.method_5859(-2.5, 128, 3.5);
        nether.method_8501(new class_2338(-3, 128, 3), ModBlocks.DARK_PORTAL.method_9564());
        // The nether portal holds the player through 99 ticks and sends them on the 100th,
        // matching the 100 read after the first trip.
        for (int i = 0; i < 99; i++) nether.tick();
        assertSame(nether, p.player.method_37908());
        nether.tick();
        assertSame(p.world, p.player.method_37908());
        assertEquals(new class_243(-23.5, 65, 24.5), p.player.method_19538());
        assertTrue(p.said("herobrinemod.message.void_releases"));
    }

    @Test
    void darkPortalRefusesOffCentreAndInTheEnd() {
        Play p = new Play(dir);
        p.set(new class_2338(3, 64, 0), ModBlocks.DARK_PORTAL);
        // Stopping at 2.8 leaves the player off the centre at 3.5, and five ticks later they are
        // still in the overworld.
        walkTo(p, 2.8);
        p.tick(5);
        assertSame(p.world, p.player.method_37908());
        class_3218 end = p.server.method_3847(class_1937.field_25181);
        // In the end, one tick on the portal changes nothing: same level, and method_51848 still
        // 0.
        p.player.method_5731(new class_5454(end, new class_243(0.5, 49, 0.5), class_243.field_1353, 0, 0, class_5454.field_52247));
        end.method_8501(new class_2338(0, 49, 0), ModBlocks.DARK_PORTAL.method_9564());
        end.tick();
        assertSame(end, p.player.method_37908());
        assertEquals(0, p.player.method_51848());
    }

    @Test
    void voidChasmTwistsWhoStandsInIt() {
        Play p = new Play(dir);
        p.set(new class_2338(3, 64, 0), ModBlocks.VOID_CHASM);
        walkTo(p, 3.5);
        // Waits up to 1000 ticks for the twist message, then expects three effects and the player
        // within 11.5 blocks horizontally of the chasm centre (3.5, 0.5).
        for (int i = 0; i < 1000 && !p.said("herobrinemod.message.void_twists"); i++) p.tick(1);
        assertEquals(1, amp(p.player, class_1294.field_38092));
        assertEquals(2, amp(p.player, class_1294.field_5920));
        assertEquals(1, amp(p.player, class_1294.field_5911));
        assertTrue(Math.hypot(p.player.method_23317() - 3.5, p.player.method_23321() - 0.5) <= 11.5);
    }

    @Test
    void whisperingObsidianWhispersOnItsOwnBeat() {
        Play p = new Play(dir);
        class_2338 at = new class_2338(-5, 64, -3);
        p.set(at, ModBlocks.WHISPERING_OBSIDIAN);
        p.player.method_5859(-4.5, 64, -2.5);
        walkTo(p, -4.5);
        for (int i = 0; i < 400 && p.sounds(ModSounds.WHISPER) == 0; i++) p.tick(1);
        // The whisper comes when world time mod 400 equals floorMod(at.hashCode(), 400), a phase
        // fixed by position; for (-5, 64, -3) that is 296.
        assertEquals(Math.floorMod(at.hashCode(), 400), p.world.method_8510() % 400);
        assertEquals(296, Math.floorMod(at.hashCode(), 400));
        assertTrue(p.player.messages.getLast().text() instanceof class_5250 t && t.key().startsWith("herobrinemod.whispering_obsidian.w"));
        // 399 more ticks stay inside the cycle, so the count is still one.
        p.tick(399);
        assertEquals(1, p.sounds(ModSounds.WHISPER));
    }

    @Test
    void weepingObsidianWeepsOnRandomTicks() {
        Play p = new Play(dir);
        p.set(new class_2338(2, 63, 0), ModBlocks.WEEPING_OBSIDIAN);
        // Random ticks have no fixed time, so up to 20000 ticks are allowed, and the first burst
        // must be a single particle.
        for (int i = 0; i < 20000 && p.particles(class_2398.field_22446) == 0; i++) p.tick(1);
        assertEquals(1, p.particles(class_2398.field_22446));
    }

    @Test
    void herobrineAltarTakesADiamond() {
        Play p = new Play(dir);
        class_2338 altar = new class_2338(2, 64, 0);
        p.set(altar, ModBlocks.HEROBRINE_ALTAR);
        p.hold(class_1802.field_8477).method_7939(3);
        assertEquals(class_1269.field_5812, p.useBlock(altar));
        HerobrineEntity h = p.world.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true).get(0);
        // The summoned Herobrine lands 8 to 15 blocks from the altar along both x and z, and the
        // held stack set to 3 reads 2 afterwards.
        int dx = Math.abs(h.method_24515().method_10263() - 2), dz = Math.abs(h.method_24515().method_10260());
        assertTrue(dx >= 8 && dx <= 15 && dz >= 8 && dz <= 15, h.toString());
        assertEquals(2, p.player.method_6047().method_7947());
        assertTrue(p.said("herobrinemod.message.altar_summon"));
        // A haunted player using the altar with field_7477 set ends the haunt and gets no second
        // Herobrine.
        HerobrineHauntState.beginHaunt(p.player, 1000);
        p.player.method_31549().field_7477 = true;
        p.useBlock(altar);
        assertFalse(HerobrineHauntState.isHaunted(p.player));
        assertEquals(1, p.world.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true).size());
        p.player.method_31549().field_7477 = false;
        HerobrineConfig.get().dropCursedBook = false;
        // With dropCursedBook off, the use still leaves 2 in hand; finally restores it for later
        // tests. Another held item, class_1802.field_8054, then gets class_1269.field_5811.
        try { p.useBlock(altar); } finally { HerobrineConfig.get().dropCursedBook = true; }
        assertEquals(2, p.player.method_6047().method_7947());
        p.hold(class_1802.field_8054);
        assertEquals(class_1269.field_5811, p.useBlock(altar));
    }

    @Test
    void necroAnvilForgesALegendary() {
        Play p = new Play(dir);
        class_2338 anvil = new class_2338(2, 64, 0);
        p.set(anvil, ModBlocks.NECRO_ANVIL);
        p.hold(ModItems.SOUL_TRAP);
        // SOUL_TRAP is refused; a CURSED_DIAMOND is taken and one of the six loot items ends up in
        // hand.
        assertEquals(class_1269.field_5811, p.useBlock(anvil));
        class_1799 gem = p.hold(ModItems.CURSED_DIAMOND);
        assertEquals(class_1269.field_5812, p.useBlock(anvil));
        assertTrue(gem.method_7960());
        var loot = List.of(ModItems.PHANTOM_BLADE, ModItems.BLOOD_FANG, ModItems.CURSED_CROWN, ModItems.DIMENSION_KEY, ModItems.HEROBRINE_SCYTHE, ModItems.VOID_BLADE);
        assertTrue(loot.contains(p.player.method_6047().method_7909()));
        class_1661 inv = p.player.method_31548();
        // All 36 slots hold 64 class_1802.field_8713 and the selected one holds two
        // CURSED_DIAMOND, so one use leaves one in hand.
        for (int i = 0; i < 36; i++) inv.field_7547[i] = new class_1799(class_1802.field_8713, 64);
        inv.field_7547[inv.field_7545] = new class_1799(ModItems.CURSED_DIAMOND, 2);
        assertEquals(class_1269.field_5812, p.useBlock(anvil)); // a full inventory: the legendary drops at the player
        assertEquals(1, p.player.method_6047().method_7947());
        assertTrue(p.world.entities().stream().anyMatch(e -> e instanceof class_1542 item && loot.contains(item.method_6983().method_7909())));
    }

    @Test
    void nightmareBedOnlyAtNight() {
        Play p = new Play(dir);
        class_2338 bed = new class_2338(2, 64, 0);
        p.hold(ModBlocks.NIGHTMARE_BED.method_8389());
        p.useBlock(bed.method_10074());
        assertTrue(p.said("herobrinemod.message.bed_wrong"));
        // Each case is {time set, time after}. 12541 and 23460 are refused with the night-only
        // message and left alone. 12542, 23459 and 36542 (which is 12542 on the second day) jump
        // to the next multiple of 24000.
        long[][] cases = {{12541, 12541}, {12542, 24000}, {23459, 24000}, {23460, 23460}, {36542, 48000}};
        for (long[] c : cases) {
            p.world.method_29199(c[0]);
            p.player.messages.clear();
            assertEquals(class_1269.field_5812, p.useBlock(bed));
            assertEquals(c[1], p.world.method_8532(), "at " + c[0]);
            assertEquals(c[0] == c[1], p.said("herobrinemod.message.bed_night_only"));
        }
        assertEquals(0, amp(p.player, class_1294.field_5916));
        // The last sleep ends either with bed_dawn or with the player left in a nightmare, and
        // both outcomes pass.
        assertTrue(p.said("herobrinemod.message.bed_dawn") || HerobrineHauntState.isNightmare(p.player));
    }

    @Test
    void signPaintingAndTombstoneSpeak() {
        Play p = new Play(dir);
        var blocks = List.of(ModBlocks.HAUNTED_SIGN, ModBlocks.HAUNTED_PAINTING, ModBlocks.TOMBSTONE);
        var keys = List.of("herobrinemod.message.haunted_sign_title", "herobrinemod.haunted_painting.msg", "herobrinemod.message.tombstone_title");
        // The blocks sit at z 0, 1 and 2, and each use must answer with its key prefix; the three
        // uses give three WHISPER sounds and no field_38092.
        for (int i = 0; i < 3; i++) {
            class_2338 at = new class_2338(2, 64, i);
            p.set(at, blocks.get(i));
            assertEquals(class_1269.field_5812, p.useBlock(at));
            class_5250 m = (class_5250) p.player.messages.getLast().text();
            assertTrue(m.key().startsWith(keys.get(i)), m.key());
        }
        assertEquals(3, p.sounds(ModSounds.WHISPER));
        assertEquals(0, amp(p.player, class_1294.field_38092));
    }

    @Test
    void blocksShowParticlesOnTheClient() {
        for (class_2248 b : List.of(ModBlocks.EYE_BLOCK, ModBlocks.PHANTOM_BLOCK, ModBlocks.CURSED_TORCH, ModBlocks.CURSED_OBSIDIAN,
                ModBlocks.BLOOD_STONE, ModBlocks.WITHERED_GRASS, ModBlocks.CURSED_STONE, ModBlocks.CURSED_BRICKS, ModBlocks.BLOOD_CRYSTAL,
                ModBlocks.BLOOD_FOUNTAIN, ModBlocks.CURSED_BEACON, ModBlocks.DARK_PORTAL, ModBlocks.VOID_CHASM, ModBlocks.WHISPERING_OBSIDIAN,
                ModBlocks.HEROBRINE_ALTAR, ModBlocks.NECRO_ANVIL, ModBlocks.HAUNTED_SIGN, ModBlocks.HAUNTED_PAINTING, ModBlocks.TOMBSTONE)) {
            // Each block gets its own class_1937, and 200 display ticks around (0, 64, 0) must
            // show a particle for the block at (1, 64, 1).
            class_1937 client = new class_1937(class_1937.field_25179, true, 3L);
            client.method_8501(new class_2338(1, 64, 1), b.method_9564());
            for (int i = 0; i < 200; i++) client.displayTicksAround(new class_2338(0, 64, 0));
            assertFalse(client.particles.isEmpty(), b.toString());
        }
    }
}
