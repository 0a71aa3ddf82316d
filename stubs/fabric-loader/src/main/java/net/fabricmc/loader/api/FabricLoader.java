// Stand-in for Fabric Loader's FabricLoader: the side and folders of the running game, set by the stand-in launcher.
package net.fabricmc.loader.api;

import net.fabricmc.api.EnvType;

import java.nio.file.Path;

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
}
