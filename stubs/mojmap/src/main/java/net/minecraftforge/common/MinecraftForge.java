// Stand-in for Forge's MinecraftForge: the game-event bus that @Mod.EventBusSubscriber classes join; not Forge.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = IEventBus.create();

    private MinecraftForge() {
    }
}
