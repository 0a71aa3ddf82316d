// Stand-in for Minecraft's BlockSoundGroup (intermediary class_2498): the sounds a block makes; not the game.
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11529 = new class_2498(), field_11531 = new class_2498(), field_11533 = new class_2498(),
        field_11535 = new class_2498(), field_11537 = new class_2498(), field_11543 = new class_2498(), field_11544 = new class_2498(),
        field_11547 = new class_2498(), field_17734 = new class_2498(), field_22143 = new class_2498(), field_22149 = new class_2498(),
        field_27197 = new class_2498(), field_29033 = new class_2498();

    private class_2498() {}
}
