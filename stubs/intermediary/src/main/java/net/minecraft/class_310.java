// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the open screen and the text renderer, for the stand-in client; not the game.
package net.minecraft;

public class class_310 {
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private final int width, height;

    public class_310(int width, int height) { this.width = width; this.height = height; }

    /** Opens the screen (laid out at the window size), or none. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }
}
