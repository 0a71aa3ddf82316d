// Stand-in for Minecraft's MeleeAttackGoal (intermediary class_1366): walk to the target and hit it when in reach, every 20 ticks; not the game.
package net.minecraft;

import java.util.EnumSet;

public class class_1366 extends class_1352 {
    protected final class_1308 mob;
    private final double speed;
    private final boolean pauseWhenMobIdle;
    private int cooldown;

    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
        this.pauseWhenMobIdle = pauseWhenMobIdle;
        method_6265(EnumSet.of(class_4134.field_18405, class_4134.field_18406));
    }

    /**
     * Starts whenever a live target is set. The game also needs a path to the target or the target
     * already in reach.
     */
    @Override public boolean method_6264() { class_1309 t = mob.method_5968(); return t != null && t.method_5805(); }
    @Override public boolean method_6266() { return method_6264() && (pauseWhenMobIdle || !mob.method_5942().method_6357()); }
    @Override public void method_6269() { mob.method_5942().method_6335(mob.method_5968(), speed); cooldown = 0; }
    @Override public void method_6270() { mob.method_5942().method_6340(); }
    @Override public boolean method_38846() { return true; }

    @Override
    public void method_6268() {
        class_1309 t = mob.method_5968();
        if (t == null) return;
        mob.method_5988().method_6226(t, 30, 30);
        mob.method_5942().method_6335(t, speed);
        cooldown = Math.max(cooldown - 1, 0);
        double reach = mob.method_17681() * 2.0 * mob.method_17681() * 2.0 + t.method_17681();
        if (cooldown <= 0 && mob.method_5858(t) <= reach) {
            cooldown = 20;
            mob.method_6121(t);
        }
    }
}
