/*
 * Weeping obsidian spawns particles from the server side on random ticks. Each tick places one
 * drip at a random point on the block's bottom face. One tick in five also adds a rising particle
 * somewhere inside the block. method_9542 returns true for every state.
 */
package com.rentevio.mod.block;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Weeping Obsidian: Oozes dripping particles on random ticks.
 */
public class WeepingObsidianBlock extends class_2248 {

    public WeepingObsidianBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The world arrives as a class_3218, so method_14199 needs no cast here. Each spawn uses a
     * count of 1 with zero spread, so every particle appears exactly at the computed point.
     */
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Dripping particles
        world.method_14199(class_2398.field_22446,
                pos.method_10263() + random.method_43058(), pos.method_10264(),
                pos.method_10260() + random.method_43058(),
                1, 0, -0.1, 0, 0);

        // Occasional ambient particles
        if (random.method_43048(5) == 0) {
            // The chance is 1 in 5 per tick. X, Y and Z are each offset by a random value in [0,
            // 1), so the particle can appear anywhere within the block volume.
            world.method_14199(class_2398.field_22246,
                    pos.method_10263() + random.method_43058(), pos.method_10264() + random.method_43058(),
                    pos.method_10260() + random.method_43058(),
                    1, 0, 0.02, 0, 0);
        }
    }

    @Override
    public boolean method_9542(class_2680 state) {
        // This ignores state and returns true for every state of this block.
        return true;
    }
}
