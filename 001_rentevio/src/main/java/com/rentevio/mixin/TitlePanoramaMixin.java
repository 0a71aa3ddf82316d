package com.rentevio.mixin;

import com.rentevio.client.atmosphere.TitlePanoramaVariants;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(TitleScreen.class)
public abstract class TitlePanoramaMixin {
    // Each panorama face the title screen draws passes through the variant chosen for this run.
    @ModifyArg(method = "extractRenderState", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blit(Lnet/minecraft/resources/Identifier;IIFFIIII)V"))
    private Identifier herobrine$face(Identifier face) {
        return TitlePanoramaVariants.resolve(face);
    }
}
