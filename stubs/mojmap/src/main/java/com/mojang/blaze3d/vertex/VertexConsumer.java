// Stand-in for Blaze3D's VertexConsumer: takes a model part to draw (a recording buffer lists it); not a GPU buffer.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void part(String name, int packedLight, int packedOverlay, float red, float green, float blue, float alpha);
}
