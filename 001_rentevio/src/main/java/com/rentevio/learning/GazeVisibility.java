/*
 * Reports whether the straight segment from eye to target is unobstructed. Blocks whose registry
 * path contains "glass" are skipped. Any other block blocks sight only if its collision shape
 * intersects the segment, and fluids are ignored. traverseBlocks stops at the first non-null
 * result, and its end-of-path fallback yields true.
 */
package com.rentevio.learning;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Block-aware line-of-sight check that treats glass as transparent. */
public final class GazeVisibility {
    private GazeVisibility() {}

    public static boolean clear(Level level, Vec3 eye, Vec3 target, Entity viewer) {
        ClipContext context = new ClipContext(eye, target, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, viewer);
        return BlockGetter.traverseBlocks(eye, target, level, (world, pos) -> {
            BlockState state = world.getBlockState(pos);
            String block = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
            if (block.contains("glass")) return null;
            return context.getBlockShape(state, world, pos).clip(eye, target, pos) == null ? null : Boolean.FALSE;
        }, world -> Boolean.TRUE);
    }
}
