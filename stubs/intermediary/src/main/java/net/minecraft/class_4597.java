// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597): records each model drawn with its layer and transform instead of drawing; not the game.
package net.minecraft;

import org.joml.Matrix4f;

import java.util.ArrayList;
import java.util.List;

public class class_4597 {
    /** What would have been drawn, in order. */
    public final List<Draw> draws = new ArrayList<>();

    public record Draw(class_1297 entity, class_1921 layer, Matrix4f pose, int light) {}
}
