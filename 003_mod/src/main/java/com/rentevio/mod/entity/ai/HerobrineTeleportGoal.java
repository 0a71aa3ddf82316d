/*
 * Moves the mob by teleporting from the stalker phase on, with teleportTimer counting ticks since
 * the last jump. Each tick it finds the nearest player within 64 blocks. If that player can see
 * the mob, a roll may send it 30 to 50 blocks away. In the tormentor phase another roll may place
 * it 20 to 35 blocks from the player, off to the side of where they face. Both moves land at the
 * surface height of the chosen column and mark departure and arrival with particles.
 */
package com.rentevio.mod.entity.ai;

import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

public class HerobrineTeleportGoal extends class_1352 {

    private final HerobrineEntity mob;
    private int teleportTimer = 0;

    public HerobrineTeleportGoal(HerobrineEntity mob) {
        // No control flags are set, so this goal blocks no other goal.
        this.mob = mob;
    }

    @Override
    public boolean method_6264() {
        return mob.getPhase() >= HerobrineEntity.PHASE_STALKER;
    }

    @Override
    public boolean method_6266() {
        return mob.getPhase() >= HerobrineEntity.PHASE_STALKER;
    }

    @Override
    public void method_6268() {
        // The timer counts up even with no player around, so rolls can start as soon as one
        // appears.
        teleportTimer++;
        class_1657 closest = mob.method_37908().method_18460(mob, 64);
        if (closest == null) return;

        if (closest.method_6057(mob) && teleportTimer > 60) {
            // After 60 ticks, each tick the player can see the mob carries a 1 in 80 chance.
            // Returning skips the reposition roll on that tick.
            if (mob.method_59922().method_43048(80) == 0) {
                teleportAway();
                teleportTimer = 0;
                return;
            }
        }

        if (mob.getPhase() >= HerobrineEntity.PHASE_TORMENTOR && teleportTimer > 100) {
            if (mob.method_59922().method_43048(150) == 0) {
                teleportToNewSpot(closest);
                teleportTimer = 0;
            }
        }
    }

    private void teleportAway() {
        if (!(mob.method_37908() instanceof class_3218 sw)) return;
        double angle = mob.method_59922().method_43058() * Math.PI * 2;
        // Random direction at 30 to 50 blocks; a roll of 0.5 gives 40.
        double dist = 30 + mob.method_59922().method_43058() * 20;
        double newX = mob.method_23317() + Math.cos(angle) * dist;
        double newZ = mob.method_23321() + Math.sin(angle) * dist;
        // Y comes from the world heightmap at the floored destination column, so the mob lands on
        // top of the terrain there.
        int topY = sw.method_8624(class_2902.class_2903.field_13203, class_3532.method_15357(newX), class_3532.method_15357(newZ));

        if (!mob.method_37908().field_9236) {
            sw.method_14199(class_2398.field_11237, mob.method_23317(), mob.method_23318() + 1, mob.method_23321(), 20, 0.3, 1, 0.3, 0.05);
        }
        mob.method_5808(newX, topY, newZ, mob.method_59922().method_43057() * 360, 0);

        if (!mob.method_37908().field_9236) {
            sw.method_14199(class_2398.field_11214, mob.method_23317(), mob.method_23318() + 1, mob.method_23321(), 15, 0.3, 1, 0.3, 0.1);
            sw.method_8396(null, mob.method_24515(), ModSounds.VANISH, class_3419.field_15251, 0.6f, 0.4f);
        }
    }

    private void teleportToNewSpot(class_1657 player) {
        if (!(mob.method_37908() instanceof class_3218 sw)) return;
        float yaw = player.method_5705(1.0f);
        double dist = 20 + mob.method_59922().method_43058() * 15;
        // Adds 60 to 120 degrees to the player's yaw. (-sin, cos) of a yaw is its facing
        // direction, so the spot lies beside the player. For example, yaw 0 and a 0.5 roll give 90
        // degrees, so dx = -dist and dz is about 0.
        double angle = Math.toRadians(yaw + 60 + mob.method_59922().method_43058() * 60);
        double dx = -Math.sin(angle) * dist;
        double dz = Math.cos(angle) * dist;
        int topY = sw.method_8624(class_2902.class_2903.field_13203, class_3532.method_15357(player.method_23317() + dx), class_3532.method_15357(player.method_23321() + dz));

        if (!mob.method_37908().field_9236) {
            sw.method_14199(class_2398.field_11237, mob.method_23317(), mob.method_23318() + 1, mob.method_23321(), 20, 0.3, 1, 0.3, 0.05);
        }
        // The mob's yaw is the player's yaw plus 180, turning it to face opposite the player's
        // heading.
        mob.method_5808(player.method_23317() + dx, topY, player.method_23321() + dz, yaw + 180, 0);

        if (!mob.method_37908().field_9236) {
            sw.method_14199(class_2398.field_11207, mob.method_23317(), mob.method_23318() + 1, mob.method_23321(), 15, 0.3, 1, 0.3, 0.05);
        }
    }
}
