/*
 * Tests the two shadow mobs through summons, server ticks, direct damage and saved data. Shadow
 * clones are placed on the ground, give a close target effects every 60 ticks, buff themselves
 * near Herobrine as minions and teleport toward a far target. They also count down a lifetime and
 * split into two minis on death, except for minis or when too many clones are near. Shadow wraiths
 * fly at the player through air and ground, apply effects on contact and through their attack
 * goal, burst on death and live 601 ticks. Both read missing or out-of-range saved values as
 * defaults.
 */
package com.rentevio.mod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.sound.ModSounds;

import java.nio.file.Path;

import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShadowCloneAndWraithTest {
    @TempDir Path dir;

    /**
     * Tells vanish sounds apart by volume and pitch: 0.6 and 0.5 for a clone's teleport, 0.5 and
     * 0.6 for its expiry.
     */
    private static boolean vanish(Host h, float volume, float pitch) {
        return h.world.sounds.stream().anyMatch(s -> s.sound() == ModSounds.VANISH && s.volume() == volume && s.pitch() == pitch);
    }

    @Test
    void clonesHauntTeleportAndExpire() {
        Host h = new Host(dir);
        h.player.method_5684(true);
        // This clone is asked for at y 90, 60 blocks out.
        ShadowCloneEntity far = ShadowCloneEntity.summon(h.world, new class_2338(0, 90, 60));
        assertEquals(64, far.method_23318(), "placed on the ground whatever the y");
        ShadowCloneEntity near = ShadowCloneEntity.summon(h.world, new class_2338(2, 64, 0));
        for (int x = -3; x <= 3; x++)
            for (int y = 64; y < 68; y++) h.world.method_8501(new class_2338(x, y, -10), class_2246.field_10340.method_9564());
        h.herobrine(0, -20);
        // This one is a minion with 400 ticks of life.
        near.setBossMinion(true);
        near.setLifetimeTicks(400);
        near.method_5980(h.player);
        far.method_5980(h.player);
        h.tick(60);
        assertTrue(h.player.method_6059(class_1294.field_5920) && h.player.method_6059(class_1294.field_5909), "within 5 at every 60th tick");
        // By tick 100 the lifetime has gone from 400 to 300.
        h.tick(40);
        assertEquals(1, near.method_6112(class_1294.field_5910).method_5578(), "a minion near Herobrine buffs itself");
        assertTrue(vanish(h, 0.6f, 0.5f), "the far clone jumps near its target");
        assertEquals(300, near.getLifetimeTicks());
        near.setLifetimeTicks(2);
        // Two ticks end a lifetime of 2, with the expiry sound.
        h.tick(2);
        assertTrue(near.method_31481() && vanish(h, 0.5f, 0.6f));
    }

    @Test
    void clonesSplitOnDeathWithinTheirCaps() {
        Host h = new Host(dir);
        ShadowCloneEntity c = ShadowCloneEntity.summon(h.world, new class_2338(0, 64, 6));
        // 100 damage kills it in one hit, and it splits.
        c.method_5643(h.world.method_48963().method_48802(h.player), 100);
        var minis = h.all(ShadowCloneEntity.class).stream().filter(e -> e != c).toList();
        assertEquals(2, minis.size());
        assertEquals("herobrinemod.entity.mini_clone", Host.key(minis.get(0).method_5797()));
        assertTrue(h.player.method_6059(class_1294.field_5919));
        // The player goes from 20 health to 17, a loss of 3.
        assertEquals(17, h.player.method_6032(), 1e-4, "3 from the burst within 10");
        minis.get(0).method_5643(h.world.method_48963().method_48802(h.player), 100);
        // The first clone and its two minis still count, and killing a mini adds none.
        assertEquals(3, h.all(ShadowCloneEntity.class).size(), "minis never split");
        // Seven more clones stand around (40, 40). Killing the last one adds no minis, leaving the
        // 3 from before plus these 7.
        for (int i = 0; i < 6; i++) ShadowCloneEntity.summon(h.world, new class_2338(40 + i, 64, 40));
        ShadowCloneEntity last = ShadowCloneEntity.summon(h.world, new class_2338(40, 64, 44));
        last.method_5643(h.world.method_48963().method_48802(h.player), 100);
        assertEquals(10, h.all(ShadowCloneEntity.class).size(), "eight or more near: no split");
        class_2487 nbt = last.method_5647(new class_2487());
        // Drops the split count and writes a negative lifetime, so loading falls back to 600 and
        // 0.
        nbt.method_10551("SplitCount");
        nbt.method_10569("LifetimeTicks", -3);
        ShadowCloneEntity loaded = ShadowCloneEntity.summon(h.world, new class_2338(-40, 64, -40));
        loaded.method_5651(nbt);
        assertEquals(600, loaded.getLifetimeTicks());
        assertEquals(0, (int) Host.read(loaded, "splitCount"));
    }

    @Test
    void wraithsFlyHitAndFade() {
        Host h = new Host(dir);
        h.player.method_5684(true);
        // Summoned at y 69, it stands at 70.
        ShadowWraithEntity w = ShadowWraithEntity.summon(h.world, new class_2338(0, 69, 20));
        assertEquals(70, w.method_23318());
        h.tick(60);
        assertTrue(w.method_5739(h.player) < 3, "flies straight at the player through air and ground");
        assertTrue(h.player.method_6059(class_1294.field_5919), "contact damage blinds");
        assertTrue(h.player.method_6059(class_1294.field_5920) && h.player.method_6059(class_1294.field_38092), "the attack goal withers");
        class_2487 nbt = w.method_5647(new class_2487());
        // A saved lifetime of 0 must load as the full 600.
        nbt.method_10569("WraithLifetime", 0);
        ShadowWraithEntity fresh = ShadowWraithEntity.summon(h.world, new class_2338(50, 64, 50));
        fresh.method_5651(nbt);
        assertEquals(600, fresh.method_5647(new class_2487()).method_10550("WraithLifetime"), "a saved 0 keeps the full life");
        fresh.method_31472();
        h.player.method_5684(false);
        // Health is set to 20 before the wraith is killed, so the loss is the burst alone.
        h.player.method_6033(20);
        w.method_5643(h.world.method_48963().method_48802(h.player), 100);
        assertEquals(18, h.player.method_6032(), 1e-4, "the death burst: 2 within 8");
        h.player.method_5684(true);
        // A new wraith, 60 blocks off, is kept to count its lifetime.
        ShadowWraithEntity last = ShadowWraithEntity.summon(h.world, new class_2338(-60, 64, 0));
        // It is still alive after 600 ticks and must be gone on the 601st.
        h.tick(600);
        assertFalse(last.method_31481());
        h.tick(1);
        assertTrue(last.method_31481(), "601 ticks of life");
    }
}
