/*
 * Gives a brick block client-side particles on random display ticks, and on the server an
 * occasional step sound for players walking on it. The two overrides share no state.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3419;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Cursed Brick — standard brick stained with blood that emits particles.
 *
 * Behavior:
 *   - Players walking over it occasionally hear a cursed step sound
 *   - Occasionally emits particles
 */
public class CursedBrickBlock extends class_2248 {
    public CursedBrickBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * On 1 in 8, a drift particle starts 0.02 above the top face at a random spot and sinks
     * slowly. On 1 in 20, a wisp appears anywhere in the upper half of the block and rises.
     */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Particles drifting from the top
        if (random.method_43048(8) == 0) {
            world.method_8406(class_2398.field_22446,
                    pos.method_10263() + random.method_43058(),
                    pos.method_10264() + 1.02,
                    pos.method_10260() + random.method_43058(),
                    0, -0.01, 0);
        }
        // Occasional rising wisp
        if (random.method_43048(20) == 0) {
            world.method_8406(class_2398.field_11249,
                    pos.method_10263() + random.method_43058(),
                    pos.method_10264() + 0.5 + random.method_43058() * 0.5,
                    pos.method_10260() + random.method_43058(),
                    0, 0.01, 0);
        }
    }

    /**
     * Only players, and only on the server, can trigger the sound, with a one-in-ten chance per
     * step call. The parent's step handling runs for every entity regardless.
     */
    @Override
    public void method_9591(class_1937 world, class_2338 pos, class_2680 state, class_1297 entity) {
        if (!world.field_9236 && entity instanceof class_1657) {
            if (world.method_8409().method_43048(10) == 0) {
                world.method_8396(null, pos, ModSounds.CURSED_STEP, class_3419.field_15245, 0.3f, 0.4f);
            }
        }
        super.method_9591(world, pos, state, entity);
    }
}
