/*
 * Reports opened containers to the learning director after ServerPlayer.openMenu returns. The
 * position comes from the provider when it is a block entity. Otherwise it comes from the block
 * the player is looking at within 6 blocks, provided that block holds a Container block entity.
 * When neither gives a position, nothing is reported.
 */
package com.rentevio.mixin;

import com.rentevio.learning.LearningDirector;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayer.class)
public abstract class ContainerObservationMixin {
    @Inject(method = "openMenu", at = @At("RETURN"))
    private void herobrine$container(MenuProvider provider, CallbackInfoReturnable<OptionalInt> cir) {
        // An empty OptionalInt means no menu was opened, so there is nothing to report.
        if (cir.getReturnValue().isPresent()) {
            ServerPlayer player = (ServerPlayer) (Object) this;
            BlockPos pos = provider instanceof BlockEntity block ? block.getBlockPos() : null;
            if (pos == null) {
                // This is the fallback for providers that are not block entities themselves; the
                // pick uses distance 6.0 and partial tick 0, with fluids not included.
                HitResult hit = player.pick(6.0, 0.0F, false);
                if (hit instanceof BlockHitResult hitBlock
                        && player.level().getBlockEntity(hitBlock.getBlockPos()) instanceof Container) {
                    pos = hitBlock.getBlockPos();
                }
            }
            if (pos != null) {
                LearningDirector.get(player.level().getServer()).containerUsed(player, pos);
            }
        }
    }
}
