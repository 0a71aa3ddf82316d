// Stand-in for Minecraft's SpawnEggItem (intermediary class_1826): an egg that makes an entity of its type; not the game.
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299<? extends class_1308> type;
    private final int primaryColor, secondaryColor;

    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public class_1299<?> method_8015() { return type; }
    public int method_8016(int tintIndex) { return tintIndex == 0 ? primaryColor : secondaryColor; }
}
