// Stand-in for Minecraft's MeshDefinition: the names of a model's parts (the cubes' sizes are not kept).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public final class MeshDefinition {
    final List<String> parts = new ArrayList<>();

    public MeshDefinition addPart(String name) {
        parts.add(name);
        return this;
    }
}
