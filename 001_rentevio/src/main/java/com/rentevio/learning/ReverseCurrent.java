/*
 * Keeps a bounded set of positions with expiry ticks for each level. activate records a source,
 * and active reports whether any unexpired source lies within squared distance 9. Both calls purge
 * entries whose expiry is below the current game time. So a source activated at tick 100 still
 * counts at tick 140 and is dropped at 141.
 */
package com.rentevio.learning;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Short-lived sites per level, each expiring 40 ticks after activation. */
public final class ReverseCurrent {
    private static final Map<ServerLevel, Map<BlockPos, Long>> CURRENT = new WeakHashMap<>();

    private ReverseCurrent() {
    }

    public static void activate(ServerLevel level, BlockPos source) {
        Map<BlockPos, Long> sites = CURRENT.computeIfAbsent(level, ignored -> new LinkedHashMap<>());
        sites.entrySet().removeIf(entry -> entry.getValue() < level.getGameTime());
        // Once 32 sites are held, a new source evicts the earliest inserted one.
        if (sites.size() >= 32 && !sites.containsKey(source)) sites.remove(sites.keySet().iterator().next());
        sites.put(source.immutable(), level.getGameTime() + 40L);
    }

    public static boolean active(ServerLevel level, BlockPos position) {
        Map<BlockPos, Long> sites = CURRENT.get(level);
        if (sites == null) return false;
        sites.entrySet().removeIf(entry -> entry.getValue() < level.getGameTime());
        for (var entry : sites.entrySet()) if (entry.getKey().distSqr(position) <= 9.0D) return true;
        return false;
    }
}
