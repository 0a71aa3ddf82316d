// Stand-in for Minecraft's GuiGraphicsExtractor: takes the GUI's draw calls for a frame and lists each one; nothing is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    /** One line per draw call, e.g. "fillGradient 0 0 320 240 78b00000 78b00000". */
    public final List<String> drawn = new ArrayList<>();

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        drawn.add("fillGradient " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + Integer.toHexString(colorFrom) + " " + Integer.toHexString(colorTo));
    }

    public void blit(Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add("blit " + texture + " " + x + " " + y + " " + u + " " + v + " " + width + " " + height + " " + textureWidth + " " + textureHeight);
    }
}
