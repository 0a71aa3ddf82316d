// Stand-in for Minecraft's MultiBufferSource: hands out a buffer per render type; the recording one lists each part drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Appends "renderType part light overlay r g b a" to {@link #drawn} for every part drawn. */
    final class Recording implements MultiBufferSource {
        public final List<String> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return (name, light, overlay, r, g, b, a) ->
                    drawn.add(type + " " + name + " " + light + " " + overlay + " " + r + " " + g + " " + b + " " + a);
        }
    }
}
