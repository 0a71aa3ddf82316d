// Stand-in for Minecraft's ActiveTargetGoal (intermediary class_1400): picks the nearest living entity of a class within follow range (seen, if asked) as the target; not the game.
package net.minecraft;

import java.util.Comparator;
import java.util.EnumSet;

public class class_1400<T extends class_1309> extends class_1352 {
    protected final class_1308 mob;
    private final Class<T> targetClass;
    private final boolean checkVisibility;
    private T target;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this.mob = mob;
        this.targetClass = targetClass;
        this.checkVisibility = checkVisibility;
        method_6265(EnumSet.of(class_4134.field_18408));
    }

    private double range() { return mob.method_26825(class_5134.field_23717); }

    @Override
    public boolean method_6264() {
        if (mob.method_59922().method_43048(10) != 0) return false;
        double r = range();
        target = mob.method_37908().method_8390(targetClass, mob.method_5829().method_1009(r, 4, r),
                e -> e != mob && e.method_5805() && !(e instanceof class_1657 p && p.method_7337()) && (!checkVisibility || mob.method_6057(e)))
            .stream().min(Comparator.comparingDouble(mob::method_5858)).orElse(null);
        return target != null;
    }

    @Override public void method_6269() { mob.method_5980(target); }

    @Override
    public boolean method_6266() {
        class_1309 t = mob.method_5968();
        // Only life and follow range are checked. The game also drops a target that turns creative
        // or stays out of sight.
        return t != null && t.method_5805() && mob.method_5858(t) <= range() * range();
    }

    @Override public void method_6270() { mob.method_5980(null); target = null; }
}
