/*
 * Reacts to players stepping on the block by giving them a timed status effect and a drip sound on
 * the server, and scatters particles near the block on the client at random. The two overrides
 * share no state. The step path acts only for living players in a server world, and either way it
 * hands the step to the parent block exactly once.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Blood Crystal — a crystalline blood-red block that pulses with energy.
 *
 * Behaviour:
 *   - Players stepping on the crystal receive a short harmful status effect
 *   - A blood drip sound plays when a player steps on it
 *   - Emits ambient particles
 */
public class BloodCrystalBlock extends class_2248 {
    public BloodCrystalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The return after the parent call stops the fall-through call below from running too, so the
     * parent's step handling runs once for each call whichever path is taken.
     */
    @Override
    public void method_9591(class_1937 world, class_2338 pos, class_2680 state, class_1297 entity) {
        if (!world.field_9236 && entity instanceof class_1657 player && player.method_5805()) {
            // The effect lasts 60 ticks, which is three seconds at the normal 20 ticks per second,
            // at amplifier 0 (its first level). It is applied again on every step call.
            if (world instanceof class_3218 sw) {
                // Crystal thorns — lingering harmful effect
                player.method_6092(new class_1293(class_1294.field_5920, 60, 0));
                sw.method_8396(null, pos, ModSounds.BLOOD_DRIP, class_3419.field_15245, 0.6f, 0.8f);
                super.method_9591(world, pos, state, entity);
                return;
            }
        }
        super.method_9591(world, pos, state, entity);
    }

    /**
     * Only one roll in five does anything, and a coin flip then picks between two particle kinds.
     * The first kind appears anywhere in the inner cube from 0.2 to 0.8 on each axis (nextDouble
     * 0.5 gives an offset of 0.5). The second kind stays within 0.2 of the horizontal centre,
     * between halfway up and the top, and rises a little faster.
     */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Particles around the crystal faces
        if (random.method_43048(5) == 0) {
            if (random.method_43056()) {
                world.method_8406(class_2398.field_11207,
                        pos.method_10263() + 0.2 + random.method_43058() * 0.6,
                        pos.method_10264() + 0.2 + random.method_43058() * 0.6,
                        pos.method_10260() + 0.2 + random.method_43058() * 0.6,
                        0, 0.02, 0);
            } else {
                world.method_8406(class_2398.field_22246,
                        pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                        pos.method_10264() + 0.5 + random.method_43058() * 0.5,
                        pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                        0, 0.03, 0);
            }
        }
    }
}
