/*
 * Tests the AI goals of HerobrineEntity by placing him at set offsets from the player, ticking the
 * server and reading which goal classes the goal selector is running. Phase 0 runs only the watch
 * goal, and phase 1 runs the stalk and teleport goals. A close nightmare Herobrine runs the combat
 * and teleport goals. Private goal methods are called through Host.call, so damage, combo bonuses
 * and teleport landing spots can be checked against replayed random draws.
 */
package com.rentevio.mod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.entity.ai.HerobrineCombatGoal;
import com.rentevio.mod.entity.ai.HerobrineStalkGoal;
import com.rentevio.mod.entity.ai.HerobrineTeleportGoal;
import com.rentevio.mod.entity.ai.WatchClosestPlayerGoal;
import com.rentevio.mod.sound.ModSounds;

import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_5819;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HerobrineGoalsTest {
    @TempDir Path dir;

    /**
     * Returns the classes of the goals running now, so asserts compare goal kinds rather than
     * instances.
     */
    private static Set<Class<?>> running(HerobrineEntity e) {
        return e.goalSelector().running().stream().map(Object::getClass).collect(Collectors.toSet());
    }

    @Test
    void eachPhaseRunsItsGoals() {
        Host h = new Host(dir);
        Host.cfg().visibleDurationSeconds = 100;
        h.player.method_5684(true);
        // He spawns 40 blocks along +z, on the ground the heightmap gives.
        HerobrineEntity e = h.herobrine(0, 40);
        h.tick(20);
        assertEquals(Set.of(WatchClosestPlayerGoal.class), running(e));
        assertTrue(e.method_23321() < 40, "watches and creeps closer beyond 32 blocks");
        // A look vector with z below -0.9 points back along -z, at the player.
        assertTrue(e.method_5828(1.0f).field_1350 < -0.9, "facing the player");
        e.setPhase(1);
        double z = e.method_23321();
        h.tick(20);
        assertEquals(Set.of(HerobrineStalkGoal.class, HerobrineTeleportGoal.class), running(e));
        assertTrue(e.method_23321() < z);
        // Waits up to 1500 ticks for the teleport goal's jump, told apart from other vanish sounds
        // by its 0.6 volume.
        for (int i = 0; i < 1500 && h.world.sounds.stream().noneMatch(s -> s.sound() == ModSounds.VANISH && s.volume() == 0.6f); i++) h.tick(1);
        assertTrue(h.world.sounds.stream().anyMatch(s -> s.sound() == ModSounds.VANISH && s.volume() == 0.6f), "the teleport goal jumps away when seen");
    }

    @Test
    void combatMeleeAndCombo() {
        Host h = new Host(dir);
        // Two blocks away is close enough for melee on the first ticks.
        HerobrineEntity e = h.herobrine(0, 2);
        e.setNightmare(true);
        // A seeded roll, so no nightmare teleport strike (1 in 400 a tick) adds its own hit.
        e.method_59922().method_43052(1);
        h.tick(2);
        assertEquals(Set.of(HerobrineCombatGoal.class, HerobrineTeleportGoal.class), running(e));
        // The player goes from 20 health to 16.5, a loss of 3.5.
        assertEquals(16.5f, h.player.method_6032(), 1e-4, "3 in phase 3, +0.5 for the first of a combo");
        // Takes the running combat goal instance so its private melee method can be called
        // directly.
        Object combat = e.goalSelector().running().stream().filter(g -> g instanceof HerobrineCombatGoal).findFirst().orElseThrow();
        e.setPhase(4);
        e.method_6033(40);
        // Each hit is 5 + 2 + a combo bonus of 0.5 per hit so far. The earlier hit was +0.5, and
        // these go +1 up to +3 (10). Then the count starts over and the next hit is +0.5 again
        // (7.5).
        float[] expected = {8, 8.5f, 9, 9.5f, 10, 7.5f};
        for (float dmg : expected) {
            // Health is reset before each hit so the loss equals that hit's damage.
            h.player.method_6033(20);
            Host.call(combat, "performMeleeAttack", h.world);
            assertEquals(20 - dmg, h.player.method_6032(), 1e-4, "5 in phase 4, combo bonus to 3, +2 enraged");
        }
        assertTrue(h.player.method_6059(class_1294.field_5909) && h.player.method_6059(class_1294.field_5919), "the sixth hit finishes");
    }

    @Test
    void teleportsLandOnTheirOwnColumnAtNegativeCoordinates() {
        Host h = new Host(dir);
        HerobrineEntity e = h.herobrine(0, 40);
        HerobrineTeleportGoal goal = new HerobrineTeleportGoal(e);
        // At -100.3, floor gives -101 while an int cast gives -100, so the pillar only catches him
        // if the goal floors the coordinates.
        e.method_5808(-100.3, 64, -100.3, 0, 0);
        e.method_59922().method_43052(7);
        // Replays the goal's two draws from the same seed: an angle, then a distance of 30 to 50.
        class_5819 r = class_5819.method_43049(7);
        double angle = r.method_43058() * Math.PI * 2, dist = 30 + r.method_43058() * 20;
        pillar(h, e.method_23317() + Math.cos(angle) * dist, e.method_23321() + Math.sin(angle) * dist);
        Host.call(goal, "teleportAway");
        assertEquals(70, e.method_23318(), "on the pillar of the column it lands in");
        e.method_59922().method_43052(8);
        r = class_5819.method_43049(8);
        // teleportToNewSpot draws a distance of 20 to 35, then an angle 60 to 120 degrees past the
        // player's yaw. The spot is placed at x minus the sine and z plus the cosine.
        dist = 20 + r.method_43058() * 15;
        angle = Math.toRadians(h.player.method_5705(1.0f) + 60 + r.method_43058() * 60);
        pillar(h, h.player.method_23317() - Math.sin(angle) * dist, h.player.method_23321() + Math.cos(angle) * dist);
        Host.call(goal, "teleportToNewSpot", h.player);
        assertEquals(70, e.method_23318(), "west of the player, on the pillar too");
    }

    /**
     * Stone from y 64 to 69 in the floored column means a landing on top stands at 70.
     */
    private static void pillar(Host h, double x, double z) {
        for (int y = 64; y < 70; y++) h.world.method_8501(new class_2338((int) Math.floor(x), y, (int) Math.floor(z)), class_2246.field_10340.method_9564());
    }

    @Test
    void watchVanishesUpCloseAndDisappearWhenAlone() {
        Host h = new Host(dir);
        HerobrineEntity near = h.herobrine(0, 4);
        // He is 300 blocks out, with no player inside 128.
        HerobrineEntity alone = h.herobrine(300, 0);
        alone.setNightmare(true);
        h.tick(3);
        assertTrue(near.method_31481() && near.isDisappearing(), "within 6 blocks he vanishes");
        assertTrue(alone.method_31481() && alone.isDisappearing(), "no player within 128: the disappear goal ends him");
    }
}
