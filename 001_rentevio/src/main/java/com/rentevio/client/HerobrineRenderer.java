package com.rentevio.client;

import com.rentevio.entity.HerobrineEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the Herobrine entity using the vanilla PlayerModel and applies a
 * glowing-eyes overlay layer.
 */
public class HerobrineRenderer extends MobRenderer<HerobrineEntity, PlayerModel<HerobrineEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("herobrine", "textures/entity/herobrine.png");

    public HerobrineRenderer(EntityRendererProvider.Context context) {
        // The trailing 0.5 is the shadow radius passed to MobRenderer.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        // The eyes layer is added after the base model, so it draws over the skin each frame.
        this.m_115326_(new GlowingEyesLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(HerobrineEntity entity) {
        // Every instance shares one skin, and the entity argument is not consulted.
        return TEXTURE;
    }
}
