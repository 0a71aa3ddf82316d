package com.rentevio.ai.runtime;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Where the shared model files of older Herobrine versions live. */
public final class LegacyData {
    private LegacyData() {}

    /** herobrine-shared-ai in the game folder, unless HEROBRINE_SHARED_ROOT names another root. */
    public static Path sharedRoot() {
        String custom = System.getenv("HEROBRINE_SHARED_ROOT");
        Path root = custom == null || custom.isBlank() ? FabricLoader.getInstance().getGameDir().resolve("herobrine-shared-ai") : Path.of(custom);
        return root.toAbsolutePath().normalize();
    }
}
