// Stand-in for Minecraft's BlockPlaceContext: where a used block item places its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockPos clicked = context.getHitResult().getBlockPos();
        replaceClicked = getLevel().getBlockState(clicked).canBeReplaced();
        placePos = replaceClicked ? clicked : clicked.relative(context.getClickedFace());
    }

    /** The clicked block when it can be replaced (air, water, fire), else the block beside the clicked face. */
    @Override
    public BlockPos getClickedPos() { return placePos; }

    public boolean canPlace() {
        return getLevel().getBlockState(placePos).canBeReplaced() && !getLevel().isOutsideBuildHeight(placePos);
    }
}
