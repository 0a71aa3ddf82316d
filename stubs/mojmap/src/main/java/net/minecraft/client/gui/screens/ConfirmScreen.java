// Stand-in for Minecraft's ConfirmScreen: a question with Yes and No; the answer (No on Escape) goes to the callback.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    private final Callback callback;
    private final Component message;

    public ConfirmScreen(Callback callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Yes"), button -> callback.accept(true)).bounds(width / 2 - 155, height / 6 + 96, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("No"), button -> callback.accept(false)).bounds(width / 2 + 5, height / 6 + 96, 150, 20).build());
    }

    @Override
    public boolean keyPressed(int key) {
        if (key != KEY_ESCAPE) return false;
        callback.accept(false);
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.centeredText(font, title, width / 2, 70, 0xffffffff);
        // The message is drawn as one unwrapped line, where Minecraft wraps it over several lines.
        graphics.centeredText(font, message, width / 2, 90, 0xffffffff);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @FunctionalInterface
    public interface Callback {
        void accept(boolean confirmed);
    }
}
