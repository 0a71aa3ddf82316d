// Stand-in for Forge's EntityAttributeCreationEvent: on the mod bus, installs each mod entity type's attribute defaults; not Forge.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public class EntityAttributeCreationEvent {
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier map) {
        DefaultAttributes.put(type, map);
    }
}
