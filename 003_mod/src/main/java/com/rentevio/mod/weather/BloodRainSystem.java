/*
 * Drives a timed blood-rain particle effect from static state. startBloodRain stores the world,
 * sets the flag and a tick countdown. tickBloodRain, called once per tick, counts down and spawns
 * falling particles around each player in the stored world until the countdown runs out or
 * stopBloodRain clears it. A second start simply overwrites the world and duration, so only one
 * rain runs at a time.
 */
package com.rentevio.mod.weather;

import com.rentevio.mod.HerobrineMod;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class BloodRainSystem {
    private static boolean bloodRainActive = false;
    private static int bloodRainDuration = 0;
    /**
     * Kept across ticks so tickBloodRain needs no argument. stopBloodRain leaves it set, and a
     * later start replaces it.
     */
    private static class_3218 world;
    
    public static void startBloodRain(class_3218 w, int durationTicks) {
        world = w;
        bloodRainActive = true;
        bloodRainDuration = durationTicks;
        HerobrineMod.LOGGER.info("[Herobrine] Blood Rain started for {} ticks.", durationTicks);
    }
    
    public static void stopBloodRain() {
        bloodRainActive = false;
        bloodRainDuration = 0;
    }
    
    public static void tickBloodRain() {
        if (!bloodRainActive || bloodRainDuration <= 0 || world == null) {
            bloodRainActive = false;
            return;
        }
        // The decrement happens before the particle work. A start with durationTicks 3 gives
        // particles on two ticks (3→2, 2→1) and stops on the third (1→0). A duration of 1 or less
        // never shows particles.
        bloodRainDuration--;
        if (bloodRainDuration <= 0) {
            bloodRainActive = false;
            return;
        }
        
        ThreadLocalRandom rand = ThreadLocalRandom.current();
        // Blood rain particles around players
        for (class_3222 player : world.method_18456()) {
            // Each player independently gets the effect on about one tick in three. When chosen,
            // eight drops spawn in a square 64 blocks wide centred on the player (x and z offsets
            // from −32 to +32), 20 to 35 blocks above the player's y.
            if (rand.nextInt(3) == 0) {
                for (int i = 0; i < 8; i++) {
                    double x = player.method_23317() + (rand.nextDouble() - 0.5) * 64;
                    double z = player.method_23321() + (rand.nextDouble() - 0.5) * 64;
                    double y = player.method_23318() + 20 + rand.nextDouble() * 15;
                    
                    // Rain drops falling
                    world.method_14199(class_2398.field_11223,
                        x, y, z, 1, 0, -1, 0, 0.1);
                    world.method_14199(
                        new class_2388(
                            class_2398.field_11206,
                            class_2246.field_10002.method_9564()),
                        x, y, z, 1, 0, -0.8, 0, 0.05);
                }
                
                // Occasionally mark a ground spot near the player
                if (rand.nextInt(20) == 0) {
                    double sx = player.method_23317() + (rand.nextDouble() - 0.5) * 32;
                    double sz = player.method_23321() + (rand.nextDouble() - 0.5) * 32;
                    // This is reached with chance 1/3 × 1/20, about once per 60 ticks per player.
                    // The spot lies within ±16 blocks, the casts to int truncate toward zero, and
                    // the height comes from the player's own world heightmap rather than the
                    // stored world.
                    class_2338 groundPos = player.method_37908().method_8598(
                        class_2902.class_2903.field_13197,
                        new class_2338((int)sx, (int)player.method_23318(), (int)sz));
                    
                    // Visual warning particles on ground
                    world.method_14199(class_2398.field_11233,
                        groundPos.method_10263() + 0.5, groundPos.method_10264() + 0.1, groundPos.method_10260() + 0.5,
                        5, 0.5, 0.1, 0.5, 0.05);
                }
            }
        }
    }
    
    public static boolean isBloodRainActive() { return bloodRainActive; }
    public static int getDuration() { return bloodRainDuration; }
}
