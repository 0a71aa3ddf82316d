// Stand-in for Fabric API's ServerLivingEntityEvents: fired by the stand-in damage path.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    /** After damage was applied: the amount before and after reductions, and whether a shield blocked it. */
    public static final Event<AfterDamage> AFTER_DAMAGE = EventFactory.createArrayBacked(AfterDamage.class,
            listeners -> (entity, source, base, taken, blocked) -> { for (AfterDamage l : listeners) l.afterDamage(entity, source, base, taken, blocked); });

    private ServerLivingEntityEvents() {}

    @FunctionalInterface
    public interface AfterDamage {
        void afterDamage(LivingEntity entity, DamageSource source, float baseDamageTaken, float damageTaken, boolean blocked);
    }
}
