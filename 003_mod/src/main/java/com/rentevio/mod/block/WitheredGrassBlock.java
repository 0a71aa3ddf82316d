/*
 * Withered grass extends class_2372 and adds only a client display method. That method spawns
 * particles just above the top face: a rising one at a 1 in 6 chance and a slowly sinking one at a
 * 1 in 20 chance. The two chances are rolled independently on each call.
 */
package com.rentevio.mod.block;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2372;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Withered Grass: Emits ambient particles from its surface.
 */
public class WitheredGrassBlock extends class_2372 {

    public WitheredGrassBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Rising particles from the surface
        if (random.method_43048(6) == 0) {
            // The particle starts at y+1.01, just above the top face, anywhere across it, and
            // rises at 0.03.
            world.method_8406(class_2398.field_11251,
                    pos.method_10263() + random.method_43058(),
                    pos.method_10264() + 1.01,
                    pos.method_10260() + random.method_43058(),
                    0, 0.03, 0);
        }

        // Occasional slowly falling particles
        if (random.method_43048(20) == 0) {
            // The particle starts a little higher, at y+1.05, and drifts down at 0.01.
            world.method_8406(class_2398.field_22446,
                    pos.method_10263() + random.method_43058(),
                    pos.method_10264() + 1.05,
                    pos.method_10260() + random.method_43058(),
                    0, -0.01, 0);
        }
    }
}
