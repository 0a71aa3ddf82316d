package com.rentevio.mod.block;

import com.rentevio.mod.sound.ModSounds;
import com.rentevio.mod.world.ModStructures;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_4970;
import net.minecraft.class_5454;
import net.minecraft.class_5819;

/**
 * Portal block that moves a player standing in it between the two dimensions checked below,
 * scaling X and Z by 8 and keeping Y. Nothing happens from any other dimension.
 */
public class DarkPortalBlock extends class_2248 {

    /**
     * Set on the player after each teleport. Without it, a player arriving on another portal block
     * would be sent straight back on the next collision.
     */
    private static final int TELEPORT_COOLDOWN = 100; // ticks

    public DarkPortalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Swirl particles around the block
        for (int i = 0; i < 3; i++) {
            world.method_8406(
                    class_2398.field_22246,
                    pos.method_10263() + 0.2 + random.method_43058() * 0.6,
                    pos.method_10264() + random.method_43058() * 1.5,
                    pos.method_10260() + 0.2 + random.method_43058() * 0.6,
                    (random.method_43058() - 0.5) * 0.1,
                    random.method_43058() * 0.05,
                    (random.method_43058() - 0.5) * 0.1
            );
        }
        // Occasional rising particle
        if (random.method_43048(5) == 0) {
            world.method_8406(
                    class_2398.field_11214,
                    pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.3,
                    pos.method_10264() + 0.5 + random.method_43058(),
                    pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.3,
                    0, 0.1, 0
            );
        }
        // Occasional still particle near the center
        if (random.method_43048(10) == 0) {
            world.method_8406(
                    class_2398.field_23190,
                    pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                    pos.method_10264() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                    pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                    0, 0, 0
            );
        }
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Teleporting is done only when this flag is false; the cast to class_3218 below depends
        // on this early return.
        if (world.field_9236) return;

        if (entity instanceof class_3222 player) {
            // Check cooldown
            if (player.method_51848() > 0) return;

            class_2338 playerPos = player.method_24515();
            // The player's own block position must equal this block, so touching the portal from a
            // neighbouring block does nothing.
            if (!playerPos.equals(pos)) return;

            class_3218 serverWorld = (class_3218) world;

            if (player.method_37908().method_27983() == class_1937.field_25180) {
                // Teleport to Overworld
                class_3218 overworld = serverWorld.method_8503().method_3847(class_1937.field_25179);
                // If the server has no world for the key, return without a teleport or a cooldown.
                if (overworld == null) return;
                // Scale coordinates by 8 (Nether to Overworld)
                doTeleport(player, overworld, pos.method_10263() * 8, pos.method_10264(), pos.method_10260() * 8);
            } else if (player.method_37908().method_27983() == class_1937.field_25179) {
                // Teleport to Nether
                class_3218 nether = serverWorld.method_8503().method_3847(class_1937.field_25180);
                if (nether == null) return;
                // Java integer division truncates toward zero: X 20 becomes 2, but X -15 becomes
                // -1, not -2.
                doTeleport(player, nether, pos.method_10263() / 8, pos.method_10264(), pos.method_10260() / 8);
            } else {
                // No cooldown is set on this path.
                return; // Don't teleport from other dimensions
            }

            // Reached only after doTeleport has run, so failed or skipped attempts leave the
            // cooldown untouched.
            player.method_51850(TELEPORT_COOLDOWN);
            super.method_9548(state, world, pos, entity);
        }
    }

    /**
     * Places the player at the centre of the target column, one block above the reported surface
     * height (in the Nether, above the highest open floor under the roof), with yaw and pitch
     * kept. Sound, message and particles are then produced in the target world at the arrival
     * point.
     */
    private void doTeleport(class_3222 player, class_3218 targetWorld, int targetX, int targetY, int targetZ) {
        // Loads (or generates) the target chunk first, since a column whose chunk is not loaded
        // reports the world's bottom.
        targetWorld.method_8497(targetX >> 4, targetZ >> 4);
        // Surface Y at the target column (in the Nether, the highest open floor under the roof)
        int safeY = ModStructures.underNetherRoof(targetWorld, targetX,
                targetWorld.method_8624(class_2902.class_2903.field_13202, targetX, targetZ), targetZ);
        double destX = targetX + 0.5;
        // Example: safeY 64 and targetX 80 give a destination of (80.5, 65.0, targetZ + 0.5).
        double destY = safeY + 1;
        double destZ = targetZ + 0.5;

        // Teleport the player (preserving rotation)
        float yaw = player.method_36454();
        float pitch = player.method_36455();
        // Derived from the target world rather than passed in, so the message always matches the
        // actual direction.
        boolean goingToNether = targetWorld.method_27983() == class_1937.field_25180;
        class_5454 teleportTarget = new class_5454(targetWorld, new class_243(destX, destY, destZ),
                class_243.field_1353, yaw, pitch, class_5454.field_52247);
        player.method_5731(teleportTarget);

        // Sound effect — eerie whisper
        targetWorld.method_8396(null, class_2338.method_49637(destX, destY, destZ),
                ModSounds.WHISPER,
                class_3419.field_15248, 1.0f, 0.5f);

        // Teleport message
        if (goingToNether) {
            player.method_7353(
                    class_2561.method_43471("herobrinemod.message.void_consumes")
                            .method_27695(class_124.field_1064, class_124.field_1067),
                    true
            );
        } else {
            player.method_7353(
                    class_2561.method_43471("herobrinemod.message.void_releases")
                            .method_27695(class_124.field_1080, class_124.field_1067),
                    true
            );
        }

        // Particle burst at destination
        for (int i = 0; i < 30; i++) {
            // Thirty separate calls, each drawing fresh random offsets from the target world's
            // random source.
            targetWorld.method_14199(
                    class_2398.field_11214,
                    destX, destY, destZ,
                    1,
                    (targetWorld.field_9229.method_43058() - 0.5) * 2.0,
                    targetWorld.field_9229.method_43058(),
                    (targetWorld.field_9229.method_43058() - 0.5) * 2.0,
                    0.5
            );
        }
        for (int i = 0; i < 15; i++) {
            targetWorld.method_14199(
                    class_2398.field_22246,
                    destX, destY + 1, destZ,
                    1,
                    (targetWorld.field_9229.method_43058() - 0.5) * 1.5,
                    targetWorld.field_9229.method_43058() * 0.5,
                    (targetWorld.field_9229.method_43058() - 0.5) * 1.5,
                    0.02
            );
        }
    }
}
