// Stand-in for Minecraft's ModelLayers: the vanilla model layers the mods bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation(Identifier.withDefaultNamespace("player"), "main");

    private ModelLayers() {
    }
}
