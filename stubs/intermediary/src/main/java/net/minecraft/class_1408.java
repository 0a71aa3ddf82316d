// Stand-in for Minecraft's EntityNavigation (intermediary class_1408): walks a mob in a straight line to a point or entity (no path finding), jumping one-block steps; not the game.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_1297 targetEntity;
    private class_243 target;
    private double speed;

    public class_1408(class_1308 mob) { this.mob = mob; }

    public boolean method_6335(class_1297 entity, double speed) {
        targetEntity = entity;
        target = entity.method_19538();
        this.speed = speed;
        return true;
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        targetEntity = null;
        target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public void method_6340() { target = null; targetEntity = null; }
    public boolean method_6357() { return target == null; }
    public class_243 target() { return target; }

    /** One step: horizontal velocity towards the target at speed times the movement-speed attribute; done within half a block. */
    public void method_6360() {
        if (target == null) return;
        if (targetEntity != null) {
            if (!targetEntity.method_5805()) { method_6340(); return; }
            target = targetEntity.method_19538();
        }
        double dx = target.field_1352 - mob.method_23317(), dz = target.field_1350 - mob.method_23321();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.5) { method_6340(); return; }
        double v = Math.min(dist, speed * mob.method_26825(class_5134.field_23719));
        class_243 vel = mob.method_18798();
        double vy = mob.horizontalCollision && mob.field_5952 ? 0.42 : vel.field_1351;
        mob.method_18800(dx / dist * v, vy, dz / dist * v);
        mob.method_36456((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90));
    }
}
