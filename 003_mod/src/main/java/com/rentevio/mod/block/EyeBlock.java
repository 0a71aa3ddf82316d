/*
 * A block that adds only one behaviour to its settings: on a 1-in-15 random draw, it spawns a
 * burst of three motionless particles close to its centre.
 */
package com.rentevio.mod.block;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class EyeBlock extends class_2248 {
    public EyeBlock(class_4970.class_2251 settings) { super(settings); }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Rare eye flash
        if (random.method_43048(15) == 0) {
            // Each offset is (r - 0.5) * 0.4 with r in [0, 1), so every particle lands within 0.2
            // of the centre on each axis, and the three zero arguments give it no velocity.
            for (int i = 0; i < 3; i++) {
                world.method_8406(
                        class_2398.field_11207,
                        pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                        pos.method_10264() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                        pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                        0, 0, 0
                );
            }
        }
    }
}
