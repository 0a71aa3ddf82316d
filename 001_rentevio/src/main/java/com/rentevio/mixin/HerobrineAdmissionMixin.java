/*
 * Guards the addition of Herobrine entities to a server level's persistent entity manager. At the
 * start of addEntity, an entity that fails HerobrineAdmission is refused by returning false before
 * the add runs. An entity that passes has its identity reserved in the server's world state. At
 * the return of addEntity, finishAdmission receives the add's boolean result, so the HEAD and
 * RETURN hooks work as a reserve-then-settle pair.
 */
package com.rentevio.mixin;

import com.rentevio.entity.HerobrineEntity;
import com.rentevio.world.HerobrineAdmission;
import com.rentevio.world.HerobrineWorldState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Rejects a Herobrine that fails admission; otherwise reserves its identity
 * and commits or releases it once the add has finished.
 */
@Mixin(PersistentEntitySectionManager.class)
public abstract class HerobrineAdmissionMixin {
    @Inject(method = "addEntity", at = @At("HEAD"), cancellable = true)
    private void herobrine$checkIdentity(EntityAccess entity, boolean loaded,
                                         CallbackInfoReturnable<Boolean> cir) {
        // Only Herobrine entities whose level is a ServerLevel are checked, and every other entity
        // is left to the vanilla add.
        if (entity instanceof HerobrineEntity herobrine
                && herobrine.level() instanceof ServerLevel level) {
            if (!HerobrineAdmission.accepts(herobrine, level)) {
                // Setting a return value in a cancellable HEAD injection cancels the add, so the
                // entity is not added and the caller sees false.
                cir.setReturnValue(false);
            } else {
                HerobrineWorldState.get(level.getServer()).reserve(herobrine);
            }
        }
    }

    @Inject(method = "addEntity", at = @At("RETURN"))
    private void herobrine$commitIdentity(EntityAccess entity, boolean loaded,
                                          CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof HerobrineEntity herobrine
                && herobrine.level() instanceof ServerLevel level) {
            // The add's result is passed along so finishAdmission can settle the reservation made
            // at HEAD.
            HerobrineWorldState.get(level.getServer())
                    .finishAdmission(herobrine, cir.getReturnValueZ());
        }
    }
}
