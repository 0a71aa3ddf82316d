// Stand-in for Minecraft's MapColor (intermediary class_3620): a block's colour on maps; not the game.
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_16008 = new class_3620(0), field_15977 = new class_3620(1), field_15978 = new class_3620(2),
        field_15979 = new class_3620(3), field_15984 = new class_3620(4), field_15996 = new class_3620(5), field_16004 = new class_3620(6),
        field_16009 = new class_3620(7), field_16012 = new class_3620(8), field_16014 = new class_3620(9), field_16023 = new class_3620(10),
        field_25706 = new class_3620(11);
    public final int id;

    private class_3620(int id) { this.id = id; }
}
