/*
 * Holds the engine choice (backend, model size and two flags) and stores it as a small JSON file
 * under a root directory. The compact constructor admits only the cpu backend and the three sizes
 * in SIZES, so read maps older saved values onto those before building a record. loadAndMigrate
 * writes the defaults when no file exists; otherwise it reads the file and, if mapping changed
 * backend or size, keeps a one-time backup and rewrites the file through write.
 */
package com.rentevio.ai.runtime;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentevio.HerobrineMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

public record EngineSettings(String backend, String size, boolean rl, boolean memory) {
    /**
     * nextSize cycles through this list in order.
     */
    public static final List<String> SIZES = List.of("small", "compact", "medium");
    public static final EngineSettings CLIENT_DEFAULT = new EngineSettings("cpu", "compact", true, true);
    public static final EngineSettings SERVER_DEFAULT = new EngineSettings("cpu", "medium", true, true);
    public static final EngineSettings DEFAULT = CLIENT_DEFAULT;
    public static final String FILE = "herobrine-ai.json";

    public EngineSettings {
        if (!backend.equals("cpu")) {
            throw new IllegalArgumentException("Only the bundled Java CPU backend is supported");
        }
        if (!SIZES.contains(size)) {
            throw new IllegalArgumentException("Unknown CPU model");
        }
    }

    public static String nextSize(String size) {
        // small to compact to medium to small; a size not in the list has index -1 and yields
        // small.
        return SIZES.get((SIZES.indexOf(size) + 1) % SIZES.size());
    }

    public String modelLabel() {
        return switch (size) {
            case "small" -> "Tiny (~6K)";
            case "compact" -> "Small (~64K)";
            // Default covers medium, the only other size the constructor allows.
            default -> "Medium (~250K)";
        };
    }

    public JsonObject json() {
        var json = new JsonObject();
        json.addProperty("backend", backend);
        json.addProperty("size", size);
        json.addProperty("rl", rl);
        json.addProperty("memory", memory);
        return json;
    }

    public static EngineSettings read(Path root) throws IOException {
        var json = JsonParser.parseString(Files.readString(root.resolve(FILE)))
                .getAsJsonObject();
        String backend = json.get("backend").getAsString();
        String size = json.get("size").getAsString();
        // Accepts more saved names than the constructor, then always sets backend to cpu and turns
        // sizes outside SIZES into medium; any other name is an IOException.
        if (!List.of("cpu", "cuda").contains(backend)
                || !List.of("small", "compact", "medium", "large",
                "shared_small", "shared").contains(size)) {
            throw new IOException("Unknown saved AI configuration");
        }
        return new EngineSettings("cpu", SIZES.contains(size) ? size : "medium",
                json.get("rl").getAsBoolean(), json.get("memory").getAsBoolean());
    }

    public static EngineSettings loadAndMigrate(Path root,
                                                EngineSettings defaults) throws IOException {
        Path file = root.resolve(FILE);
        if (Files.notExists(file)) {
            defaults.write(root);
            return defaults;
        }
        var settings = read(root);
        // Parsed again to compare the raw saved strings with the mapped ones.
        var original = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        if (!original.get("backend").getAsString().equals(settings.backend())
                || !original.get("size").getAsString().equals(settings.size())) {
            var backup = root.resolve(FILE + ".pre-java.bak");
            // An existing backup is kept, so it holds the first pre-migration copy.
            if (Files.notExists(backup)) {
                Files.copy(file, backup);
            }
            settings.write(root);
            HerobrineMod.LOGGER.warn("Migrated {} to bundled Java CPU / {}; original config and PyTorch weights retained.", file, settings.modelLabel());
        }
        return settings;
    }

    public void write(Path root) throws IOException {
        Files.createDirectories(root);
        Path file = root.resolve(FILE);
        Path temp = root.resolve(FILE + ".tmp");
        // Symbolic links at either path are refused; content goes to the temp file and then
        // replaces the target in one move rather than being written in place.
        if (Files.isSymbolicLink(file) || Files.isSymbolicLink(temp)) {
            throw new IOException("Linked AI configuration unsupported");
        }
        Files.writeString(temp, json().toString());
        Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
    }
}
