// Stand-in for Minecraft's GuiGraphicsExtractor: takes the GUI's draw calls for a frame and lists each one; nothing is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /** One line per draw call, at its translated position, e.g. "fill 0 0 320 240 f0141920" or "text 12 19 fff1e5cb HEROBRINE". */
    public final List<String> drawn = new ArrayList<>();
    /** Every string drawn, in order. */
    public final List<String> texts = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() {
        return pose;
    }

    private String at(int x, int y) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        return Math.round(p.x) + " " + Math.round(p.y);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + at(x1, y1) + " " + at(x2, y2) + " " + Integer.toHexString(color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        drawn.add("fillGradient " + at(x1, y1) + " " + at(x2, y2) + " " + Integer.toHexString(colorFrom) + " " + Integer.toHexString(colorTo));
    }

    public void blit(Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add("blit " + texture + " " + at(x, y) + " " + u + " " + v + " " + width + " " + height + " " + textureWidth + " " + textureHeight);
    }

    /** The region uWidth x vHeight at u, v of the texture, scaled to width x height on screen. */
    public void blit(Identifier texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        drawn.add("blit " + texture + " " + at(x, y) + " " + at(x + width, y + height) + " " + u + " " + v + " " + uWidth + " " + vHeight + " " + textureWidth + " " + textureHeight);
    }

    public void text(Font font, String text, int x, int y, int color) {
        texts.add(text);
        drawn.add("text " + at(x, y) + " " + Integer.toHexString(color) + " " + text);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }
}
