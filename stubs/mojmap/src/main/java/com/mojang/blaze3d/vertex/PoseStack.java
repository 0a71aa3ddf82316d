// Stand-in for Blaze3D's PoseStack: handed through the render calls; holds no transform, as nothing here is really drawn.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
