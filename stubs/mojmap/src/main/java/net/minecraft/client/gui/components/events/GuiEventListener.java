// Stand-in for Minecraft's GuiEventListener: anything on a screen that takes mouse and keyboard input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    default boolean charTyped(char character) { return false; }
}
