// Stand-in for Minecraft's AbstractButton: a widget that does something when pressed, drawn as a box with its centred label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Draws a plain coloured box, where Minecraft blits the button sprite for its state.
        graphics.fill(getX(), getY(), getRight(), getBottom(), !active ? 0xff303030 : isHovered() ? 0xff8080a0 : 0xff606060);
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, active ? 0xffffffff : 0xffa0a0a0);
    }
}
