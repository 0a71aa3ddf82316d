// Stand-in for Minecraft's HostileEntity (intermediary class_1588): a monster, with the hostile attribute set; not the game.
package net.minecraft;

public abstract class class_1588 extends class_1308 {
    protected class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        field_6194 = 5;
    }

    public static class_5132.class_5133 method_26918() { return method_26828().method_26867(class_5134.field_23721); }
}
