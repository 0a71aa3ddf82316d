/*
 * Hooks FlowingFluid.getFlow at return and replaces the computed flow vector with its negation.
 * This happens only when the level is a ServerLevel, the fluid is tagged as water and
 * ReverseCurrent reports the position active.
 */
package com.rentevio.mixin;

import com.rentevio.learning.ReverseCurrent;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Negates the water flow vector on the server wherever
 * {@link ReverseCurrent#active} holds.
 */
@Mixin(FlowingFluid.class)
public abstract class ReverseWaterMixin {
    @Inject(method = "getFlow", at = @At("RETURN"), cancellable = true)
    private void herobrine$reverseCurrent(
            BlockGetter level, BlockPos pos, FluidState state, CallbackInfoReturnable<Vec3> cir
    ) {
        // Non-server BlockGetter callers keep the vanilla flow, and ReverseCurrent is only asked
        // about water on the server.
        if (level instanceof ServerLevel server
                && state.is(FluidTags.WATER)
                && ReverseCurrent.active(server, pos)) {
            // Scaling by -1 flips every component; for example, a flow of (0.5, 0, -0.3) becomes
            // (-0.5, 0, 0.3).
            cir.setReturnValue(cir.getReturnValue().scale(-1.0));
        }
    }
}
