// Stand-in for Fabric Loader's mod metadata: the id, entrypoints and mixin configs of each fabric.mod.json on the class path.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One fabric.mod.json. {@code mixins} maps each config name to its environment ("*", "client" or "server"). */
public record ModMetadata(String id, Map<String, List<String>> entrypoints, Map<String, String> mixins) {
    private static List<ModMetadata> all;

    /** Every fabric.mod.json the class path holds, in class path order, read once. */
    public static synchronized List<ModMetadata> all() {
        if (all == null) {
            List<ModMetadata> mods = new ArrayList<>();
            try {
                for (URL url : Collections.list(ModMetadata.class.getClassLoader().getResources("fabric.mod.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        mods.add(parse(JsonParser.parseReader(reader).getAsJsonObject()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            all = List.copyOf(mods);
        }
        return all;
    }

    private static ModMetadata parse(JsonObject json) {
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> key : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> classes = new ArrayList<>();
                for (JsonElement entry : key.getValue().isJsonArray() ? key.getValue().getAsJsonArray().asList() : List.of(key.getValue())) {
                    classes.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
                }
                entrypoints.put(key.getKey(), classes);
            }
        }
        Map<String, String> mixins = new LinkedHashMap<>();
        if (json.has("mixins")) {
            for (JsonElement entry : json.getAsJsonArray("mixins")) {
                if (entry.isJsonObject()) {
                    JsonObject object = entry.getAsJsonObject();
                    mixins.put(object.get("config").getAsString(),
                            object.has("environment") ? object.get("environment").getAsString() : "*");
                } else {
                    mixins.put(entry.getAsString(), "*");
                }
            }
        }
        return new ModMetadata(json.get("id").getAsString(), entrypoints, mixins);
    }

    /** The entrypoint classes declared under {@code key}, none if the key is absent. */
    public List<String> entrypoints(String key) {
        return entrypoints.getOrDefault(key, List.of());
    }

    /** The mixin configs that apply on {@code side} ("client" or "server"). */
    public List<String> mixinConfigs(String side) {
        List<String> configs = new ArrayList<>();
        mixins.forEach((config, environment) -> {
            if (environment.equals("*") || environment.equalsIgnoreCase(side)) configs.add(config);
        });
        return configs;
    }
}
