/*
 * Ties player death and sleep to the dream and paranoia systems. A death is cancelled at HEAD when
 * DreamDirector.rescueDeath returns true. A completed start of sleeping records the bed with the
 * paranoia tracker. Leaving a bed gives DreamDirector a chance to enter a dream.
 */
package com.rentevio.mixin;

import com.rentevio.learning.DreamDirector;
import com.rentevio.learning.LearningDirector;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class DreamDeathMixin {
    @Inject(method = "die", at = @At("HEAD"), cancellable = true)
    private void herobrine$wakeOnDreamDeath(DamageSource source, CallbackInfo ci) {
        // Cancelling at HEAD skips all of the vanilla death handling for this call.
        if (DreamDirector.rescueDeath((ServerPlayer) (Object) this)) ci.cancel();
    }

    @Inject(method = "startSleeping", at = @At("RETURN"))
    private void herobrine$rememberBed(BlockPos pos, CallbackInfo ci) {
        ServerPlayer player = (ServerPlayer) (Object) this;
        LearningDirector director = LearningDirector.get(player.level().getServer());
        // The bed is only recorded when the server is not paused, this player is not paused in the
        // director, and learning is enabled in the settings.
        if (!player.level().getServer().isPaused()
                && !director.playerPaused(player.getUUID())
                && director.state().settings().learning()) {
            director.paranoia().slept(player, pos);
        }
    }

    @Inject(method = "stopSleepInBed", at = @At("RETURN"))
    private void herobrine$enterDream(boolean skipSleepTimer, boolean updateSleepingPlayers, CallbackInfo ci) {
        // This runs after every bed exit whatever the two flags are, and the decision to start a
        // dream is left entirely to maybeEnter.
        DreamDirector.maybeEnter((ServerPlayer) (Object) this);
    }
}
