// Stand-in for Minecraft's LightningEntity (intermediary class_1538): a strike that hurts living entities within 3 blocks unless cosmetic, then vanishes; not the game.
package net.minecraft;

public class class_1538 extends class_1297 {
    private boolean cosmetic;

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) { super(type, world); }

    public void method_29498(boolean cosmetic) { this.cosmetic = cosmetic; }
    public boolean cosmetic() { return cosmetic; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6012 == 1 && !cosmetic && !method_37908().field_9236) {
            for (class_1309 e : method_37908().method_8390(class_1309.class, method_5829().method_1009(3, 6, 3), e -> true)) {
                e.method_5643(method_48923().method_48797(), 5.0f);
                e.method_5639(8);
            }
        }
        if (field_6012 >= 2) method_31472();
    }
}
