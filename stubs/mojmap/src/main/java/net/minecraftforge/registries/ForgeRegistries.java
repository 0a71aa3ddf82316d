// Stand-in for Forge's ForgeRegistries: the game's registries as Forge mods register into them; not Forge.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = IForgeRegistry.of(BuiltInRegistries.ENTITY_TYPE);

    private ForgeRegistries() {
    }
}
