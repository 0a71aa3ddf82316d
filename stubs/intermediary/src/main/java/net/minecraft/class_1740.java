// Stand-in for Minecraft's ArmorMaterials (intermediary class_1740): the armour material 003 uses; not the game.
package net.minecraft;

import java.util.Map;

public final class class_1740 {
    private class_1740() {}

    public static final class_6880<class_1741> field_21977 = class_6880.method_40223(new class_1741(Map.of(
        class_1738.class_8051.field_41937, 3, class_1738.class_8051.field_41936, 6,
        class_1738.class_8051.field_41935, 8, class_1738.class_8051.field_41934, 3), 15, 3.0f, 0.1f));
}
