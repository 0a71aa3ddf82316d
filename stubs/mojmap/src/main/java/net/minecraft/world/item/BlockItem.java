// Stand-in for Minecraft's BlockItem: places its block where the player uses it.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(context);
        if (state == null || !placeBlock(context, state)) return InteractionResult.FAIL;
        var pos = context.getClickedPos();
        block.setPlacedBy(context.getLevel(), pos, state, context.getPlayer(), context.getItemInHand());
        // Always the stone place sound at volume 1 here, while Minecraft plays the placed block's
        // own sound type.
        context.getLevel().playSound(null, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5, SoundEvents.STONE_PLACE, SoundSource.BLOCKS, 1.0F, 0.8F);
        if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }

    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        return context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL);
    }
}
