/*
 * Client entry point that registers the Herobrine entity's model layer and renderer, then sets up
 * the client controls, atmosphere, world manager and mod settings screens.
 */
package com.rentevio.client;

import com.rentevio.client.atmosphere.Atmosphere;
import com.rentevio.client.control.ClientBrainControls;
import com.rentevio.client.world.ModSettingsScreen;
import com.rentevio.client.world.WorldManagerScreen;
import com.rentevio.entity.HerobrineEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.renderer.entity.EntityRenderers;

public class HerobrineModClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// The model layer is registered alongside the renderer that uses HerobrineRenderer.LAYER.
		ModelLayerRegistry.registerModelLayer(HerobrineRenderer.LAYER, HerobrineRenderer::createLayer);
		EntityRenderers.register(HerobrineEntities.HEROBRINE, HerobrineRenderer::new);
		ClientBrainControls.initialize();
		Atmosphere.initialize();
		WorldManagerScreen.initialize();
		ModSettingsScreen.initialize();
	}
}
