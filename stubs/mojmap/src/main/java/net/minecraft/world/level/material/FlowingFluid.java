// Stand-in for Minecraft's FlowingFluid: water's flow, computed from the fluid heights around a block.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class FlowingFluid extends Fluid {
    private final boolean source;
    private FlowingFluid other;

    public FlowingFluid(boolean source, Set<TagKey<Fluid>> tags) {
        super(tags);
        this.source = source;
    }

    void pair(FlowingFluid other) { this.other = other; }

    @Override
    public boolean isSame(Fluid fluid) { return fluid == this || fluid == other; }

    public boolean isSource() { return source; }

    /**
     * Points from higher fluid towards lower fluid or open space beside it: the sum over the four
     * sides of (own height - neighbour height), normalised. A level pool gives zero.
     */
    @Override
    protected Vec3 getFlow(BlockGetter level, BlockPos pos, FluidState state) {
        double x = 0, z = 0;
        float own = state.getOwnHeight();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(direction);
            FluidState neighbour = level.getFluidState(side);
            float difference;
            if (isSame(neighbour.getType())) difference = own - neighbour.getOwnHeight();
            else if (level.getBlockState(side).getCollisionShape(level, side).isEmpty()) difference = own;
            else continue;
            x += direction.getStepX() * difference;
            z += direction.getStepZ() * difference;
        }
        return new Vec3(x, 0, z).normalize();
    }
}
