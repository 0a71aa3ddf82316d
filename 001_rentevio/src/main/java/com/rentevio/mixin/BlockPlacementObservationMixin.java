/*
 * Hooks the return of BlockItem's placement method. It forwards the player, the clicked position
 * and the placed state to the server's learning director, but only when the placement returned
 * true and the placer is a server player.
 */
package com.rentevio.mixin;

import com.rentevio.learning.LearningDirector;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports every block a server player successfully places to the learning director.
 */
@Mixin(BlockItem.class)
public abstract class BlockPlacementObservationMixin {
    @Inject(method = "placeBlock", at = @At("RETURN"))
    private void herobrine$observePlacement(BlockPlaceContext context, BlockState state,
                                            CallbackInfoReturnable<Boolean> cir) {
        // getReturnValueZ reads the primitive boolean result, so failed placements are skipped.
        // The cast to Object lets the pattern match test the player, which fails when no player is
        // attached to the context.
        if (cir.getReturnValueZ() && (Object) context.getPlayer() instanceof ServerPlayer player) {
            LearningDirector.get(player.level().getServer()).blockAction(player, true,
                    context.getClickedPos(), state);
        }
    }
}
