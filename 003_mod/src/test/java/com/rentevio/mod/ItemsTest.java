/*
 * Exercises each mod item in a fresh Play built in the JUnit temp folder. Each test holds or
 * places the item, then drives it through use, attack, damage or ticks, and checks health, effect
 * amplifiers, item damage, stack counts, cooldowns, positions, sounds, particles and chat keys.
 * Expected health values such as 20 - 1 - 12 read as a full 20 less each hit in turn. Effects that
 * fire on a period are reached by ticking to the next multiple of that period in the player's
 * field_6012 counter.
 */
package com.rentevio.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.entity.HerobrineHauntState;
import com.rentevio.mod.entity.ShadowCloneEntity;
import com.rentevio.mod.item.ModItems;
import com.rentevio.mod.sound.ModSounds;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each item as a player uses, hits with, holds or carries it. */
class ItemsTest {
    @TempDir Path dir;

    /**
     * Returns the amplifier of the effect, or -1 when the entity does not have it, so 0 means
     * present at the first level and -1 means absent.
     */
    static int amp(class_1309 e, class_6880<class_1291> effect) {
        class_1293 i = e.method_6112(effect);
        return i == null ? -1 : i.method_5578();
    }

    /**
     * Spawns a vanilla class_1299.field_6051 mob at the given offset; the tests treat it as a
     * target with 20 health.
     */
    static class_1588 zombie(Play p, double dx, double dz) { return p.spawn(class_1299.field_6051, dx, dz); }

    @Test
    void herobrineSword() {
        Play p = new Play(dir);
        class_1799 sword = p.hold(ModItems.HEROBRINE_SWORD);
        // Without a haunt the use gives field_5811; only after beginHaunt does it give field_5812,
        // cleanse the haunt and cost one durability.
        assertEquals(class_1269.field_5811, p.use(0));
        HerobrineHauntState.beginHaunt(p.player, 1000);
        assertEquals(class_1269.field_5812, p.use(0));
        assertFalse(HerobrineHauntState.isHaunted(p.player));
        assertEquals(1, sword.method_7919());
        assertTrue(p.said("herobrinemod.message.sword_cleanse"));
        p.player.method_6033(10);
        HerobrineEntity h = p.spawn(HerobrineMod.HEROBRINE_ENTITY_TYPE, 2, 0);
        float before = h.method_6032();
        assertTrue(p.player.attack(h));
        // The hit heals the wielder by 2, from 10 to 12.
        assertEquals(12, p.player.method_6032());
        assertTrue(h.method_6032() < before - 10 || h.method_29504());
        // The struck Herobrine is expected to get an exact upward velocity of 0.8 on field_1351.
        assertEquals(0.8, h.method_18798().field_1351, 1e-9);
    }

    @Test
    void herobrineStaff() {
        Play p = new Play(dir);
        class_1799 staff = p.hold(ModItems.HEROBRINE_STAFF);
        p.use(0);
        // One use is expected to spawn three class_1677 entities and cost 5 durability.
        assertEquals(3, p.world.entities().stream().filter(e -> e instanceof class_1677).count());
        assertEquals(5, staff.method_7919());
        class_1588 a = zombie(p, 2, 0), b = zombie(p, 6, 0);
        p.player.attack(a);
        // The zombie struck directly goes from 20 to 7: a 1-point hit plus 12 more.
        assertEquals(20 - 1 - 12, a.method_6032());
        // The zombie 6 blocks away also loses 12, from 20 to 8, and gets amplifier 1 of field_5911
        // and amplifier 0 of field_5919.
        assertEquals(8, b.method_6032());
        assertEquals(1, amp(b, class_1294.field_5911));
        assertEquals(0, amp(b, class_1294.field_5919));
        class_1588 c = zombie(p, 0, -4);
        // The class_1677 entities are removed first, so only the periodic effect can reach zombie
        // c.
        p.world.entities().stream().filter(e -> e instanceof class_1677).forEach(class_1297::method_31472);
        // Ticks up to the next multiple of 40 of field_6012; at age 13 that is 27 ticks. Zombie c,
        // 4 blocks away, then loses 3 and ends at 17.
        p.tick(40 - p.player.field_6012 % 40);
        assertEquals(17, c.method_6032());
    }

    @Test
    void herobrineBowShootsOnRelease() {
        Play p = new Play(dir);
        class_1799 bow = p.hold(ModItems.HEROBRINE_BOW);
        // Pairs of charge ticks and the arrows each release adds: 2 fires nothing, 3 and 16 fire
        // one, 17 fires three, so the edges sit between 2 and 3 and between 16 and 17.
        int[][] chargeToArrows = {{2, 0}, {3, 1}, {16, 1}, {17, 3}};
        int total = 0;
        for (int[] c : chargeToArrows) {
            p.use(c[0]);
            p.player.method_6075();
            total += c[1];
            // Arrows stay in the world, so the count is compared with the running total: 0, 1, 2,
            // then 5.
            assertEquals(total, p.world.entities().stream().filter(e -> e instanceof class_1679).count(), "charge " + c[0]);
        }
        class_1679 arrow = (class_1679) p.world.entities().stream().filter(e -> e instanceof class_1679).findFirst().orElseThrow();
        assertEquals(6.0, arrow.method_7448());
        assertSame(p.player, arrow.method_24921());
        // Three durability, one for each of the three releases that fired.
        assertEquals(3, bow.method_7919());
    }

    @Test
    void herobrineBowMeleeAndHeld() {
        Play p = new Play(dir);
        p.hold(ModItems.HEROBRINE_BOW);
        class_1588 a = zombie(p, 2, 0), b = zombie(p, 5, 0);
        p.player.attack(a);
        assertEquals(1, amp(a, class_1294.field_5920));
        assertEquals(0, amp(a, class_1294.field_5912));
        // The zombie 5 blocks away loses 6 when the other one is struck.
        assertEquals(14, b.method_6032());
        class_1588 c = zombie(p, 0, -6);
        // Ticks to the next multiple of 60; zombie c, 6 blocks away, loses 2 there (20 to 18) and
        // gets amplifier 0 of field_5920.
        p.tick(60 - p.player.field_6012 % 60);
        assertEquals(18, c.method_6032());
        assertEquals(0, amp(c, class_1294.field_5920));
    }

    @Test
    void phantomBladeDashesAndStrikes() {
        Play p = new Play(dir);
        p.hold(ModItems.PHANTOM_BLADE);
        p.use(0);
        // The player starts at z 0.5 facing +z, so the dash ends 15 blocks ahead at 15.5, with y
        // unchanged at 64.
        assertEquals(15.5, p.player.method_23321(), 1e-9);
        assertEquals(64, p.player.method_23318(), 1e-9);
        assertTrue(p.player.method_7357().method_7904(ModItems.PHANTOM_BLADE));
        // While the cooldown runs a second use gives field_5811 and the player does not move.
        assertEquals(class_1269.field_5811, p.use(0));
        assertEquals(15.5, p.player.method_23321(), 1e-9);
        class_1588 z = zombie(p, 1, 0);
        p.player.method_6033(10);
        p.player.attack(z);
        // 20 - 1 - 12 leaves 7; the attacker also heals 2, from 10 to 12.
        assertEquals(20 - 1 - 12, z.method_6032());
        assertEquals(12, p.player.method_6032());
        p.tick(1);
        // The effect is checked one tick after the hit, where it is expected at amplifier 1.
        assertEquals(1, amp(p.player, class_1294.field_5904));
    }

    @Test
    void bloodFang() {
        Play p = new Play(dir);
        class_1799 fang = p.hold(ModItems.BLOOD_FANG);
        p.use(0);
        // Using it gives field_5910 and field_5904 at amplifier 2 and field_5907 at amplifier 0,
        // and costs 5 durability.
        assertEquals(2, amp(p.player, class_1294.field_5910));
        assertEquals(2, amp(p.player, class_1294.field_5904));
        assertEquals(0, amp(p.player, class_1294.field_5907));
        assertEquals(5, fang.method_7919());
        assertTrue(p.said("herobrinemod.message.blood_rage"));
        class_1588 z = zombie(p, 1, 0);
        p.player.method_6033(10);
        p.player.attack(z);
        // A 1-point hit plus 8 leaves 11; the wielder heals 30 % of the 8, so 10 + 2.4 = 12.4.
        assertEquals(20 - 1 - 8, z.method_6032());
        assertEquals(10 + 8 * 0.3f, p.player.method_6032(), 1e-4);
        assertEquals(1, amp(z, class_1294.field_5920));
        // method_6012 is called on the zombie first; after that the only loss expected at the next
        // 60-tick boundary is 2, from 11 to 9.
        z.method_6012();
        p.tick(60 - p.player.field_6012 % 60);
        assertEquals(9, z.method_6032());
    }

    @Test
    void herobrineScythe() {
        Play p = new Play(dir);
        class_1799 scythe = p.hold(ModItems.HEROBRINE_SCYTHE);
        p.use(0);
        // With no target in reach the use only reports reap_empty; the cooldown is then set to 0
        // and one tick passes so that the next use is allowed.
        assertTrue(p.said("herobrinemod.message.reap_empty"));
        p.player.method_7357().method_7906(ModItems.HEROBRINE_SCYTHE, 0);
        p.tick(1);
        class_1588 far = zombie(p, 15, 0);
        p.use(0);
        assertTrue(p.said("herobrinemod.message.reap_harvest"));
        // A zombie 15 blocks out still takes 15 (20 to 5), is pulled back toward the player
        // (negative field_1352) and gets amplifier 1 of field_5909; the scythe takes 6 damage.
        assertEquals(5, far.method_6032());
        assertTrue(far.method_18798().field_1352 < 0);
        assertEquals(1, amp(far, class_1294.field_5909));
        assertEquals(6, scythe.method_7919());
        class_1588 a = zombie(p, 1, 0), b = zombie(p, 1, 4);
        p.player.attack(a);
        assertTrue(a.method_29504());
        // A kill on zombie a also hits zombie b 4 blocks away for 8, from 20 to 12.
        assertEquals(12, b.method_6032());
        assertEquals(1, amp(b, class_1294.field_5920));
        p.tick(1);
        assertEquals(1, amp(p.player, class_1294.field_5904));
        class_1588 big = zombie(p, -1, -4);
        // Max health and health are raised to 100, so the 30-point bonus cannot be capped by the
        // usual 20; a result of 69 or less shows the full 30 landed after the 1.
        big.method_5996(class_5134.field_23716).method_6192(100);
        big.method_6033(100);
        p.player.attack(big);
        assertTrue(big.method_6032() <= 100 - 1 - 30, "the whole 30 lands after the sword's 1: " + big.method_6032());
    }

    @Test
    void voidBlade() {
        Play p = new Play(dir);
        class_1799 blade = p.hold(ModItems.VOID_BLADE);
        class_1588 z = zombie(p, 3, 20);
        p.use(0);
        // The zombie at dz 20 lies outside melee reach; the use carries the player to its z of
        // 20.5, kills it and costs 2 durability.
        assertEquals(20.5, p.player.method_23321(), 1e-9);
        assertEquals(0, z.method_6032());
        assertEquals(2, blade.method_7919());
        class_1588 full = zombie(p, -5, -5);
        p.player.attack(full);
        // Against a full-health zombie the hit is 1 + 15, leaving 4.
        assertEquals(20 - 1 - 15, full.method_6032());
        class_1588 weak = zombie(p, 5, 5);
        weak.method_6033(10);
        p.player.method_6033(10);
        p.player.attack(weak);
        // Against a zombie at half health (10) the wielder heals 5, from 10 to 15, and is moved
        // onto the target's x.
        assertEquals(15, p.player.method_6032());
        assertEquals(weak.method_23317(), p.player.method_23317(), 1e-9);
        assertTrue(p.said("herobrinemod.message.void_step"));
        p.tick(1);
        assertEquals(0, amp(p.player, class_1294.field_5925));
    }

    @Test
    void cursedBookReadsItsLore() {
        Play p = new Play(dir);
        p.hold(ModItems.CURSED_BOOK);
        p.use(0);
        // The book sends its title and pages as ten messages in total with one whisper sound.
        assertTrue(p.said("herobrinemod.book.title") && p.said("herobrinemod.book.page4"));
        assertEquals(10, p.player.messages.size());
        assertEquals(1, p.sounds(ModSounds.WHISPER));
    }

    @Test
    void ghostDust() {
        Play p = new Play(dir);
        class_3222 other = p.server.addPlayer("Alex");
        class_1799 dust = new class_1799(ModItems.GHOST_DUST, 3);
        // A stack of three is placed in the main hand, so a use must leave two.
        p.player.method_6122(class_1268.field_5808, dust);
        class_1588 z = zombie(p, 4, 0);
        p.use(0);
        assertEquals(2, dust.method_7947());
        // The zombie 4 blocks away loses 8; the second player gets field_5909 at amplifier 2 while
        // the user gets none.
        assertEquals(12, z.method_6032());
        assertEquals(2, amp(other, class_1294.field_5909));
        assertEquals(-1, amp(p.player, class_1294.field_5909));
        p.tick(40 - p.player.field_6012 % 40);
        assertEquals(0, amp(p.player, class_1294.field_5925));
        // No heartbeat plays until a Herobrine exists; one placed 40 blocks away brings heartbeats
        // within the next 40 ticks.
        assertEquals(0, p.sounds(ModSounds.HEARTBEAT));
        p.spawn(HerobrineMod.HEROBRINE_ENTITY_TYPE, 40, 0);
        p.tick(40);
        assertTrue(p.sounds(ModSounds.HEARTBEAT) > 0);
    }

    @Test
    void sacredRelicSummonsANightmare() {
        Play p = new Play(dir);
        class_1799 relic = p.hold(ModItems.SACRED_RELIC);
        p.use(0);
        // The relic is used up and one nightmare Herobrine appears at block (10, 64, 10).
        assertTrue(relic.method_7960());
        HerobrineEntity h = p.world.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true).get(0);
        assertTrue(h.isNightmare());
        assertEquals(new class_2338(10, 64, 10), h.method_24515());
        assertTrue(p.said("herobrinemod.message.nightmare_start"));
    }

    @Test
    void voidCrystal() {
        Play p = new Play(dir);
        class_1799 crystal = new class_1799(ModItems.VOID_CRYSTAL, 2);
        p.player.method_6122(class_1268.field_5808, crystal);
        p.use(0);
        assertEquals(1, crystal.method_7947());
        for (var fx : List.of(class_1294.field_5898, class_1294.field_5907, class_1294.field_5924, class_1294.field_5922, class_1294.field_5910))
            assertEquals(1200, p.player.method_6112(fx).method_5584());
        assertEquals(4, amp(p.player, class_1294.field_5898));
    }

    @Test
    void cursedDiamondBlastTable() {
        Play p = new Play(dir);
        class_1799 gem = p.hold(ModItems.CURSED_DIAMOND);
        HerobrineEntity h = p.spawn(HerobrineMod.HEROBRINE_ENTITY_TYPE, 10, 0);
        ShadowCloneEntity c = p.spawn(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, -10, 0);
        class_1588 z = zombie(p, 0, 10);
        float hb = h.method_6032(), cb = c.method_6032();
        p.player.method_6033(5);
        p.use(0);
        // The zombie 10 blocks out takes 15 (20 to 5) and the clone takes 25.
        assertEquals(5, z.method_6032());
        assertEquals(25, cb - c.method_6032(), 1e-4);
        assertTrue(hb - h.method_6032() > 0);
        // The user heals 15 % of the damage total: (40 + 25 + 15) × 0.15 = 12, so health goes from
        // 5 to 17.
        assertEquals(5 + (40 + 25 + 15) * 0.15f, p.player.method_6032(), 1e-4);
        assertEquals(3, amp(p.player, class_1294.field_5898));
        assertEquals(1, gem.method_7919());
        assertTrue(p.said("herobrinemod.message.diamond_power"));
    }

    @Test
    void cursedDiamondHealCapAndCarried() {
        Play p = new Play(dir);
        p.hold(ModItems.CURSED_DIAMOND);
        p.player.method_5996(class_5134.field_23716).method_6192(100);
        p.player.method_6033(1);
        // Nine zombies near the player each lose 15, a total of 135, and 15 % of that would be
        // 20.25.
        for (int i = 0; i < 9; i++) zombie(p, i - 4, 5);
        p.use(0);
        // Max health of 100 leaves room, yet health ends at 21: the heal is capped at 20 on top of
        // the starting 1.
        assertEquals(21, p.player.method_6032(), 1e-4);
        p.tick(1);
        // One tick later, carrying the diamond gives field_5918 at amplifier 0.
        assertEquals(0, amp(p.player, class_1294.field_5918));
    }

    @Test
    void cursedDiamondWarnsOfANearHerobrine() {
        Play p = new Play(dir);
        p.hold(ModItems.CURSED_DIAMOND);
        p.spawn(HerobrineMod.HEROBRINE_ENTITY_TYPE, 0, -19);
        // Herobrine 19 blocks away; at the next 20-tick boundary the field_11207 particles are
        // expected within 0.25 of the player's x and at least one block above the feet.
        p.tick(20 - p.player.field_6012 % 20);
        assertTrue(p.world.particles.stream().anyMatch(x -> x.effect() == class_2398.field_11207
            && Math.abs(x.x() - p.player.method_23317()) <= 0.25 && x.y() >= p.player.method_23318() + 1), "the warning shows");
    }

    @Test
    void cursedEmeraldSummonsThreeNightmares() {
        Play p = new Play(dir);
        class_1799 emerald = p.hold(ModItems.CURSED_EMERALD);
        p.use(0);
        assertTrue(emerald.method_7960());
        var all = p.world.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true);
        assertEquals(3, all.size());
        for (HerobrineEntity h : all) {
            double d = Math.sqrt(h.method_5858(p.player));
            // Each of the three nightmares lands between 13 and 27 blocks from the player.
            assertTrue(h.isNightmare() && d > 13 && d < 27, "at " + d);
        }
    }

    @Test
    void amuletClearsAHaunt() {
        Play p = new Play(dir);
        class_1799 amulet = p.hold(ModItems.AMULET_OF_PROTECTION);
        // Like the sword, the amulet passes (field_5811) without a haunt and only succeeds on a
        // haunted player, at a cost of 50 durability.
        assertEquals(class_1269.field_5811, p.use(0));
        HerobrineHauntState.beginHaunt(p.player, 1000);
        assertEquals(class_1269.field_5812, p.use(0));
        assertFalse(HerobrineHauntState.isHaunted(p.player));
        assertEquals(50, amulet.method_7919());
    }

    @Test
    void shadowCloak() {
        Play p = new Play(dir);
        class_1799 cloak = p.hold(ModItems.SHADOW_CLOAK);
        p.player.method_36456(-90);
        p.use(0);
        // Yaw -90 faces +x, so the step goes from x 0.5 to 20.5 on the same y and costs 10
        // durability.
        assertEquals(20.5, p.player.method_23317(), 1e-6);
        assertEquals(64, p.player.method_23318(), 1e-9);
        assertEquals(10, cloak.method_7919());
        assertEquals(p.player.method_19538(), p.player.clientTeleport, "the client is sent along");
        // A block set at (-20, 64, 0); facing -x, two uses go from 20.5 to 0.5 and then to -19.5,
        // landing at y 65 on top of that block.
        p.set(new class_2338(-20, 64, 0), class_2246.field_10340);
        p.player.method_36456(90);
        p.use(0);
        p.use(0);
        assertEquals(-19.5, p.player.method_23317(), 1e-6);
        assertEquals(65, p.player.method_23318(), 1e-9, "on the block in column -20, not inside it");
        p.tick(1);
        // One tick after the steps the effects are field_5905 at 0, field_5904 at 1 and field_5913
        // at 1.
        assertEquals(0, amp(p.player, class_1294.field_5905));
        assertEquals(1, amp(p.player, class_1294.field_5904));
        assertEquals(1, amp(p.player, class_1294.field_5913));
    }

    @Test
    void darkHeart() {
        Play p = new Play(dir);
        p.hold(ModItems.DARK_HEART);
        HerobrineHauntState.beginHaunt(p.player, 1000);
        p.player.method_6033(3);
        p.player.method_7344().method_7580(2);
        p.use(0);
        // From health 3 and food 2 one use gives full health and food, field_5898 at amplifier 4,
        // ends the haunt and starts a cooldown.
        assertEquals(20, p.player.method_6032());
        assertEquals(20, p.player.method_7344().method_7586());
        assertEquals(4, amp(p.player, class_1294.field_5898));
        assertFalse(HerobrineHauntState.isHaunted(p.player));
        assertTrue(p.player.method_7357().method_7904(ModItems.DARK_HEART));
        p.player.method_6012();
        // The heart moves to inventory slot 5 and the hand is emptied, so over the 100 ticks it
        // only counts as carried; health rises by one, 10 to 11.
        p.player.method_31548().method_5447(5, p.player.method_6047());
        p.player.method_6122(class_1268.field_5808, class_1799.field_8037);
        p.player.method_6033(10);
        p.tick(100);
        assertEquals(11, p.player.method_6032());
    }

    @Test
    void nightmareEye() {
        Play p = new Play(dir);
        p.hold(ModItems.NIGHTMARE_EYE);
        p.use(0);
        assertTrue(p.said("herobrinemod.message.eye_empty"));
        // With no Herobrine the eye says eye_empty and starts no cooldown; with one 8 blocks away
        // it opens, starts the cooldown and shows at least seven field_11207 particles.
        assertFalse(p.player.method_7357().method_7904(ModItems.NIGHTMARE_EYE));
        p.spawn(HerobrineMod.HEROBRINE_ENTITY_TYPE, 0, 8);
        p.use(0);
        assertTrue(p.said("herobrinemod.message.eye_opens"));
        assertTrue(p.player.method_7357().method_7904(ModItems.NIGHTMARE_EYE));
        assertTrue(p.particles(class_2398.field_11207) >= 7);
        p.tick(20);
        assertTrue(p.sounds(ModSounds.HEARTBEAT) > 0);
    }

    @Test
    void herobrineTotemSavesFromDeathHandsFirst() {
        Play p = new Play(dir);
        class_1799 held = p.hold(ModItems.HEROBRINE_TOTEM), spare = new class_1799(ModItems.HEROBRINE_TOTEM);
        // A spare totem in slot 9 checks the order: the held one must be used up first.
        p.player.method_31548().method_5447(9, spare);
        assertEquals(class_1269.field_5811, p.use(0));
        // 100 damage is lethal; the held totem is used up and health goes back to 20 with
        // field_5898 at 4, while the spare keeps its count of 1.
        p.player.method_5643(p.world.method_48963().method_48830(), 100);
        assertEquals(20, p.player.method_6032());
        assertTrue(held.method_7960());
        assertEquals(1, spare.method_7947());
        assertEquals(4, amp(p.player, class_1294.field_5898));
        assertTrue(p.said("herobrinemod.message.totem_save"));
        // The second lethal hit uses the spare and the third, with no totem left, kills.
        p.player.method_5643(p.world.method_48963().method_48830(), 100);
        assertTrue(spare.method_7960() && p.player.method_6032() == 20);
        p.player.method_5643(p.world.method_48963().method_48830(), 100);
        assertTrue(p.player.method_29504());
    }

    @Test
    void cursedCompassPointsInEightSectors() {
        Play p = new Play(dir);
        p.hold(ModItems.CURSED_COMPASS);
        p.use(0);
        // With no Herobrine the compass still starts its cooldown after reporting compass_empty.
        assertTrue(p.said("herobrinemod.message.compass_empty"));
        assertTrue(p.player.method_7357().method_7904(ModItems.CURSED_COMPASS));
        HerobrineEntity h = p.spawn(HerobrineMod.HEROBRINE_ENTITY_TYPE, 0, 0);
        String[] names = {"north", "ne", "east", "se", "south", "sw", "west", "nw"};
        for (int k = 0; k < 8; k++) {
            // Each target bearing is k·45° + 20°, 20° clockwise from a sector's centre yet inside
            // it; -cos puts north at -z. For k = 2: 110°, offset x +11.7, z +4.3, still "east".
            double a = Math.toRadians(k * 45 + 20);
            p.player.method_7357().method_7906(ModItems.CURSED_COMPASS, 0);
            p.tick(1);
            // The cooldown is cleared and one tick is run before each placement, so every use
            // gives a fresh reading.
            h.method_5814(p.player.method_23317() + Math.sin(a) * 12.5, 64, p.player.method_23321() - Math.cos(a) * 12.5);
            p.use(0);
            class_5250 m = (class_5250) p.player.messages.getLast().text();
            assertEquals("herobrinemod.message.compass_direction", m.key());
            assertEquals("herobrinemod.direction." + names[k], ((class_5250) m.args()[0]).key());
            // Herobrine stands 12.5 blocks away, and the distance argument is expected as 12.
            assertEquals(12, m.args()[1]);
        }
    }

    @Test
    void cursedScroll() {
        Play p = new Play(dir);
        class_1799 scroll = p.hold(ModItems.CURSED_SCROLL);
        class_3222 other = p.server.addPlayer("Alex");
        class_1588 z = zombie(p, 20, 0);
        p.use(0);
        // The zombie 20 blocks away is killed and gets field_5920 at 2; the other player gets
        // field_38092 at 0 and the user none. The scroll costs 10 durability.
        assertEquals(0, z.method_6032());
        assertEquals(2, amp(z, class_1294.field_5920));
        assertEquals(0, amp(other, class_1294.field_38092));
        assertEquals(-1, amp(p.player, class_1294.field_38092));
        assertTrue(p.said("herobrinemod.message.curse_count"));
        assertEquals(10, scroll.method_7919());
        assertTrue(p.player.method_7357().method_7904(ModItems.CURSED_SCROLL));
    }

    @Test
    void witherOrbDetonatesWhereTheRayHits() {
        Play p = new Play(dir);
        class_1799 orbs = new class_1799(ModItems.WITHER_ORB, 2);
        p.player.method_6122(class_1268.field_5808, orbs);
        // Sets field_7477 on the player's abilities; the stack of two must still drop to one.
        p.player.method_31549().field_7477 = true;
        // Facing +z and looking 10° down, the ray meets the floor about 9 blocks ahead, near the
        // zombie at dz 10 and far from the one 12 blocks behind.
        p.player.method_5808(0.5, 64, 0.5, 0, 10);
        class_1588 near = zombie(p, 0, 10), far = zombie(p, 0, -12);
        p.use(0);
        assertEquals(0, near.method_6032());
        assertEquals(20, far.method_6032());
        assertEquals(2, amp(near, class_1294.field_5920));
        assertEquals(1, orbs.method_7947());
        assertTrue(p.player.method_7357().method_7904(ModItems.WITHER_ORB));
    }

    @Test
    void witherOrbSparesItsUser() {
        Play p = new Play(dir);
        p.hold(ModItems.WITHER_ORB);
        // Pitch 60 aims at the ground close by; the blast kills the zombie 3 blocks ahead yet
        // leaves the user at 20 health with no field_5920.
        p.player.method_36457(60);
        class_1588 z = zombie(p, 0, 3);
        p.use(0);
        assertEquals(0, z.method_6032());
        assertEquals(20, p.player.method_6032());
        assertEquals(-1, amp(p.player, class_1294.field_5920));
    }

    @Test
    void tearsOfTheVoidAreDrunkOverTheirUseTime() {
        Play p = new Play(dir);
        class_1799 tears = new class_1799(ModItems.TEARS_OF_THE_VOID, 2);
        p.player.method_6122(class_1268.field_5808, tears);
        p.player.method_6033(4);
        p.player.method_7344().method_7580(3);
        // use(31) gives field_21466 and the player is still drinking with health unchanged; one
        // more tick finishes the drink.
        assertEquals(class_1269.field_21466, p.use(31));
        assertTrue(p.player.method_6115());
        assertEquals(4, p.player.method_6032());
        p.tick(1);
        assertFalse(p.player.method_6115());
        assertEquals(1, tears.method_7947());
        // Finishing the drink takes one tears from the stack, fills health and food to 20 and
        // leaves eight active effects.
        assertEquals(20, p.player.method_6032());
        assertEquals(20, p.player.method_7344().method_7586());
        assertEquals(8, p.player.method_6026().size());
        assertTrue(p.said("herobrinemod.message.tears_used"));
    }

    @Test
    void necronomicon() {
        Play p = new Play(dir);
        p.hold(ModItems.NECRONOMICON);
        class_3222 other = p.server.addPlayer("Alex");
        p.use(0);
        var clones = p.world.method_18198(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, e -> true);
        // Two clones appear, and the other player gets field_38092 and field_5916 at amplifier 0.
        assertEquals(2, clones.size());
        assertEquals(0, amp(other, class_1294.field_38092));
        assertEquals(0, amp(other, class_1294.field_5916));
        assertTrue(p.said("herobrinemod.message.clones_summoned"));
        assertTrue(p.player.method_7357().method_7904(ModItems.NECRONOMICON));
        // With a Herobrine placed at (30, 30), dark_presence is expected within 40 ticks.
        p.spawn(HerobrineMod.HEROBRINE_ENTITY_TYPE, 30, 30);
        p.tick(40);
        assertTrue(p.said("herobrinemod.message.dark_presence"));
    }

    @Test
    void cursedCrown() {
        Play p = new Play(dir);
        class_1799 crown = p.hold(ModItems.CURSED_CROWN);
        p.use(0);
        var clones = p.world.method_18198(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, e -> true);
        // Two to four clones appear, each within 9.5 blocks; after 40 ticks the first has
        // field_5910 at amplifier 1.
        assertTrue(clones.size() >= 2 && clones.size() <= 4);
        for (ShadowCloneEntity c : clones) assertTrue(c.method_5739(p.player) < 9.5);
        assertEquals(1, crown.method_7919());
        p.tick(40);
        assertEquals(1, amp(clones.get(0), class_1294.field_5910));
    }

    @Test
    void dimensionKeyOpensAPortalOnTheFaceItHits() {
        Play p = new Play(dir);
        class_1799 key = p.hold(ModItems.DIMENSION_KEY);
        // Looking 60° up the ray hits nothing, so no cooldown starts.
        p.player.method_36457(-60);
        p.use(0);
        assertFalse(p.player.method_7357().method_7904(ModItems.DIMENSION_KEY));
        p.player.method_36457(50);
        p.use(0);
        // The ray from eye height h at 50° down reaches y 64 at z = 0.5 + h / tan 50°, about
        // 0.84·h further; the portal is expected in the block at that floored point.
        class_2338 floor = class_2338.method_49637(0.5, 64, 0.5 + (p.player.method_23320() - 64) / Math.tan(Math.toRadians(50)));
        assertTrue(p.at(floor).method_27852(com.rentevio.mod.block.ModBlocks.DARK_PORTAL), p.at(floor).toString());
        assertEquals(0, amp(p.player, class_1294.field_38092));
        assertEquals(1, key.method_7919());
        assertTrue(p.player.method_7357().method_7904(ModItems.DIMENSION_KEY));
    }

    @Test
    void soulTrapKeepsItsSoulsInTheDamage() {
        Play p = new Play(dir);
        class_1799 trap = p.hold(ModItems.SOUL_TRAP);
        p.use(0);
        assertTrue(p.said("herobrinemod.message.no_souls"));
        // Two rounds: two clones, then four, with the cooldown cleared and a tick run before each
        // use.
        for (int n : new int[] {2, 4}) {
            for (int i = 0; i < n; i++) p.spawn(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, i, 5);
            p.player.method_7357().method_7906(ModItems.SOUL_TRAP, 0);
            p.tick(1);
            p.use(0);
            // Damage reads as 100 per stored soul: two souls give 200 plus 3, and the cap at 500
            // holds five, so of the four new clones only three are taken.
            assertEquals(n == 2 ? 2 * 100 + 3 : 500, trap.method_7919());
        }
        assertEquals(1, p.world.method_18198(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, e -> true).size());
        p.player.method_7357().method_7906(ModItems.SOUL_TRAP, 0);
        p.tick(1);
        p.use(0);
        assertEquals(0, trap.method_7919());
        // Releasing empties the trap to 0 damage and frees the five souls beside the clone left
        // behind, six clones in all.
        assertEquals(6, p.world.method_18198(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, e -> true).size());
        assertTrue(p.said("herobrinemod.message.souls_released"));
    }

    @Test
    void armorPerPieceAndFullSet() {
        Play p = new Play(dir);
        var types = class_1738.class_8051.values();
        var pieces = List.of(ModItems.HEROBRINE_HELMET, ModItems.HEROBRINE_CHESTPLATE, ModItems.HEROBRINE_LEGGINGS, ModItems.HEROBRINE_BOOTS);
        // The four pieces must follow the enum order of class_1738.class_8051.
        for (int i = 0; i < 4; i++) assertEquals(types[i], ((class_1738) pieces.get(i)).method_48398());
        p.player.method_5673(class_1304.field_6169, new class_1799(ModItems.HEROBRINE_HELMET));
        p.tick(1);
        assertEquals(0, amp(p.player, class_1294.field_5923));
        // The helmet alone gives field_5923 at 0 but not field_5907, which needs the full set.
        assertEquals(-1, amp(p.player, class_1294.field_5907));
        p.player.method_5673(class_1304.field_6174, new class_1799(ModItems.HEROBRINE_CHESTPLATE));
        p.player.method_5673(class_1304.field_6172, new class_1799(ModItems.HEROBRINE_LEGGINGS));
        p.player.method_5673(class_1304.field_6166, new class_1799(ModItems.HEROBRINE_BOOTS));
        p.player.method_6033(5);
        p.tick(1);
        assertEquals(1, amp(p.player, class_1294.field_5907));
        assertEquals(0, amp(p.player, class_1294.field_5906));
        p.tick(19);
        // From 5 the full set heals to 6 over 20 ticks, one point per second.
        assertEquals(6, p.player.method_6032(), "one point a second, not one per piece each tick");
    }

    @Test
    void spawnEggsMakeTheirEntities() {
        Play p = new Play(dir);
        class_1799 egg = p.hold(ModItems.HEROBRINE_SPAWN_EGG);
        // Using the egg on the block at y 63 puts Herobrine on top at y 64 and uses up the egg.
        p.useBlock(new class_2338(3, 63, 3));
        assertTrue(egg.method_7960());
        assertEquals(new class_2338(3, 64, 3), p.world.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true).get(0).method_24515());
        p.hold(ModItems.SHADOW_CLONE_SPAWN_EGG);
        p.useBlock(new class_2338(-3, 63, 3));
        assertEquals(1, p.world.method_18198(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, e -> true).size());
    }

    @Test
    void coolingDownRefusesEveryUse() {
        Play p = new Play(dir);
        // Items whose own method_7836 is called directly and must return field_5814 while cooling
        // down.
        var own = List.of(ModItems.PHANTOM_BLADE, ModItems.BLOOD_FANG, ModItems.HEROBRINE_SCYTHE, ModItems.VOID_BLADE,
            ModItems.GHOST_DUST, ModItems.CURSED_DIAMOND, ModItems.CURSED_SCROLL, ModItems.WITHER_ORB, ModItems.NECRONOMICON,
            ModItems.CURSED_CROWN, ModItems.DIMENSION_KEY, ModItems.SOUL_TRAP);
        // Items checked only through p.use while cooling down.
        var hostOnly = List.of(ModItems.DARK_HEART, ModItems.NIGHTMARE_EYE, ModItems.CURSED_COMPASS);
        for (class_1792 item : own) {
            p.hold(item);
            p.player.method_7357().method_7906(item, 5);
            assertEquals(class_1269.field_5814, item.method_7836(p.world, p.player, class_1268.field_5808).method_5467(), item.toString());
        }
        for (class_1792 item : hostOnly) p.player.method_7357().method_7906(item, 5);
        int sounds = p.world.sounds.size();
        for (class_1792 item : own) { p.hold(item); assertEquals(class_1269.field_5811, p.use(0)); }
        for (class_1792 item : hostOnly) { p.hold(item); assertEquals(class_1269.field_5811, p.use(0)); }
        // No use during cooldown may play a sound or, for the blade, move the player from z 0.5.
        assertEquals(sounds, p.world.sounds.size());
        assertEquals(0.5, p.player.method_23321());
        p.tick(5);
        // After five ticks the last held item, the compass, is usable again.
        assertEquals(class_1269.field_5812, p.use(0));
    }

    @Test
    void creativeKeepsConsumables() {
        Play p = new Play(dir);
        p.player.method_31549().field_7477 = true;
        // With field_7477 set, each consumable used from a stack of one must keep its count of 1.
        for (class_1792 item : List.of(ModItems.GHOST_DUST, ModItems.VOID_CRYSTAL, ModItems.SACRED_RELIC, ModItems.CURSED_EMERALD)) {
            class_1799 s = p.hold(item);
            assertEquals(class_1269.field_5812, p.use(0));
            assertEquals(1, s.method_7947(), item.toString());
        }
    }
}
