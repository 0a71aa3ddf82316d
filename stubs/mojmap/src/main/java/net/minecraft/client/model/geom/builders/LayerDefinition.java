// Stand-in for Minecraft's LayerDefinition: a mesh with its texture size, baked into a root part holding the mesh's parts.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;

public final class LayerDefinition {
    private final MeshDefinition mesh;

    private LayerDefinition(MeshDefinition mesh) {
        this.mesh = mesh;
    }

    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh);
    }

    public ModelPart bakeRoot() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        for (String name : mesh.parts) parts.put(name, new ModelPart(name, Map.of()));
        return new ModelPart("root", parts);
    }
}
