// Stand-in for Minecraft's AbstractTexture: a texture the texture manager can hold; no GPU side.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
}
