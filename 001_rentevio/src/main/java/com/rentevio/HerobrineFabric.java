package com.rentevio;

import com.rentevio.ai.runtime.ServerRuntimeBootstrap;
import com.rentevio.entity.HerobrineEntities;
import com.rentevio.learning.DreamDirector;
import com.rentevio.learning.LearningDirector;
import com.rentevio.network.BrainNetworking;
import com.rentevio.sound.HerobrineSounds;
import com.rentevio.world.HerobrineWorldState;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric entry point. The three registering classes run first, before the registries freeze;
 * the payload types are registered before any client entrypoint binds its receivers.
 */
public class HerobrineFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        HerobrineSounds.initialize();
        HerobrineEntities.initialize();
        HerobrineWorldState.initialize();
        BrainNetworking.initialize();
        LearningDirector.initialize();
        DreamDirector.initialize();
        ServerRuntimeBootstrap.initialize();
    }
}
