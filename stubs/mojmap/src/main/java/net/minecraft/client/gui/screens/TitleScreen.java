// Stand-in for Minecraft's TitleScreen: the main menu over the six-face panorama; Singleplayer opens the integrated world.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }

    @Override
    protected void init() {
        // Only one button is offered; Minecraft's Singleplayer opens the world list, while this
        // one joins the world named World at once.
        addRenderableWidget(Button.builder(Component.literal("Singleplayer"), button -> minecraft.joinSingleplayer("World"))
                .bounds(width / 2 - 100, height / 4 + 48, 200, 20).build());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (int face = 0; face < 6; face++) {
            graphics.blit(Identifier.withDefaultNamespace("textures/gui/title/background/panorama_" + face + ".png"), 0, 0, 0, 0, width, height, 256, 256);
        }
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
