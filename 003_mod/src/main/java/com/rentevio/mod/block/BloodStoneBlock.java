/*
 * Shows two kinds of client-side particles around a stone block. Drips start just above the top
 * face, anywhere across it, and fall. Rarer particles rise from the inner upper half.
 */
package com.rentevio.mod.block;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Blood-stained stone — a dark red stone block that drips particles.
 */
public class BloodStoneBlock extends class_2248 {
    public BloodStoneBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The drip roll is 1 in 8 and the rising roll is 1 in 20. They are checked independently, so
     * one call can show both kinds or neither.
     */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Drip particles from blood-stained stone
        if (random.method_43048(8) == 0) {
            double x = pos.method_10263() + random.method_43058();
            double y = pos.method_10264() + 1.05;
            double z = pos.method_10260() + random.method_43058();
            world.method_8406(class_2398.field_11223, x, y, z, 0, -0.02, 0);
        }
        // Rising particles
        if (random.method_43048(20) == 0) {
            world.method_8406(class_2398.field_11240,
                    pos.method_10263() + 0.2 + random.method_43058() * 0.6,
                    pos.method_10264() + 0.5 + random.method_43058() * 0.5,
                    pos.method_10260() + 0.2 + random.method_43058() * 0.6,
                    0, 0.02, 0);
        }
    }
}
