/*
 * Keeps a non-nightmare Herobrine watching the nearest player within a set radius, and usually
 * ends by starting his vanish. The start check finds that player and stores it in target. The
 * continue check ends the goal when the player dies or leaves the radius. It also ends it when the
 * player comes within 6 blocks, or on a 1-in-60 roll while the player can see him, starting the
 * vanish in those two cases. Each tick he faces the player and only creeps closer from beyond 32
 * blocks.
 */
package com.rentevio.mod.entity.ai;

import com.rentevio.mod.entity.HerobrineEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1657;

/**
 * Herobrine watches the nearest player from a distance. If the player
 * comes too close or sees him, Herobrine starts disappearing.
 */
public class WatchClosestPlayerGoal extends class_1352 {
    private final HerobrineEntity mob;
    /**
     * Kept squared so it compares directly with the squared distances below; maxDistance 48 gives
     * 2304.
     */
    private final float maxDistanceSq;
    private class_1657 target;

    public WatchClosestPlayerGoal(HerobrineEntity mob, float maxDistance) {
        this.mob             = mob;
        this.maxDistanceSq   = maxDistance * maxDistance;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18406, class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        if (mob.isNightmare()) return false;
        // Square root of the stored square, which is the original maxDistance.
        class_1657 closest = mob.method_37908().method_18460(mob, Math.sqrt(maxDistanceSq));
        if (closest == null) return false;
        this.target = closest;
        return true;
    }

    @Override
    public boolean method_6266() {
        if (target == null || !target.method_5805()) return false;
        if (mob.isNightmare()) return false;
        // Vanish if the player gets very close
        if (mob.method_5858(target) < 36.0) {
            // 36 is 6 squared, so this fires inside 6 blocks; returning false ends the goal right
            // after the vanish starts.
            mob.startDisappearing();
            return false;
        }
        // Occasionally vanish once the player can see Herobrine
        if (target.method_6057(mob) && mob.field_6012 > 40 && mob.method_59922().method_43048(60) == 0) {
            // Needs line of sight, an age over 40 ticks, and a draw of zero from 60 values.
            mob.startDisappearing();
            return false;
        }
        // Otherwise the goal continues only while the player stays inside the starting radius.
        return mob.method_5858(target) < maxDistanceSq;
    }

    @Override
    public void method_6268() {
        if (target == null) return;
        mob.method_5988().method_6230(target.method_23317(), target.method_23320(), target.method_23321(), 30f, 30f);
        // Slow approach
        if (mob.method_5858(target) > 1024) {
            // 1024 is 32 squared: beyond 32 blocks he paths toward the player at speed 0.15, and
            // closer in navigation stops so he watches from there.
            mob.method_5942().method_6335(target, 0.15);
        } else {
            mob.method_5942().method_6340();
        }
    }

    @Override
    public void method_6270() {
        // Clearing the reference makes the next start pick a player afresh.
        this.target = null;
    }
}
