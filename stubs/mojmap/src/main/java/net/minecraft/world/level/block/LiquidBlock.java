// Stand-in for Minecraft's LiquidBlock: a fluid block; level 0 is a source, 1-7 flowing, 8 and up falling.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
    private final FlowingFluid source;
    private final FlowingFluid flowing;

    public LiquidBlock(FlowingFluid source, FlowingFluid flowing, Properties properties) {
        super(properties);
        this.source = source;
        this.flowing = flowing;
        addProperty(LEVEL, 0);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        int level = state.getValue(LEVEL);
        return level == 0 ? new FluidState(source, 8, false) : new FluidState(flowing, level >= 8 ? 8 : 8 - level, level >= 8);
    }
}
