package com.rentevio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Render layer that overlays a glowing-eye texture on the head of the model.
 */
public class GlowingEyesLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    /**
     * Only the head is drawn with this texture, so its UV layout must match the head region of the
     * skin texture.
     */
    private static final ResourceLocation EYES_TEXTURE = new ResourceLocation("herobrine", "textures/entity/herobrine_eyes.png");

    public GlowingEyesLayer(RenderLayerParent<T, M> pRenderer) {
        super(pRenderer);
    }

    @Override
    public void m_6494_(PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, T pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTick, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
        // A buffer is fetched on every call for this texture's render type, and the packed light
        // is passed through unchanged.
        VertexConsumer consumer = pBuffer.m_6299_(RenderType.m_110488_(EYES_TEXTURE));
        M model = this.m_117386_();

    // Render the head with the eyes texture and no overlay tint
    model.f_102808_.m_104306_(pPoseStack, consumer, pPackedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
    }
}
