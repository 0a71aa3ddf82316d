/*
 * Gives the block an occasional ambient particle that appears at a random point inside it and
 * drifts slowly upward.
 */
package com.rentevio.mod.block;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class PhantomBlock extends class_2248 {
    public PhantomBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // One call in 20 spawns a particle. Each coordinate is offset by a random value between 0
        // and 1 within the block.
        if (random.method_43048(20) == 0) {
            world.method_8406(class_2398.field_11207,
                pos.method_10263() + random.method_43058(), pos.method_10264() + random.method_43058(),
                pos.method_10260() + random.method_43058(), 0, 0.005, 0);
        }
    }
}
