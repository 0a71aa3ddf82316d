// Stand-in for Minecraft's RenderType: names how a textured shape would be drawn; nothing is drawn.
package net.minecraft.client.renderer;

import net.minecraft.resources.Identifier;

public final class RenderType {
    private final String name;
    private final Identifier texture;

    private RenderType(String name, Identifier texture) {
        this.name = name;
        this.texture = texture;
    }

    /** Full-bright, additive: glowing eyes. */
    public static RenderType eyes(Identifier texture) {
        return new RenderType("eyes", texture);
    }

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
