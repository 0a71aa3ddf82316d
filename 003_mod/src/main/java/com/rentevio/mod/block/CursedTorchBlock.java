/*
 * Draws torch-like client-side particles: frequent ones rising near the centre, and occasional
 * smoke above them.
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
 * Cursed Torch — emits flame and smoke particles.
 */
public class CursedTorchBlock extends class_2248 {
    public CursedTorchBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * On 1 in 5, a flame particle appears within 0.15 of the centre between 0.6 and 0.9 high and
     * rises at 0.02 to 0.05. On 1 in 15, smoke appears at a fixed point 0.8 high.
     */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Flame particles
        if (random.method_43048(5) == 0) {
            world.method_8406(class_2398.field_22246,
                    pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.3,
                    pos.method_10264() + 0.6 + random.method_43058() * 0.3,
                    pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.3,
                    0, 0.02 + random.method_43058() * 0.03, 0);
        }
        // Occasional smoke
        if (random.method_43048(15) == 0) {
            world.method_8406(class_2398.field_11251,
                    pos.method_10263() + 0.5, pos.method_10264() + 0.8, pos.method_10260() + 0.5,
                    0, 0.01, 0);
        }
    }
}
