/*
 * Keeps timed circular zones per world in two static maps keyed by world and then by centre, one
 * holding remaining ticks and the other the radius. createVoidZone records a zone and lays its
 * round floor. Each tickZones call counts that world's zones down by one, hurts players inside
 * each zone, and clears a zone's floor when its count runs out. clearAll clears every zone's
 * blocks and empties both maps.
 */
package com.rentevio.mod.world;

import com.rentevio.mod.block.ModBlocks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_3218;

public class VoidZoneManager {

    /**
     * Both maps hold each world's zones, keyed by the zone centre. Creating a zone at an existing
     * centre of the same world replaces its remaining ticks and radius.
     */
    private static final Map<class_3218, Map<class_2338, Integer>> activeZones = new HashMap<>();
    private static final Map<class_3218, Map<class_2338, Integer>> zoneSizes = new HashMap<>();

    public static void createVoidZone(class_3218 serverWorld, class_2338 center, int radius, int durationTicks) {
        activeZones.computeIfAbsent(serverWorld, w -> new HashMap<>()).put(center, durationTicks);
        zoneSizes.computeIfAbsent(serverWorld, w -> new HashMap<>()).put(center, radius);
        
        // Place void stone on ground with circular pattern
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                double dist = Math.sqrt(x * x + z * z);
                // Offsets farther than radius - 0.5 form the rim. With radius 3, (2, 2) at 2.83 is
                // rim, (2, 1) at 2.24 is void stone, and (3, 1) at 3.16 is skipped. A radius of 0
                // places one rim block.
                if (dist <= radius) {
                    class_2338 pos = center.method_10069(x, 0, z);
                    if (dist > radius - 0.5) {
                        serverWorld.method_8501(pos, ModBlocks.CURSED_OBSIDIAN.method_9564());
                    } else {
                        serverWorld.method_8501(pos, ModBlocks.VOID_STONE.method_9564());
                    }
                }
            }
        }
        
        // Big poof!
        serverWorld.method_14199(class_2398.field_11214, center.method_10263() + 0.5, center.method_10264() + 1, center.method_10260() + 0.5, 50, radius, 2, radius, 0.3);
        serverWorld.method_14199(class_2398.field_22246, center.method_10263() + 0.5, center.method_10264() + 1, center.method_10260() + 0.5, 30, radius, 1, radius, 0.1);
    }

    /** Ticks the zones made in serverWorld. */
    public static void tickZones(class_3218 serverWorld) {
        Map<class_2338, Integer> zones = activeZones.getOrDefault(serverWorld, Map.of());
        if (zones.isEmpty()) return;
        Map<class_2338, Integer> sizes = zoneSizes.get(serverWorld);
        
        // An explicit iterator lets expired zones be removed during the loop.
        Iterator<Map.Entry<class_2338, Integer>> it = zones.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<class_2338, Integer> entry = it.next();
            class_2338 center = entry.getKey();
            // The count drops before it is tested. A zone made with 5 ticks hurts players on four
            // calls and is removed on the fifth.
            int remaining = entry.getValue() - 1;
            
            if (remaining <= 0) {
                // Remove void stone
                removeZone(serverWorld, center, sizes.getOrDefault(center, 3));
                it.remove();
            } else {
                entry.setValue(remaining);
                int radius = sizes.getOrDefault(center, 3);

                // Hurt and curse players in zone
                class_238 zoneBox = new class_238(
                    center.method_10263() - radius, center.method_10264() - 1, center.method_10260() - radius,
                    center.method_10263() + radius + 1, center.method_10264() + 2, center.method_10260() + radius + 1
                );
                
                for (class_1657 player : serverWorld.method_18456()) {
                    if (zoneBox.method_1006(player.method_19538())) {
                        player.method_5643(serverWorld.method_48963().method_48829(), 4.0f);
                        player.method_6092(new class_1293(class_1294.field_5920, 40, 1));
                        player.method_6092(new class_1293(class_1294.field_5909, 60, 2));
                        player.method_6092(new class_1293(class_1294.field_5911, 40, 1));
                    }
                }
                
                // Particles
                if (serverWorld.method_8510() % 5 == 0) {
                    double px = center.method_10263() + (serverWorld.field_9229.method_43058() - 0.5) * radius * 2;
                    double pz = center.method_10260() + (serverWorld.field_9229.method_43058() - 0.5) * radius * 2;
                    serverWorld.method_14199(class_2398.field_11214, px, center.method_10264() + 0.5, pz, 1, 0.1, 0.5, 0.1, 0.02);
                }
            }
        }
    }

    /**
     * Scans one block past the radius at the centre's height and clears only VOID_STONE and
     * CURSED_OBSIDIAN. Other blocks placed there since survive.
     */
    private static void removeZone(class_3218 world, class_2338 center, int radius) {
        for (int x = -radius-1; x <= radius+1; x++) {
            for (int z = -radius-1; z <= radius+1; z++) {
                class_2338 pos = center.method_10069(x, 0, z);
                if (world.method_8320(pos).method_27852(ModBlocks.VOID_STONE) || world.method_8320(pos).method_27852(ModBlocks.CURSED_OBSIDIAN)) {
                    world.method_8501(pos, class_2246.field_10124.method_9564());
                }
            }
        }
        world.method_14199(class_2398.field_11214, center.method_10263() + 0.5, center.method_10264() + 1, center.method_10260() + 0.5, 20, radius, 1, radius, 0.1);
    }

    /**
     * Expired zones leave an empty inner map, so each inner map is tested rather than the outer
     * one.
     */
    public static boolean hasActiveZones() {
        return activeZones.values().stream().anyMatch(zones -> !zones.isEmpty());
    }

    public static void clearAll() {
        // Blocks are removed before the maps are cleared, because each zone's radius is read from
        // zoneSizes.
        activeZones.forEach((world, zones) -> {
            for (class_2338 center : zones.keySet()) {
                removeZone(world, center, zoneSizes.get(world).getOrDefault(center, 3));
            }
        });
        activeZones.clear();
        zoneSizes.clear();
    }
}
