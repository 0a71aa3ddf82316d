/*
 * Draws faint client-side particles for an obsidian-like block: drips from its underside, and
 * rarer particles rising in the inner upper half.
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
 * Cursed Obsidian — the bloodied variant of obsidian.
 * Emits faint dripping and rising particles.
 */
public class CursedObsidianBlock extends class_2248 {
    public CursedObsidianBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * A drip starts 0.01 above the bottom face at a random spot and falls, on a roll of 1 in 12. A
     * rising particle needs 1 in 25. The two rolls are independent, so both kinds can appear in
     * one call.
     */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Drip particles from the blood veins
        if (random.method_43048(12) == 0) {
            world.method_8406(class_2398.field_11223,
                    pos.method_10263() + random.method_43058(),
                    pos.method_10264() + 0.01,
                    pos.method_10260() + random.method_43058(),
                    0, -0.02, 0);
        }
        // Rare rising particles
        if (random.method_43048(25) == 0) {
            world.method_8406(class_2398.field_11240,
                    pos.method_10263() + 0.2 + random.method_43058() * 0.6,
                    pos.method_10264() + 0.5 + random.method_43058() * 0.5,
                    pos.method_10260() + 0.2 + random.method_43058() * 0.6,
                    0, 0.02, 0);
        }
    }
}
