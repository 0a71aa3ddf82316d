// Stand-in for Minecraft's FluidTags: the fluid tags the project checks.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.material.Fluid;

/**
 * Both keys build the fluid registry key inline.
 */
public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create(ResourceKey.<Fluid>createRegistryKey(Identifier.withDefaultNamespace("fluid")), Identifier.withDefaultNamespace("water"));
    public static final TagKey<Fluid> LAVA = TagKey.create(ResourceKey.<Fluid>createRegistryKey(Identifier.withDefaultNamespace("fluid")), Identifier.withDefaultNamespace("lava"));

    private FluidTags() {}
}
