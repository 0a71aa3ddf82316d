/*
 * Turns ordinary terrain blocks near players into mod variants for a fixed span after
 * startCorruption. The countdown starts at 600 ticks and tickCorruption spends one per call. On
 * every tenth world tick it picks random blocks around some players and swaps any that
 * getCorruptedVersion maps to a replacement. State is static and shared, so a new start resets the
 * timer and radius at once, while the world is passed in on every tick rather than stored.
 */
package com.rentevio.mod.world;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.block.ModBlocks;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public class GroundCorruptionSystem {
    private static boolean corruptionActive = false;
    private static int corruptionTimer = 0;
    private static int corruptionRadius = 8;
    
    public static void startCorruption(int radius) {
        corruptionActive = true;
        // The length is fixed regardless of radius. With one tick call per game tick and work on
        // only every tenth tick, this gives at most 60 corruption passes.
        corruptionTimer = 600;
        // The radius must be at least 1: tickCorruption passes radius*2 to nextInt, which throws
        // IllegalArgumentException for a bound of zero or less.
        corruptionRadius = radius;
        HerobrineMod.LOGGER.info("[Herobrine] Ground Corruption started with radius {}.", radius);
    }
    
    public static void stopCorruption() {
        corruptionActive = false;
        corruptionTimer = 0;
    }
    
    public static void tickCorruption(class_3218 world) {
        if (!corruptionActive || corruptionTimer <= 0) {
            corruptionActive = false;
            return;
        }
        // The countdown drops on every call, including the nine in ten that return early below, so
        // the duration counts ticks, not passes.
        corruptionTimer--;
        
        if (world.method_8510() % 10 != 0) return; // Only every 10 ticks
        
        ThreadLocalRandom rand = ThreadLocalRandom.current();
        for (class_1657 player : world.method_18456()) {
            // Each player is picked with chance one in three per pass, then gets three random
            // tries.
            if (rand.nextInt(3) != 0) continue;
            
            // Corrupt blocks near player
            class_2338 playerPos = player.method_24515();
            for (int i = 0; i < 3; i++) {
                // Offsets fall in [−radius, radius−1], so the area reaches one block further on
                // the negative side; with radius 8, dx runs from −8 to 7. dy is −1, 0 or 1,
                // covering the player's own layer and one above and below.
                int dx = rand.nextInt(corruptionRadius * 2) - corruptionRadius;
                int dz = rand.nextInt(corruptionRadius * 2) - corruptionRadius;
                int dy = rand.nextInt(3) - 1;
                
                class_2338 target = playerPos.method_10069(dx, dy, dz);
                class_2680 state = world.method_8320(target);
                
                // Corrupt various block types
                class_2680 corrupted = getCorruptedVersion(state);
                // Null means the block has no mapped version and stays untouched. A match is
                // replaced by the replacement's default state, so properties of the original state
                // are not carried over.
                if (corrupted != null) {
                    world.method_8501(target, corrupted);
                    // Corruption particles
                    world.method_14199(class_2398.field_11207,
                        target.method_10263() + 0.5, target.method_10264() + 0.5, target.method_10260() + 0.5,
                        3, 0.3, 0.3, 0.3, 0.02);
                }
            }
        }
    }
    
    /**
     * Each test compares against a single block, so at most one branch can match. Several sources
     * can share a result: four source blocks map to HAUNTED_PLANKS, four to HAUNTED_LOG and two to
     * CURSED_GRAVEL.
     */
    private static class_2680 getCorruptedVersion(class_2680 original) {
        if (original.method_27852(class_2246.field_10219))
            return ModBlocks.WITHERED_GRASS.method_9564();
        if (original.method_27852(class_2246.field_10566))
            return ModBlocks.INFECTED_DIRT.method_9564();
        if (original.method_27852(class_2246.field_10340))
            return ModBlocks.CURSED_STONE.method_9564();
        if (original.method_27852(class_2246.field_10445))
            return ModBlocks.CURSED_COBBLESTONE.method_9564();
        if (original.method_27852(class_2246.field_10161) ||
            original.method_27852(class_2246.field_9975) ||
            original.method_27852(class_2246.field_10148) ||
            original.method_27852(class_2246.field_10075))
            return ModBlocks.HAUNTED_PLANKS.method_9564();
        if (original.method_27852(class_2246.field_10431) ||
            original.method_27852(class_2246.field_10037) ||
            original.method_27852(class_2246.field_10511) ||
            original.method_27852(class_2246.field_10010))
            return ModBlocks.HAUNTED_LOG.method_9564();
        if (original.method_27852(class_2246.field_10056))
            return ModBlocks.CURSED_BRICKS.method_9564();
        if (original.method_27852(class_2246.field_10102) ||
            original.method_27852(class_2246.field_10255))
            return ModBlocks.CURSED_GRAVEL.method_9564();
        
        return null; // Don't corrupt this block
    }
    
    public static boolean isCorruptionActive() { return corruptionActive; }
    public static int getCorruptionTimer() { return corruptionTimer; }
}
