// Stand-in for Minecraft's PathNavigation: walks a mob straight towards a point or an entity (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        targetPos = null;
        speedModifier = speed;
        // Always true here; vanilla returns false when no path is found.
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null;
        targetPos = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    public void stop() {
        targetEntity = null;
        targetPos = null;
    }

    public boolean isDone() { return targetEntity == null && targetPos == null; }

    /** Sets the mob's horizontal motion towards the target at speed x movement speed blocks per tick. */
    public void tick() {
        if (targetEntity != null && (targetEntity.isRemoved() || targetEntity.level() != mob.level())) stop();
        if (isDone()) return;
        Vec3 target = targetEntity != null ? targetEntity.position() : targetPos;
        Vec3 offset = target.subtract(mob.position());
        double horizontal = offset.horizontalDistance();
        if (horizontal < (targetEntity != null ? 1.0 : 0.5)) {
            if (targetPos != null) stop();
            return;
        }
        double speed = Math.min(horizontal, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        Vec3 motion = mob.getDeltaMovement();
        // Motion is set directly through any blocks; vanilla follows a found path through the move
        // control.
        mob.setDeltaMovement(offset.x / horizontal * speed, motion.y, offset.z / horizontal * speed);
        mob.setYRot((float) Math.toDegrees(Math.atan2(offset.z, offset.x)) - 90.0F);
    }
}
