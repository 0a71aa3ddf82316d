// Stand-in for Minecraft's DrawContext (intermediary class_332): records the strings and rectangles a screen draws instead of drawing; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** What would have been drawn, in order. */
    public final List<DrawnText> texts = new ArrayList<>();
    public final List<int[]> rectangles = new ArrayList<>();

    public record DrawnText(String text, int x, int y, int color) {}

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        texts.add(new DrawnText(text.getString(), centerX - renderer.method_27525(text) / 2, y, color));
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        texts.add(new DrawnText(text.getString(), x, y, color));
        return x + renderer.method_27525(text);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) { rectangles.add(new int[] { x1, y1, x2, y2, color }); }
}
