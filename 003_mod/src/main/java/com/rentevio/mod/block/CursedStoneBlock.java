/*
 * Gives a stone block particles that drift off its top face on the client and, on the server, a
 * rare step sound for players walking on it.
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
 * Cursed Stone — a corrupted variant of stone with dark veins and
 * an unsettling aura. Walking on it occasionally plays a cursed step sound.
 */
public class CursedStoneBlock extends class_2248 {
    public CursedStoneBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * One roll in six spawns a particle 0.05 above the top face. Its horizontal velocity ranges
     * from -0.025 to 0.025 and its upward velocity from 0 to 0.05; for example, nextDouble 0.8
     * gives a sideways speed of 0.015.
     */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Particles drifting up from the top
        if (random.method_43048(6) == 0) {
            double x = pos.method_10263() + random.method_43058();
            double y = pos.method_10264() + 1.05;
            double z = pos.method_10260() + random.method_43058();
            world.method_8406(class_2398.field_11249, x, y, z,
                    (random.method_43058() - 0.5) * 0.05, random.method_43058() * 0.05,
                    (random.method_43058() - 0.5) * 0.05);
        }
    }

    /**
     * The sound needs a server world, a player and a one-in-twenty roll. The parent's step
     * handling always runs afterwards.
     */
    @Override
    public void method_9591(class_1937 world, class_2338 pos, class_2680 state, class_1297 entity) {
        if (!world.field_9236 && entity instanceof class_1657) {
            // Rare eerie whisper
            if (world.method_8409().method_43048(20) == 0) {
                world.method_8396(null, pos, ModSounds.CURSED_STEP, class_3419.field_15245, 0.5f, 0.6f);
            }
        }
        super.method_9591(world, pos, state, entity);
    }
}
