/*
 * Exercises HerobrineEntity in a server-side Host. It covers the curse on first sight and the
 * timed vanish, water, damage multipliers, phases, enrage, each boss attack, defeat drops, and the
 * NBT round trip. Private state such as lifetimeTicks, bossBar, enrageTimer and eventCooldown is
 * read and written through Host.read and Host.write, and the attacks are invoked by Host.call, all
 * by string name, so these tests follow those names. Herobrine is usually placed a few blocks
 * along z from the player.
 */
package com.rentevio.mod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.item.ModItems;
import com.rentevio.mod.sound.ModSounds;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_5250;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HerobrineEntityTest {
    @TempDir Path dir;

    /**
     * Counts every sound recorded in the world that is the same object as the one given.
     */
    private static long sounds(Host h, class_3414 sound) { return h.world.sounds.stream().filter(s -> s.sound() == sound).count(); }

    /**
     * The held item decides the weapon multiplier, and null puts an empty stack in the hand. The
     * damage source is made from the player, so the hit counts as the player's.
     */
    private static void hit(Host h, HerobrineEntity e, class_1792 held, float amount) {
        h.player.method_6122(class_1268.field_5808, held == null ? class_1799.field_8037 : new class_1799(held));
        e.method_5643(h.world.method_48963().method_48802(h.player), amount);
    }

    @Test
    void presenceCursesThoseWhoSeeHimOnceThenVanishes() {
        Host h = new Host(dir);
        HerobrineEntity e = h.herobrine(0, 20);
        h.tick(1);
        assertTrue(HerobrineHauntState.isHaunted(h.player));
        assertTrue(Host.keys(h.player).contains("herobrinemod.message.see_him"));
        // hauntUntil maps the player's method_5667() to the world's method_8510() plus 12000.
        assertEquals(h.world.method_8510() + 12000, ((Map<?, ?>) Host.read(HerobrineHauntState.get(h.server), "hauntUntil")).get(h.player.method_5667()));
        class_3222 late = h.server.addPlayer("Alex");
        h.tick(130);
        // A player added after the first tick is still not cursed 130 ticks later.
        assertFalse(HerobrineHauntState.isHaunted(late), "the curse falls once");
        // 130 ticks is more than the 120 ticks of a 6 s lifetime at 20 ticks a second.
        assertTrue(e.method_31481() && e.isDisappearing(), "gone within the 6 s lifetime");
        assertEquals(1, sounds(h, ModSounds.VANISH));
    }

    @Test
    void waterLiftsAndBuffsHim() {
        Host h = new Host(dir);
        // Fills a 44-block column from y 20 to 63 at x 0, z 20. Herobrine starts at y 22, inside
        // it.
        for (int y = 20; y <= 63; y++) h.world.method_8501(new class_2338(0, y, 20), class_2246.field_10382.method_9564());
        HerobrineEntity e = HerobrineEntity.summon(h.world, new class_2338(0, 22, 20));
        h.tick(40);
        assertTrue(e.method_23318() > 30 && e.method_5799());
        assertTrue(e.method_6059(class_1294.field_5923) && e.method_6059(class_1294.field_5900));
    }

    @Test
    void firstHitTurnsNightmareThenPhaseFourWithShield() {
        Host h = new Host(dir);
        h.player.method_5684(true);
        HerobrineEntity e = h.herobrine(0, 10);
        // Health is set to 50 first so that the refill shows.
        e.method_6033(50);
        hit(h, e, ModItems.HEROBRINE_SCYTHE, 2);
        assertTrue(e.isNightmare() && e.method_5733());
        assertEquals(3, e.getPhase());
        // 200 − 2 × 5 = 190.
        assertEquals(190, e.method_6032(), "refilled to 200 before the hit, then x5");
        // The last chat message carries the multiplier, 5, as its first argument.
        assertEquals(5, ((class_5250) h.player.messages.getLast().text()).args()[0]);
        assertTrue(((class_3213) Host.read(e, "bossBar")).method_14092().contains(h.player));
        assertTrue((int) Host.read(e, "lifetimeTicks") >= 1200);
        // After 200 ticks he is in phase 4 and method_5655() is true, and from then on he refuses
        // damage.
        h.tick(200);
        assertEquals(4, e.getPhase());
        assertTrue(e.method_5655());
        float hp = e.method_6032();
        assertFalse(e.method_5643(h.world.method_48963().method_48829(), 50));
        assertEquals(hp, e.method_6032(), "the shield turns every source");
        // Asking for phase 9 leaves him at 4.
        e.setPhase(9);
        assertEquals(4, e.getPhase());
    }

    @Test
    void weaponMultipliersAndTheQuarterScreech() {
        Host h = new Host(dir);
        h.player.method_5684(true);
        HerobrineEntity e = h.herobrine(0, 10);
        // A zero-damage first hit uses up the first-hit change, so the health differences below
        // measure only each item's multiplier.
        hit(h, e, null, 0);
        Map<class_1792, Float> table = new LinkedHashMap<>();
        table.put(ModItems.HEROBRINE_SCYTHE, 5f); table.put(ModItems.HEROBRINE_STAFF, 4f); table.put(ModItems.VOID_BLADE, 4f);
        table.put(ModItems.PHANTOM_BLADE, 3.5f); table.put(ModItems.BLOOD_FANG, 3f); table.put(ModItems.HEROBRINE_BOW, 3f);
        table.put(ModItems.HEROBRINE_SWORD, 2.5f); table.put(ModItems.CURSED_DIAMOND, 2f); table.put(ModItems.SACRED_RELIC, 3f);
        table.put(ModItems.NIGHTMARE_EYE, 2.5f); table.put(ModItems.GHOST_DUST, 1f);
        // Each hit deals 1, so the health lost equals the item's multiplier, within 1e-4.
        table.forEach((item, mult) -> {
            float before = e.method_6032();
            hit(h, e, item, 1);
            assertEquals(mult, before - e.method_6032(), 1e-4, item.toString());
        });
        // Index size − 7 reaches the PHANTOM_BLADE hit (3.5) only if each of the six later hits
        // with a multiplier above 1 adds one message and the GHOST_DUST hit, at 1, adds none.
        assertEquals(3.5f, ((class_5250) h.player.messages.get(h.player.messages.size() - 7).text()).args()[0]);
        class_1588 zombie = class_1299.field_6051.method_5883(h.world);
        float before = e.method_6032();
        // A source made from a mob instead of the player gets no multiplier: 1 dealt, 1 lost.
        e.method_5643(h.world.method_48963().method_48812(zombie), 1);
        assertEquals(1, before - e.method_6032(), 1e-4);
        // With a maximum of 200, a quarter is 50. The first 2-point hit takes 51 to 49 and crosses
        // it; the second takes 49 to 47 and does not.
        e.method_6033(51);
        long screeches = sounds(h, ModSounds.SCREECH);
        hit(h, e, null, 2);
        hit(h, e, null, 2);
        assertEquals(screeches + 1, sounds(h, ModSounds.SCREECH), "only the hit that crosses 25 %");
    }

    @Test
    void enrageBelowAQuarterRenewsEvery600Ticks() {
        Host h = new Host(dir);
        h.player.method_5684(true);
        HerobrineEntity e = h.herobrine(0, 10);
        e.setBossMode();
        // Boss mode sets the lifetime to Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, (int) Host.read(e, "lifetimeTicks"));
        assertEquals("herobrinemod.entity.herobrine_boss", Host.key(e.method_5797()));
        // 40 of 200 is under a quarter, so the next tick enrages him. The name key changes, five
        // cosmetic class_1538 entities appear, and the player gets a warning and an effect at
        // amplifier 3.
        e.method_6033(40);
        h.tick(1);
        assertEquals("herobrinemod.entity.herobrine_enraged", Host.key(e.method_5797()));
        assertEquals(5, h.all(class_1538.class).stream().filter(class_1538::cosmetic).count());
        assertEquals(3, h.player.method_6112(class_1294.field_5909).method_5578());
        assertTrue(Host.keys(h.player).contains("herobrinemod.message.enraged_warning"));
        // From 1, two ticks end at 599. The countdown ran out and restarted, and the restart plays
        // a BOSS_ROAR.
        Host.write(e, "enrageTimer", 1);
        long roars = sounds(h, ModSounds.BOSS_ROAR);
        h.tick(2);
        assertEquals(599, (int) Host.read(e, "enrageTimer"));
        assertTrue(sounds(h, ModSounds.BOSS_ROAR) > roars);
    }

    @Test
    void bossAttacks() {
        Host h = new Host(dir);
        class_3218 w = h.world;
        class_3222 p = h.player;
        HerobrineEntity e = h.herobrine(0, 5);
        e.setBossMode();
        // Before enrageTimer is set, the barrage makes one class_1538 and sets eventCooldown to
        // 120. With the timer at 50, the next barrage adds three more, four in all.
        Host.call(e, "attackLightningBarrage", w, p);
        assertEquals(1, h.all(class_1538.class).size());
        assertEquals(120, (int) Host.read(e, "eventCooldown"));
        Host.write(e, "enrageTimer", 50);
        Host.call(e, "attackLightningBarrage", w, p);
        assertEquals(4, h.all(class_1538.class).size());
        Host.call(e, "attackCloneSummon", w, p);
        // Each clone summon adds two minions with 400-tick lifetimes, so the third call finds four
        // already there and adds none.
        assertEquals(2, h.all(ShadowCloneEntity.class).stream().filter(c -> c.isBossMinion() && c.getLifetimeTicks() == 400).count());
        Host.call(e, "attackCloneSummon", w, p);
        Host.call(e, "attackCloneSummon", w, p);
        assertEquals(4, h.all(ShadowCloneEntity.class).size(), "capped at 4");
        assertEquals(200, (int) Host.read(e, "eventCooldown"));
        Host.call(e, "attackZombieArmy", w, p);
        assertEquals(4, h.all(class_1588.class).stream().filter(m -> m.method_6059(class_1294.field_5910) && m.method_6112(class_1294.field_5910).method_5578() == 2).count());
        // With enrageTimer back at 0, two more mobs go in 8 blocks along z, making six. After
        // possession exactly five carry amplifier 3.
        Host.write(e, "enrageTimer", 0);
        for (int i = 0; i < 2; i++) {
            class_1588 z = class_1299.field_6051.method_5883(w);
            z.method_5814(i, 64, 8);
            w.method_8649(z);
        }
        Host.call(e, "attackMobPossession", w, p);
        assertEquals(5, h.all(class_1588.class).stream().filter(m -> m.method_6059(class_1294.field_5910) && m.method_6112(class_1294.field_5910).method_5578() == 3).count(), "at most five possessed");
        Host.call(e, "attackWitherWave", w, p);
        Host.call(e, "attackDarknessNova", w, p);
        assertTrue(p.method_6059(class_1294.field_5920) && p.method_6059(class_1294.field_5919));
        Host.call(e, "attackBossRoar", w, p);
        // The player reads 16 after the roar. The later soul drain leaves the player at 5 and
        // raises Herobrine from 100 to 106.
        assertEquals(16, p.method_6032(), 1e-4);
        Host.call(e, "attackSoulStorm", w, p);
        e.method_6033(100);
        Host.call(e, "attackSoulDrain", w, p);
        assertEquals(5, p.method_6032(), 1e-4);
        assertEquals(106, e.method_6032(), 1e-4, "+6 per drained player");
        Host.call(e, "attackShadowCage", w, p);
        // A radius-2 square is 5×5, and its outline is 5 × 4 − 4 = 16 blocks.
        assertEquals(64, h.blocks(p.method_24515(), 2, ModBlocks.PHANTOM_BLOCK), "16 around on each of 4 layers, no roof");
        // Health goes back to 20 so the fire rain's 4-point hit shows as 16.
        p.method_6033(20);
        Host.call(e, "attackFireRain", w, p);
        assertEquals(16, p.method_6032(), 1e-4);
        assertTrue(h.blocks(p.method_24515(), 14, class_2246.field_10036) > 0);
        Host.call(e, "attackDimensionRift", w, p);
        assertTrue(h.blocks(p.method_24515(), 11, ModBlocks.VOID_CHASM) >= 2);
        assertEquals(1, p.method_6112(class_1294.field_38092).method_5578());
        Host.call(e, "attackTimeFreeze", w, p);
        assertTrue(e.method_6059(class_1294.field_5905));
        Host.call(e, "attackCursedGround", w, p);
        Host.call(e, "attackVoidBeam", w, p);
        for (String k : new String[]{"time_frozen_boss", "ground_corrupt", "dim_rifts", "trapped_shadow", "possess_creatures", "soul_drained"})
            assertTrue(Host.keys(p).contains("herobrinemod.message." + k), k);
        p.method_6033(20);
        Host.call(e, "attackGroundPound", w, p);
        // The ground pound leaves him 10 blocks above the player's block and the player at 18 or
        // less.
        assertEquals(p.method_24515().method_10264() + 10, e.method_24515().method_10264());
        assertTrue(p.method_6032() <= 18);
        Host.call(e, "attackTeleportStrike", w, p);
        assertTrue(e.method_5739(p) < 8);
        class_2338 feet = e.method_24515();
        // Four blocks surround his feet. The blast must clear the ones at +x and −z and leave the
        // one at −x and the CURSED_OBSIDIAN one up and one along +z.
        w.method_8501(feet.method_10069(1, 0, 0), class_2246.field_9987.method_9564());
        w.method_8501(feet.method_10069(-1, 0, 0), class_2246.field_10540.method_9564());
        w.method_8501(feet.method_10069(0, 1, 1), ModBlocks.CURSED_OBSIDIAN.method_9564());
        w.method_8501(feet.method_10069(0, 0, -1), class_2246.field_10340.method_9564());
        Host.call(e, "attackApocalypseBlast", w, p);
        assertTrue(w.method_8320(feet.method_10069(1, 0, 0)).method_26215(), "bedrock's -1 hardness is under 50");
        assertTrue(w.method_8320(feet.method_10069(0, 0, -1)).method_26215());
        assertTrue(w.method_8320(feet.method_10069(-1, 0, 0)).method_27852(class_2246.field_10540));
        assertTrue(w.method_8320(feet.method_10069(0, 1, 1)).method_27852(ModBlocks.CURSED_OBSIDIAN));
        assertTrue(e.method_5655() && Host.keys(p).contains("herobrinemod.message.apocalypse_blast"));
    }

    @Test
    void stalkerLandsBehindThePlayer() {
        Host h = new Host(dir);
        HerobrineEntity e = h.herobrine(0, 30);
        // For each yaw, the offset from the player to Herobrine is dotted with the look vector. A
        // result under −6 means he is more than 6 blocks behind, not beside or ahead.
        for (float yaw : new float[]{0, 90, 225}) {
            h.player.method_36456(yaw);
            Host.call(e, "teleportBehindPlayer", h.player);
            class_243 look = h.player.method_5828(1.0F);
            double ahead = (e.method_23317() - h.player.method_23317()) * look.field_1352 + (e.method_23321() - h.player.method_23321()) * look.field_1350;
            assertTrue(ahead < -6, yaw + ": " + ahead);
        }
    }

    @Test
    void cursedGroundSignAndStrikeReachAPlayerOnFlatGrass() {
        Host h = new Host(dir);
        class_3222 p = h.player;
        HerobrineEntity e = h.herobrine(0, 10);
        class_2338 feet = p.method_24515();
        Host.call(e, "attackCursedGround", h.world, p);
        assertTrue(h.blocks(feet, 4, ModBlocks.INFECTED_DIRT) > 0, "the grass under the player's level");
        Host.call(e, "placeHauntedSignNear", feet);
        assertEquals(1, h.blocks(feet, 8, ModBlocks.HAUNTED_SIGN));
        // A seed whose teleport lands 3 to 6 blocks out, beyond 3.
        e.method_59922().method_43052(2L);
        Host.call(e, "attackTeleportStrike", h.world, p);
        // 9 is 3 squared, matching the 3-block bound in the seed note above.
        assertTrue(e.method_5858(p) > 9 && p.method_6032() < 20, "the strike follows the teleport");
    }

    @Test
    void defeatDropsTheHoardAndClearsTheBar() {
        Host h = new Host(dir);
        HerobrineEntity e = h.herobrine(0, 10);
        hit(h, e, null, 1);
        // The bar is kept in a local because defeat sets the field to null.
        class_3213 bar = (class_3213) Host.read(e, "bossBar");
        // At 3 health, the 5-point hit kills him.
        e.method_6033(3);
        hit(h, e, null, 5);
        assertTrue(e.method_31481());
        // The defeat leaves exactly 17 class_1542 entities.
        assertEquals(17, h.all(class_1542.class).size());
        assertTrue(bar.method_14092().isEmpty() && Host.read(e, "bossBar") == null);
        assertTrue(Host.keys(h.player).contains("herobrinemod.message.herobrine_defeated"));
        assertEquals(3, h.player.method_6112(class_1294.field_5907).method_5578());
    }

    @Test
    void savedAndLoadedWithItsNbt() {
        Host h = new Host(dir);
        HerobrineEntity e = h.herobrine(0, 30);
        e.setBossMode();
        e.method_6033(80);
        // Writes into a fresh compound and reads it back into a new entity of the same type.
        class_2487 nbt = e.method_5647(new class_2487());
        HerobrineEntity back = HerobrineMod.HEROBRINE_ENTITY_TYPE.method_5883(h.world);
        back.method_5651(nbt);
        assertTrue(back.isNightmare());
        assertEquals(4, back.getPhase(), "the boss stays a boss");
        assertEquals(80, back.method_6032(), "with the health it had");
        assertEquals(e.method_5797().getString(), back.method_5797().getString());
        assertEquals(Integer.MAX_VALUE, (int) Host.read(back, "lifetimeTicks"));
        // With LifetimeTicks zeroed and Nightmare cleared, the loaded entity falls back to a
        // lifetime of 120 rather than 0.
        nbt.method_10569("LifetimeTicks", 0);
        nbt.method_10556("Nightmare", false);
        back.method_5651(nbt);
        assertEquals(120, (int) Host.read(back, "lifetimeTicks"));
        // A second startDisappearing while he is already disappearing plays no second VANISH.
        e.startDisappearing();
        e.startDisappearing();
        assertEquals(1, sounds(h, ModSounds.VANISH));
    }
}
