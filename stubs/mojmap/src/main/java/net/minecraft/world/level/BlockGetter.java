// Stand-in for Minecraft's BlockGetter: reads blocks, fluids and block entities; casts rays through blocks.
package net.minecraft.world.level;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    BlockEntity getBlockEntity(BlockPos pos);

    /** The nearest block (or fluid, as the context asks) on the segment, or a miss at its end. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        return traverseBlocks(from, to, context, (c, pos) -> {
            BlockHitResult block = c.getBlockShape(getBlockState(pos), this, pos).clip(from, to, pos);
            BlockHitResult fluid = c.getFluidShape(getFluidState(pos), this, pos).clip(from, to, pos);
            if (block == null) return fluid;
            if (fluid == null) return block;
            return from.distanceToSqr(block.getLocation()) <= from.distanceToSqr(fluid.getLocation()) ? block : fluid;
        }, c -> {
            Vec3 d = from.subtract(to);
            return BlockHitResult.miss(to, d.lengthSqr() == 0 ? Direction.UP : nearest(d), BlockPos.containing(to));
        });
    }

    private static Direction nearest(Vec3 d) {
        double ax = Math.abs(d.x), ay = Math.abs(d.y), az = Math.abs(d.z);
        if (ax >= ay && ax >= az) return d.x > 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return d.y > 0 ? Direction.UP : Direction.DOWN;
        return d.z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /**
     * Visits each block the segment passes through, in order, until the visitor returns non-null;
     * returns onMiss when none does.
     */
    static <T, C> T traverseBlocks(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> visitor, Function<C, T> onMiss) {
        if (from.equals(to)) return onMiss.apply(context);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        T result = visitor.apply(context, new BlockPos(x, y, z));
        if (result != null) return result;
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = sx > 0 ? (x + 1 - from.x) / dx : sx < 0 ? (from.x - x) / -dx : Double.MAX_VALUE;
        double ty = sy > 0 ? (y + 1 - from.y) / dy : sy < 0 ? (from.y - y) / -dy : Double.MAX_VALUE;
        double tz = sz > 0 ? (z + 1 - from.z) / dz : sz < 0 ? (from.z - z) / -dz : Double.MAX_VALUE;
        while (Math.min(tx, Math.min(ty, tz)) <= 1.0) {
            if (tx < ty && tx < tz) { x += sx; tx += tdx; }
            else if (ty < tz) { y += sy; ty += tdy; }
            else { z += sz; tz += tdz; }
            result = visitor.apply(context, new BlockPos(x, y, z));
            if (result != null) return result;
        }
        return onMiss.apply(context);
    }
}
