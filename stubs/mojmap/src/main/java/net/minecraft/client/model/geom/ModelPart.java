// Stand-in for Minecraft's ModelPart: a named part of an entity model with child parts; rendering hands each part to the buffer.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    private final String name;
    private final Map<String, ModelPart> children;
    public boolean visible = true;

    public ModelPart(String name, Map<String, ModelPart> children) {
        this.name = name;
        this.children = children;
    }

    public ModelPart getChild(String child) {
        ModelPart part = children.get(child);
        if (part == null) throw new NoSuchElementException("Can't find part " + child);
        return part;
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        if (!visible) return;
        // Leaf parts report their name instead of cube vertices, and no part moves the pose as
        // Minecraft's parts do.
        if (children.isEmpty()) consumer.part(name, light, overlay, red, green, blue, alpha);
        for (ModelPart child : children.values()) child.render(pose, consumer, light, overlay, red, green, blue, alpha);
    }
}
