// Stand-in for Fabric API's ServerLifecycleEvents: fired by the stand-in server as it starts and stops.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

/**
 * Only the four start and stop events are declared here; Fabric API's class also has data pack
 * reload events.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING = EventFactory.createArrayBacked(ServerStarting.class,
            listeners -> server -> { for (ServerStarting l : listeners) l.onServerStarting(server); });
    public static final Event<ServerStarted> SERVER_STARTED = EventFactory.createArrayBacked(ServerStarted.class,
            listeners -> server -> { for (ServerStarted l : listeners) l.onServerStarted(server); });
    public static final Event<ServerStopping> SERVER_STOPPING = EventFactory.createArrayBacked(ServerStopping.class,
            listeners -> server -> { for (ServerStopping l : listeners) l.onServerStopping(server); });
    public static final Event<ServerStopped> SERVER_STOPPED = EventFactory.createArrayBacked(ServerStopped.class,
            listeners -> server -> { for (ServerStopped l : listeners) l.onServerStopped(server); });

    private ServerLifecycleEvents() {}

    @FunctionalInterface public interface ServerStarting { void onServerStarting(MinecraftServer server); }

    @FunctionalInterface public interface ServerStarted { void onServerStarted(MinecraftServer server); }

    @FunctionalInterface public interface ServerStopping { void onServerStopping(MinecraftServer server); }

    @FunctionalInterface public interface ServerStopped { void onServerStopped(MinecraftServer server); }
}
