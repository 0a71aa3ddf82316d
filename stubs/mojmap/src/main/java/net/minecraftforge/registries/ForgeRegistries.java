// Stand-in for Forge's ForgeRegistries: the registries Forge mods register into; not Forge.
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = IForgeRegistry.create();

    private ForgeRegistries() {
    }
}
