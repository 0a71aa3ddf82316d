// Stand-in for Minecraft's container blocks (chest, barrel, furnace): using one opens its menu.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Opens the block entity's menu when that entity is a MenuProvider and passes otherwise. Unlike
 * Minecraft, a chest here opens even with a solid block above it.
 */
public class ContainerBlock extends Block {
    public ContainerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return level.getBlockEntity(pos) instanceof MenuProvider menu && player.openMenu(menu).isPresent()
                ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
