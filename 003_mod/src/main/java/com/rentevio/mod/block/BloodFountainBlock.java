/*
 * Runs a fountain block that shows particles on the client and, on the server, treats players
 * standing inside it once per 20-tick window. Each treatment either harms or heals. A player that
 * the haunt state reports as haunted always gets the harmful branch, and anyone else gets it on a
 * 50 percent roll. Both branches end with a heartbeat sound at the block.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.entity.HerobrineHauntState;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Blood Fountain — a gory centerpiece block.
 *
 * Behaviour:
 *   - Continuous particles rising from the top and bubbling at the base
 *   - Players inside it are affected once per second
 *   - Haunted players are always harmed; others are harmed or healed at random
 *   - Heartbeat sound each time a player is affected
 */
public class BloodFountainBlock extends class_2248 {
    public BloodFountainBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * Makes three independent rolls. On 1 in 5, a particle starts at the top face and sinks at
     * 0.02 per tick. On 1 in 8, a central particle rises. On 1 in 10, a base particle appears
     * anywhere across the footprint and drifts sideways by less than 0.01 either way.
     */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Particles falling from the top of the fountain
        if (random.method_43048(5) == 0) {
            double x = pos.method_10263() + 0.2 + random.method_43058() * 0.6;
            double y = pos.method_10264() + 1.0;
            double z = pos.method_10260() + 0.2 + random.method_43058() * 0.6;
            world.method_8406(class_2398.field_20534, x, y, z, 0, -0.02, 0);
        }
        if (random.method_43048(8) == 0) {
            world.method_8406(class_2398.field_22246,
                    pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                    pos.method_10264() + 0.5 + random.method_43058() * 0.5,
                    pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                    0, 0.02, 0);
        }
        // Particles at the base
        if (random.method_43048(10) == 0) {
            world.method_8406(class_2398.field_11237,
                    pos.method_10263() + random.method_43058(),
                    pos.method_10264() + 0.1,
                    pos.method_10260() + random.method_43058(),
                    (random.method_43058() - 0.5) * 0.02, 0.01,
                    (random.method_43058() - 0.5) * 0.02);
        }
    }

    /**
     * Acts only when the world time is a multiple of 20, which is once a second at normal speed. A
     * player who is inside only on other ticks is not affected, and each player inside on a
     * matching tick is treated separately.
     */
    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        if (!world.field_9236 && entity instanceof class_1657 player && world instanceof class_3218 sw) {
            if (sw.method_8510() % 20L != 0L) return; // Check every second
            if (!player.method_5805()) return;

            boolean isHaunted = HerobrineHauntState.isHaunted(player);

            // The roll compares nextDouble against 0.5, so for an unhaunted player a roll of 0.3
            // harms and 0.7 heals.
            if (isHaunted || sw.method_8409().method_43058() < 0.5) {
                // Blood burns — harmful effects
                player.method_6092(new class_1293(class_1294.field_5920, 100, 1));
                // The effect above lasts 100 ticks at amplifier 1 (second level), and this one
                // adds three seconds at first level. Fifteen particles then burst one block above
                // the player's feet.
                player.method_6092(new class_1293(class_1294.field_5899, 60, 0));
                sw.method_14199(class_2398.field_20534,
                        player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                        15, 0.3, 0.3, 0.3, 0.02);
                // A one-in-three roll decides whether the action-bar text appears, so it does not
                // show on every harmful second.
                if (sw.method_8409().method_43048(3) == 0) {
                    player.method_7353(class_2561.method_43471("herobrinemod.message.blood_burns")
                            .method_27695(class_124.field_1061, class_124.field_1056), true);
                }
            } else {
                // Otherwise the blood heals
                player.method_6025(4.0F);
                // heal(4.0F) restores four health points, which is two hearts, alongside this
                // three-second first-level effect.
                player.method_6092(new class_1293(class_1294.field_5924, 60, 0));
                sw.method_14199(class_2398.field_11201,
                        player.method_23317(), player.method_23318() + 1.5, player.method_23321(),
                        5, 0.3, 0.3, 0.3, 0.0);
            }

            // The heartbeat plays after either branch, at the block rather than at the player.
            sw.method_8396(null, pos, ModSounds.HEARTBEAT, class_3419.field_15245, 0.4f, 0.6f);
        }
    }
}
