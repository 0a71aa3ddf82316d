// Stand-in for Minecraft's Gui: the open screen and the in-game HUD (Fabric's HUD elements in order, the chat among them).
package net.minecraft.client.gui;

import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /** Shows the screen (built at the window's size); null closes it, or shows the title screen when no world is open. */
    public void setScreen(Screen next) {
        if (next == null && minecraft.level == null) next = new TitleScreen();
        screen = next;
        if (next != null) next.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
    }

    /** The HUD of a world: every registered element in order. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        HudElementRegistry.elements().forEach(element -> element.extractRenderState(graphics, delta));
    }

    /** The vanilla chat element: the player's last ten messages, newest at the bottom. */
    public void extractChat(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        if (!(minecraft.player instanceof ServerPlayer player)) return;
        List<Component> messages = List.copyOf(player.messages);
        List<Component> shown = messages.subList(Math.max(0, messages.size() - 10), messages.size());
        int y = minecraft.getWindow().getGuiScaledHeight() - 40 - shown.size() * 9;
        for (Component message : shown) {
            graphics.text(minecraft.font, message, 4, y, 0xffffffff);
            y += 9;
        }
    }
}
