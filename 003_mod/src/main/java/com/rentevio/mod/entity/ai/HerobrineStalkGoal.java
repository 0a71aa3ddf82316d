/*
 * Keeps the mob stalking the nearest player within 64 blocks from the stalker phase on. The
 * continue check decides when to break off. Each tick, squared distance and phase choose whether
 * to approach, creep, hold still or back away, and then the head turns toward the player. Close
 * contact before nightmare mode makes the mob vanish instead.
 */
package com.rentevio.mod.entity.ai;

import com.rentevio.mod.entity.HerobrineEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_3532;

public class HerobrineStalkGoal extends class_1352 {

    private final HerobrineEntity mob;
    private class_1657 target;

    public HerobrineStalkGoal(HerobrineEntity mob) {
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18406, class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        if (mob.getPhase() < HerobrineEntity.PHASE_STALKER) return false;
        class_1657 closest = mob.method_37908().method_18460(mob, 64);
        if (closest == null) return false;
        target = closest;
        return true;
    }

    @Override
    public boolean method_6266() {
        if (target == null || !target.method_5805()) return false;
        double distSq = mob.method_5858(target);
        // Within 6 blocks (36 = 6²) and outside nightmare mode, the mob starts disappearing and
        // the goal ends.
        if (distSq < 36 && !mob.isNightmare()) {
            mob.startDisappearing();
            return false;
        }
        if (target.method_6057(mob) && mob.field_6012 > 40) {
            // Once the mob is over 40 ticks old, each check while the player can see it has a 1 in
            // 60 chance to end the stalk.
            if (mob.method_59922().method_43048(60) == 0) return false;
        }
        return distSq < 64 * 64;
    }

    @Override
    public void method_6268() {
        if (target == null) return;
        double distSq = mob.method_5858(target);

        // From the tormentor phase the mob closes in: at 0.25 beyond 32 blocks, creeping at 0.12
        // between 8 and 32, and stopping within 8.
        if (mob.getPhase() >= HerobrineEntity.PHASE_TORMENTOR) {
            if (distSq > 32 * 32) {
                mob.method_5942().method_6335(target, 0.25);
            } else if (distSq > 8 * 8) {
                mob.method_5942().method_6335(target, 0.12);
            } else {
                mob.method_5942().method_6340();
            }
        } else {
            // Early phase: approach from afar, back away when closer than 16 blocks
            if (distSq > 32 * 32) {
                mob.method_5942().method_6335(target, 0.18);
            } else if (distSq < 16 * 16) {
                // Bearing from the player to the mob; a 0.15-block step along it moves straight
                // away from the player.
                double angle = class_3532.method_15349(mob.method_23321() - target.method_23321(), mob.method_23317() - target.method_23317());
                double newX = mob.method_23317() + Math.cos(angle) * 0.15;
                double newZ = mob.method_23321() + Math.sin(angle) * 0.15;
                mob.method_5942().method_6337(newX, mob.method_23318(), newZ, 0.15);
            } else {
                mob.method_5942().method_6340();
            }
        }
        mob.method_5988().method_6230(target.method_23317(), target.method_23320(), target.method_23321(), 30.0f, 30.0f);
    }

    @Override
    public void method_6270() {
        target = null;
    }
}
