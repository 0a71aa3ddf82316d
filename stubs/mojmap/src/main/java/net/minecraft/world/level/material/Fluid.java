// Stand-in for Minecraft's Fluid: a fluid kind with its tags and flow.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public abstract class Fluid {
    private final Set<TagKey<Fluid>> tags;

    protected Fluid(Set<TagKey<Fluid>> tags) {
        this.tags = tags;
    }

    public Set<TagKey<Fluid>> tags() { return tags; }

    /**
     * Amount 0 for every fluid here, while Minecraft's source water always reports 8.
     */
    public FluidState defaultFluidState() { return new FluidState(this, 0, false); }

    public boolean isSame(Fluid other) { return other == this; }

    protected abstract Vec3 getFlow(BlockGetter level, BlockPos pos, FluidState state);
}
