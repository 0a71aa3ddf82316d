/*
 * Makes the mob vanish once no player is left near it: the goal can always start, and every tick
 * it looks for the closest player within 128 blocks and calls startDisappearing when none is
 * found.
 */
package com.rentevio.mod.entity.ai;

import com.rentevio.mod.entity.HerobrineEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1657;

public class HerobrineDisappearGoal extends class_1352 {

    private final HerobrineEntity mob;

    public HerobrineDisappearGoal(HerobrineEntity mob) {
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        return true;
    }

    @Override
    public void method_6268() {
        class_1657 closest = mob.method_37908().method_18460(mob, 128);
        if (closest == null) {
            mob.startDisappearing();
        }
    }
}
