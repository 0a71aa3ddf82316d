// Stand-in for Minecraft's MobEntity (intermediary class_1308): goal and target selectors, navigation, look control, target and despawn rules; not the game.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected int field_6194;
    protected final class_1408 field_6189;
    protected final class_1333 field_6206;
    private class_1309 target;
    private boolean persistent;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        field_6189 = new class_1408(this);
        field_6206 = new class_1333(this);
        if (world != null && !world.field_9236) method_5959();
    }

    public static class_5132.class_5133 method_26828() { return method_26827().method_26868(class_5134.field_23717, 16.0).method_26867(class_5134.field_23722); }

    protected void method_5959() {}

    public class_1408 method_5942() { return field_6189; }
    public class_1333 method_5988() { return field_6206; }
    public class_1355 goalSelector() { return field_6201; }
    public class_1355 targetSelector() { return field_6185; }
    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }
    public boolean method_17326() { return persistent; }
    public void method_5971() { persistent = true; }
    public boolean method_5974(double distanceSquared) { return true; }
    public boolean method_23734() { return true; }

    /** Hits the target with this mob's attack damage. */
    public boolean method_6121(class_1297 target) {
        // Only damage is dealt. The game's attack also applies knockback and weapon enchantment
        // effects.
        return target.method_5643(method_48923().method_48812(this), (float) method_26825(class_5134.field_23721));
    }

    /** Every other tick the selectors re-evaluate; in between only goals that ask to run every tick are ticked. */
    @Override
    protected void tickNewAi() {
        if (method_37908().field_9236 || method_29504()) return;
        if ((field_6012 + method_5628()) % 2 != 0 && field_6012 > 1) {
            field_6185.method_6274(false);
            field_6201.method_6274(false);
        } else {
            field_6185.method_6275();
            field_6201.method_6275();
        }
        // Only navigation ticks here. The game also ticks the mob's move, look and jump controls
        // on every tick.
        field_6189.method_6360();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PersistenceRequired", persistent);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        persistent = nbt.method_10577("PersistenceRequired");
    }
}
