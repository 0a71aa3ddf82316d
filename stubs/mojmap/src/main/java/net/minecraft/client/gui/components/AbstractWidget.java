// Stand-in for Minecraft's AbstractWidget: a screen widget with its bounds, label, tooltip, hover state and visible and active flags.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean active = true;
    public boolean visible = true;
    protected int x, y, width, height;
    protected boolean isHovered;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }

    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getRight() { return x + width; }

    public int getBottom() { return y + height; }

    public boolean isHovered() { return isHovered; }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Only visibility is checked here, unlike Minecraft, whose widget must also be active.
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** Notes whether the mouse is over it, then draws it if visible, with its tooltip by the mouse while hovered. */
    public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        isHovered = isMouseOver(mouseX, mouseY);
        if (visible) extractWidgetRenderState(graphics, mouseX, mouseY, delta);
        if (isHovered && tooltip != null) graphics.text(Minecraft.getInstance().font, tooltip.message(), mouseX + 12, mouseY - 12, 0xffffffff);
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any mouse button counts and no click sound plays, unlike Minecraft, which takes only
        // valid buttons and plays the press sound.
        if (!active || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    public void onClick(double mouseX, double mouseY) {
    }
}
