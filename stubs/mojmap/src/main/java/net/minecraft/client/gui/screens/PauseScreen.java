// Stand-in for Minecraft's PauseScreen: the game menu opened by Escape in a world, to go back or save and quit to the title.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) {
        super(Component.literal(showPauseMenu ? "Game Menu" : "Game Paused"));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Back to Game"), button -> minecraft.gui.setScreen(null))
                .bounds(width / 2 - 102, height / 4 + 24 - 16, 204, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Save and Quit to Title"), button -> minecraft.disconnect())
                .bounds(width / 2 - 102, height / 4 + 120 - 16, 204, 20).build());
    }
}
