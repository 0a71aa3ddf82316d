/*
 * The void chasm is a block with two behaviours and no stored state. method_9496 layers three
 * independent particle chances that form a two-block column. method_9548 acts only for players,
 * and only where world.field_9236 is false and the world is a class_3218. On each call it rolls a
 * 3% chance to move the player within ten blocks horizontally, landing at the heightmap height of
 * the new column. Both ends are marked with particles, five status effects are applied, and a
 * sound and a message follow. Each contact call rolls afresh, so a player who stays in contact can
 * be moved again and again.
 */
package com.rentevio.mod.block;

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
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * The Void Chasm: Deep void portal block.
 * Players touching it may be teleported to a random nearby surface position.
 * Continuously emits void particles.
 */
public class VoidChasmBlock extends class_2248 {

    public VoidChasmBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Swirling void particles
        if (random.method_43048(3) == 0) {
            // The three chances are 1 in 3, 1 in 4 and 1 in 5, each rolled on its own, so one call
            // spawns zero to three particles. Here the horizontal offset (r-0.5)*0.4 stays within
            // ±0.2 of the centre, and the height ranges from 0 to 2 above the base.
            world.method_8406(class_2398.field_11214,
                    pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                    pos.method_10264() + random.method_43058() * 2.0,
                    pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                    (random.method_43058() - 0.5) * 0.1,
                    random.method_43058() * 0.15,
                    (random.method_43058() - 0.5) * 0.1);
        }

        // Slowly rising particles
        if (random.method_43048(4) == 0) {
            // This spread is wider, within ±0.3 of the centre, with a fixed upward drift of 0.01.
            world.method_8406(class_2398.field_11216,
                    pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.6,
                    pos.method_10264() + random.method_43058() * 2.0,
                    pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.6,
                    0, 0.01, 0);
        }

        // Particles from the top of the column
        if (random.method_43048(5) == 0) {
            // This one always starts at the column top, y+2.0. It drifts sideways by at most
            // ±0.025 and rises at 0.05.
            world.method_8406(class_2398.field_22246,
                    pos.method_10263() + 0.5,
                    pos.method_10264() + 2.0,
                    pos.method_10260() + 0.5,
                    (random.method_43058() - 0.5) * 0.05,
                    0.05,
                    (random.method_43058() - 0.5) * 0.05);
        }
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // The steps below run only for players and only where world.field_9236 is false.
        if (world.field_9236 || !(entity instanceof class_1657 player)) return;
        // method_14199 and method_8624 are called on class_3218, so the rest of the method needs
        // that type.
        if (!(world instanceof class_3218 sw)) return;

        // 3% chance to teleport player to a random position
        if (sw.method_8409().method_43048(100) < 3) {
            // The target is picked in polar form: an angle in [0, 2π) and a distance in [0, 10),
            // so it lies within a ten-block disc around the player. For example, with angle π/2
            // and dist 4 from x=100.7, z=50.2, the result is targetX=100 and targetZ=54.
            double angle = sw.method_8409().method_43058() * Math.PI * 2;
            double dist = sw.method_8409().method_43058() * 10;
            // The int cast truncates toward zero, so a negative value such as -3.7 becomes -3.
            int targetX = (int) (player.method_23317() + Math.cos(angle) * dist);
            int targetZ = (int) (player.method_23321() + Math.sin(angle) * dist);
            // Y is read from heightmap class_2902.class_2903.field_13203 at the target column, so
            // the player's own Y plays no part in where they land.
            int targetY = sw.method_8624(class_2902.class_2903.field_13203, targetX, targetZ);

            // Void effect at origin
            sw.method_14199(class_2398.field_11214,
                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    20, 0.5, 1.0, 0.5, 0.1);

            // Teleport
            player.method_5859(targetX + 0.5, targetY, targetZ + 0.5);

            // Destination effect
            sw.method_14199(class_2398.field_11214,
                    targetX + 0.5, targetY + 1, targetZ + 0.5,
                    20, 0.5, 1.0, 0.5, 0.15);

            // Apply disorientation effects
            player.method_6092(new class_1293(class_1294.field_38092, 200, 1)); // 10s
            // The second constructor argument is the duration in ticks, at 20 per second, and the
            // third is the amplifier. Since 0 is level I, the values 1 and 2 here mean levels II
            // and III.
            player.method_6092(new class_1293(class_1294.field_5916, 100, 1));  // 5s
            player.method_6092(new class_1293(class_1294.field_5920, 60, 2));   // 3s
            player.method_6092(new class_1293(class_1294.field_5909, 100, 2));  // 5s
            player.method_6092(new class_1293(class_1294.field_5911, 100, 1));  // 5s

            // Sound
            sw.method_8396(null, player.method_24515(), ModSounds.PORTAL_HUM,
                    class_3419.field_15251, 1.0f, 0.2f);

            // This passes true as the second argument, where the tombstone message passes false.
            player.method_7353(
                    class_2561.method_43471("herobrinemod.message.void_twists")
                            .method_27695(class_124.field_1064, class_124.field_1056),
                    true
            );
        }
    }
}
