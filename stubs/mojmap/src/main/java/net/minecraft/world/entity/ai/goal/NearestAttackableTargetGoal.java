// Stand-in for Minecraft's NearestAttackableTargetGoal: picks the nearest visible entity of a class within follow range.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;

    /**
     * This stub ignores mustSee and always requires line of sight; vanilla honours the flag and
     * searches only on random ticks.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        T found = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4, range),
                e -> e.isAlive() && !e.isSpectator() && !(e instanceof Player p && p.getAbilities().invulnerable) && mob.hasLineOfSight(e))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        if (found == null) return false;
        mob.setTarget(found);
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return target != null && target.isAlive() && !target.isSpectator() && target.level() == mob.level() && mob.distanceToSqr(target) <= range * range;
    }

    @Override public void stop() { mob.setTarget(null); }
}
