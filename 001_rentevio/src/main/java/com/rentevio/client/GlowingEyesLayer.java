/*
 * Draws a second pass of the parent humanoid model's head with a separate eyes texture, on top of
 * the base skin; HerobrineRenderer attaches it as a layer.
 */
package com.rentevio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

/**
 * Render layer that overlays a glowing-eye texture on the head of the model.
 */
public class GlowingEyesLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private static final Identifier EYES_TEXTURE = Identifier.fromNamespaceAndPath("herobrine", "textures/entity/herobrine_eyes.png");

    public GlowingEyesLayer(RenderLayerParent<T, M> pRenderer) {
        super(pRenderer);
    }

    @Override
    public void render(PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, T pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTick, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
        // The eyes render type, which vanilla also uses for spider and enderman eyes, draws the
        // texture translucent and at full brightness, unaffected by world light.
        VertexConsumer consumer = pBuffer.getBuffer(RenderType.eyes(EYES_TEXTURE));
        // The parent model is already posed for this frame, so the redrawn head follows the
        // current head yaw and pitch; only the head part is drawn, not the body.
        M model = this.getParentModel();

    // Render the head with the eyes texture and no overlay tint
    model.head.render(pPoseStack, consumer, pPackedLight, OverlayTexture.NO_OVERLAY, 1.0f, 1.0f, 1.0f, 1.0f);
    }
}
