// Stand-in for Fabric API's ServerWorldEvents: called by the stand-in server when it loads or unloads a world; not Fabric API.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class ServerWorldEvents {
    private ServerWorldEvents() {}

    public static final Event<Load> LOAD = EventFactory.createArrayBacked(Load.class, ls -> (server, world) -> { for (Load l : ls) l.onWorldLoad(server, world); });
    public static final Event<Unload> UNLOAD = EventFactory.createArrayBacked(Unload.class, ls -> (server, world) -> { for (Unload l : ls) l.onWorldUnload(server, world); });

    @FunctionalInterface
    public interface Load { void onWorldLoad(MinecraftServer server, class_3218 world); }

    @FunctionalInterface
    public interface Unload { void onWorldUnload(MinecraftServer server, class_3218 world); }
}
