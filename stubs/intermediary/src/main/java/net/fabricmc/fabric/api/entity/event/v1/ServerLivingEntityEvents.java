// Stand-in for Fabric API's ServerLivingEntityEvents: ALLOW_DEATH, asked by the stand-in LivingEntity before it dies (false keeps it alive); not Fabric API.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    private ServerLivingEntityEvents() {}

    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(AllowDeath.class, ls -> (entity, source, amount) -> {
        for (AllowDeath l : ls) if (!l.allowDeath(entity, source, amount)) return false;
        return true;
    });

    @FunctionalInterface
    public interface AllowDeath { boolean allowDeath(class_1309 entity, class_1282 damageSource, float damageAmount); }
}
