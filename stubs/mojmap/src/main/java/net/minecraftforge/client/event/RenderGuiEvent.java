// Stand-in for Forge's RenderGuiEvent: fired after the HUD is drawn, with the graphics to draw more; not Forge.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public abstract class RenderGuiEvent {
    private final GuiGraphicsExtractor guiGraphics;
    private final Window window;

    protected RenderGuiEvent(GuiGraphicsExtractor guiGraphics, Window window) {
        this.guiGraphics = guiGraphics;
        this.window = window;
    }

    public GuiGraphicsExtractor getGuiGraphics() {
        return guiGraphics;
    }

    public Window getWindow() {
        return window;
    }

    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphicsExtractor guiGraphics, Window window) {
            super(guiGraphics, window);
        }
    }
}
