/*
 * Holds the mod's settings as public fields and keeps them as pretty-printed JSON in
 * herobrine.json in the Fabric config directory. get() creates one shared instance lazily. load()
 * reads the file, and falls back to defaults, which it then writes, when the file is missing or
 * cannot be read. Callers change the fields of that shared instance and then call save() to write
 * it back.
 */
package com.rentevio.mod.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class HerobrineConfig {
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("herobrine.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enableRandomEncounters = true;
    public int encounterIntervalSeconds = 240;
    public double encounterChance = 0.35;
    public int minSpawnDistance = 16;
    public int maxSpawnDistance = 48;
    public int visibleDurationSeconds = 6;
    public int maxLightLevel = 4;
    public int hauntDurationSeconds = 600;
    public double hauntEventChance = 0.02;
    public boolean enableJumpscares = true;
    public boolean dropCursedBook = true;
    public boolean generateTemples = true;
    public int templeRarity = 1800;
    public boolean nightmareMode = false;
    public boolean spawnDuringDay = false;
    public String disabledDimensions = "minecraft:the_end";
    public boolean apocalypseMode = false;
    public boolean cursedWeather = true;
    public boolean enhancedBoss = true;
    public double eventFrequencyMultiplier = 1.0;
    public boolean curseSpread = true;
    public boolean voidPortals = true;
    public boolean bloodRain = true;
    public boolean phantomTraps = true;

    private static HerobrineConfig INSTANCE;

    /**
     * The first call runs load(). Later calls return the same object until load() is called again.
     */
    public static HerobrineConfig get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // Gson starts from the no-argument constructor, so fields missing from older files
                // keep their declared defaults. A document holding only JSON null makes fromJson
                // return null, which the next line handles.
                INSTANCE = GSON.fromJson(json, HerobrineConfig.class);
                if (INSTANCE == null) INSTANCE = new HerobrineConfig();
                return;
            } catch (Exception ignored) {
            }
        }
        // Reached when the file is absent or reading or parsing threw. Writing the defaults
        // replaces a file that could not be parsed.
        INSTANCE = new HerobrineConfig();
        save();
    }

    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // get() returns the instance load() has already set, so calling save() from load()
            // does not recurse.
            Files.writeString(CONFIG_PATH, GSON.toJson(get()));
        } catch (IOException ignored) {
        }
    }

    public boolean isDimensionDisabled(String dimensionId) {
        // Entries are split on commas, trimmed and compared exactly. For example,
        // "minecraft:the_end, minecraft:the_nether" disables both.
        if (disabledDimensions == null || disabledDimensions.isBlank()) return false;
        for (String s : disabledDimensions.split(",")) {
            if (s.trim().equals(dimensionId)) return true;
        }
        return false;
    }
}
