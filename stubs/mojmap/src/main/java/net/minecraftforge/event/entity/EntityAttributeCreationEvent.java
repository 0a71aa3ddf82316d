// Stand-in for Forge's EntityAttributeCreationEvent: collects each mod entity type's attribute set on the mod bus; not Forge.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class EntityAttributeCreationEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier map) {
        if (attributes.putIfAbsent(type, map) != null) throw new IllegalStateException("Duplicate attributes for " + type);
    }

    /** What the mods put, for the launcher to install as the types' defaults. */
    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes() {
        return attributes;
    }
}
