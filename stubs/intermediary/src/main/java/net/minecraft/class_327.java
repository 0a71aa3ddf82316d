// Stand-in for Minecraft's TextRenderer (intermediary class_327): measures text at 6 pixels a character, 9 high; not the game.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) { return text.length() * 6; }
    public int method_27525(class_2561 text) { return method_1727(text.getString()); }
}
