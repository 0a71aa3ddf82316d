/*
 * On a dedicated server only, registers a startup hook that loads or migrates the world's AI
 * engine settings with the server defaults, logging that learning runs in-process. A settings I/O
 * failure is rethrown from the SERVER_STARTED callback as an IllegalStateException.
 */
package com.rentevio.ai.runtime;

import com.rentevio.HerobrineMod;

import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.level.storage.LevelResource;

/** Central server hook; no external AI process is installed or required. */
public final class ServerRuntimeBootstrap {
    private ServerRuntimeBootstrap() {}

    public static void initialize() {
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.SERVER) return;
        HerobrineMod.LOGGER.info("Herobrine uses its bundled Java CPU learner (maximum 256,000 parameters). No external AI runtime, installation or downloads are required.");
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            try { prepareWorldConfig(server.getWorldPath(LevelResource.ROOT)); }
            catch (IOException e) { throw new IllegalStateException("Cannot prepare the world's AI configuration", e); }
        });
    }

    /**
     * Package-visible, so the same load-and-migrate step can run directly on any world root.
     */
    static EngineSettings prepareWorldConfig(Path worldRoot) throws IOException {
        return EngineSettings.loadAndMigrate(worldRoot, EngineSettings.SERVER_DEFAULT);
    }
}
