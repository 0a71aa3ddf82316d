// Stand-in for Minecraft's FluidState: a fluid with its amount (8 for a source, 1-7 while flowing).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public record FluidState(Fluid getType, int getAmount, boolean falling) {
    public boolean isEmpty() { return getType == Fluids.EMPTY; }

    public boolean isSource() { return getType instanceof FlowingFluid flowing && flowing.isSource(); }

    public boolean is(TagKey<Fluid> tag) { return getType.tags().contains(tag); }

    public boolean is(Fluid fluid) { return getType == fluid; }

    public float getOwnHeight() { return getAmount / 9.0F; }

    public Vec3 getFlow(BlockGetter level, BlockPos pos) { return isEmpty() ? Vec3.ZERO : getType.getFlow(level, pos, this); }
}
