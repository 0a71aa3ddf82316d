/*
 * Draws the entity with the vanilla player model, one fixed skin texture, a 0.5 shadow radius, and
 * the glowing-eyes layer on top.
 */
package com.rentevio.client;

import com.rentevio.entity.HerobrineEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/**
 * Renders the Herobrine entity using the vanilla PlayerModel and applies a
 * glowing-eyes overlay layer.
 */
public class HerobrineRenderer extends MobRenderer<HerobrineEntity, PlayerModel<HerobrineEntity>> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("herobrine", "textures/entity/herobrine.png");
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Identifier.fromNamespaceAndPath("herobrine", "herobrine"), "main");

    /**
     * Builds a player mesh with wide (non-slim) arms and no inflation, sized for a 64×64 texture.
     */
    public static LayerDefinition createLayer() {
        return LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64);
    }

    public HerobrineRenderer(EntityRendererProvider.Context context) {
        // The false argument selects wide arms, matching the mesh in createLayer; 0.5f is the
        // shadow radius in blocks.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
        // Layers run after the base model, so the eyes draw over the skin.
        this.addLayer(new GlowingEyesLayer<>(this));
    }

    @Override
    public Identifier getTextureLocation(HerobrineEntity entity) {
        // The entity argument is ignored, so every instance shares one skin.
        return TEXTURE;
    }
}
