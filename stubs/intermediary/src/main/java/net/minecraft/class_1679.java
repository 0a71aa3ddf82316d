// Stand-in for Minecraft's SpectralArrowEntity (intermediary class_1679): an arrow with an owner and base damage that flies, falls and hurts what it hits; not the game.
package net.minecraft;

public class class_1679 extends class_1297 {
    private class_1297 owner;
    private double damage = 2.0;
    private boolean inGround;

    public class_1679(class_1299<? extends class_1679> type, class_1937 world) { super(type, world); }

    public void method_7432(class_1297 owner) { this.owner = owner; }
    public class_1297 method_24921() { return owner; }
    public double method_7448() { return damage; }
    public void method_7438(double damage) { this.damage = damage; }
    public boolean inGround() { return inGround; }

    /** Damage is the speed times the base damage, rounded up. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (inGround || method_37908().field_9236) { if (field_6012 > 1200) method_31472(); return; }
        class_243 v = method_18798();
        for (class_1309 e : method_37908().method_8390(class_1309.class, method_5829().method_989(v.field_1352, v.field_1351, v.field_1350).method_1014(0.3), e -> e != owner)) {
            e.method_5643(new class_1282("arrow", this, owner, false, false), (float) Math.ceil(v.method_1033() * damage));
            e.method_6092(new class_1293(class_1294.field_5912, 200, 0));
            method_31472();
            return;
        }
        moveByVelocity();
        if (!method_18798().equals(v)) { inGround = true; method_18799(class_243.field_1353); return; }
        method_18800(v.field_1352 * 0.99, v.field_1351 * 0.99 - 0.05, v.field_1350 * 0.99);
    }
}
