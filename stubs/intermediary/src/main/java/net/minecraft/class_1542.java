// Stand-in for Minecraft's ItemEntity (intermediary class_1542): a dropped stack that falls and lasts 6000 ticks; not the game.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }
    public void method_6979(class_1799 stack) { this.stack = stack; }

    /**
     * Unlike the game's ItemEntity, this tick has no pickup delay, no pickup by players and no
     * merging with nearby item entities.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        method_18799(method_18798().method_1031(0, -0.04, 0));
        moveByVelocity();
        method_18799(method_18798().method_1021(field_5952 ? 0.5 : 0.98));
        if (field_6012 >= 6000 || stack.method_7960()) method_31472();
    }
}
