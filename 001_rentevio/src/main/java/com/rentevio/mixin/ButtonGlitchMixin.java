/*
 * Shifts and decorates buttons while a menu glitch is active. At the start of each render-state
 * extraction it asks MenuGlitch for a pattern for this button at the current millisecond time and,
 * if there is one, pushes a pose matrix translated by the pattern's offset. At return it draws the
 * glitch overlay, pops the matrix and clears the pattern. The field carries the pattern from the
 * HEAD hook to the RETURN hook of the same call.
 */
package com.rentevio.mixin;

import com.rentevio.client.atmosphere.MenuGlitch;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.util.Util;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractButton.class)
public abstract class ButtonGlitchMixin {
    /**
     * Null means no glitch for the current call. It is reset at RETURN so the next call starts
     * without a leftover pattern.
     */
    @Unique private MenuGlitch.Pattern herobrine$pattern;

    @Inject(method = "extractWidgetRenderState", at = @At("HEAD"))
    private void herobrine$begin(GuiGraphicsExtractor g, int mx, int my, float delta, CallbackInfo ci) {
        AbstractButton button = (AbstractButton) (Object) this;
        herobrine$pattern = MenuGlitch.current(button, Util.getMillis());
        if (herobrine$pattern != null) {
            g.pose().pushMatrix();
            g.pose().translate(herobrine$pattern.dx(), herobrine$pattern.dy());
        }
    }

    // RETURN covers every method exit, so the translate pushed at HEAD is always popped.
    @Inject(method = "extractWidgetRenderState", at = @At("RETURN"))
    private void herobrine$end(GuiGraphicsExtractor g, int mx, int my, float delta, CallbackInfo ci) {
        // A null pattern means nothing was pushed at HEAD, so popping here would unbalance the
        // pose stack.
        if (herobrine$pattern == null) return;
        AbstractButton button = (AbstractButton) (Object) this;
        // The overlay is drawn before the pop, so it uses the same offset as the button itself.
        MenuGlitch.draw(g, button, herobrine$pattern);
        g.pose().popMatrix();
        herobrine$pattern = null;
    }
}
