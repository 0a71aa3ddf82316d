// Stand-in for Minecraft's LookControl: turns a mob towards a point, limited per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Vec3 wanted;
    private float yMaxRotSpeed, xMaxRotAngle;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        setLookAt(entity.getEyePosition(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(Vec3 target, float yMaxRotSpeed, float xMaxRotAngle) {
        wanted = target;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
    }

    public boolean isLookingAtTarget() { return wanted != null; }

    public void tick() {
        if (wanted == null) return;
        Vec3 eye = mob.getEyePosition();
        double dx = wanted.x - eye.x, dy = wanted.y - eye.y, dz = wanted.z - eye.z;
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        // This stub turns the body yaw. Vanilla turns the head yaw and, with no target, eases the
        // head back towards the body.
        mob.setYRot(mob.getYRot() + Math.clamp(wrap(yaw - mob.getYRot()), -yMaxRotSpeed, yMaxRotSpeed));
        mob.setXRot(mob.getXRot() + Math.clamp(wrap(pitch - mob.getXRot()), -xMaxRotAngle, xMaxRotAngle));
        wanted = null;
    }

    private static float wrap(float degrees) {
        float value = degrees % 360.0F;
        return value >= 180.0F ? value - 360.0F : value < -180.0F ? value + 360.0F : value;
    }
}
