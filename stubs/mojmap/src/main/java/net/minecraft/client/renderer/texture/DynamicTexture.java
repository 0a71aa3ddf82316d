// Stand-in for Minecraft's DynamicTexture: a texture built from an image in memory; upload keeps the image it would send to the GPU.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;
    private NativeImage uploaded;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
        upload();
    }

    public void setPixels(NativeImage pixels) {
        this.pixels = pixels;
    }

    public void upload() {
        uploaded = pixels;
    }

    /** The image last uploaded. */
    public NativeImage uploaded() {
        return uploaded;
    }
}
