// Stand-in for Fabric Loader's FabricLoader: the side, folders and entrypoints of the running game, set up by the stand-in launcher.
package net.fabricmc.loader.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.ModLoading;
import net.fabricmc.loader.impl.ModMetadata;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private volatile EnvType environment = EnvType.SERVER;
    private volatile Path gameDir = Path.of("").toAbsolutePath();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public EnvType getEnvironmentType() {
        return environment;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Called by the stand-in launcher before any entrypoint runs. */
    public void setup(EnvType environment, Path gameDir) {
        this.environment = environment;
        this.gameDir = gameDir.toAbsolutePath().normalize();
    }

    /** The entrypoints every fabric.mod.json on the class path declares under {@code key}, in class path order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (ModMetadata mod : ModMetadata.all()) {
            for (String name : mod.entrypoints(key)) entrypoints.add(ModLoading.entrypoint(mod, name, type));
        }
        return entrypoints;
    }
}
