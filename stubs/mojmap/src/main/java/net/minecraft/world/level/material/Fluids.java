// Stand-in for Minecraft's Fluids: empty and water.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/**
 * Only empty and water exist here; Minecraft also registers lava and flowing lava.
 */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid(Set.of()) {
        @Override protected Vec3 getFlow(BlockGetter level, BlockPos pos, FluidState state) { return Vec3.ZERO; }
    };
    public static final FlowingFluid WATER = new FlowingFluid(true, Set.of(FluidTags.WATER));
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid(false, Set.of(FluidTags.WATER));

    static {
        WATER.pair(FLOWING_WATER);
        FLOWING_WATER.pair(WATER);
    }

    private Fluids() {}
}
