// Stand-in for Minecraft's SmallFireballEntity (intermediary class_1677): flies straight; hitting a living entity deals 5 fire damage, hitting a block ends it; not the game.
package net.minecraft;

public class class_1677 extends class_1297 {
    private class_1297 owner;

    public class_1677(class_1299<? extends class_1677> type, class_1937 world) { super(type, world); method_5875(true); }

    public class_1677(class_1937 world, double x, double y, double z, class_243 velocity) {
        this(class_1299.field_6049, world);
        method_5814(x, y, z);
        method_18799(velocity);
    }

    public void method_7432(class_1297 owner) { this.owner = owner; }
    public class_1297 method_24921() { return owner; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) return;
        for (class_1309 e : method_37908().method_8390(class_1309.class, method_5829().method_989(method_18798().field_1352, method_18798().field_1351, method_18798().field_1350).method_1014(0.3), e -> e != owner)) {
            e.method_5643(method_48923().method_48805(this, owner), 5.0f);
            e.method_5639(5);
            method_31472();
            return;
        }
        class_243 v = method_18798();
        moveByVelocity();
        // Hitting a block only discards the fireball here; the game's small fireball can also set
        // fire beside the block it hits.
        if (!method_18798().equals(v) || field_6012 > 200) method_31472();
    }
}
