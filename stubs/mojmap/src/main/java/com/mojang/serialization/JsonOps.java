// Stand-in for DataFixerUpper's JsonOps: codecs reading and writing Gson trees.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }

    @Override public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }

    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }

    @Override
    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject object = new JsonObject();
        map.forEach(object::add);
        return object;
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // A JSON boolean is an error here, while DataFixerUpper's JsonOps reads true as 1 and
        // false as 0.
        return input instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber())
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
        return DynamicOps.super.getBooleanValue(input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        return input instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        return input instanceof JsonArray array ? DataResult.success(array.asList().stream())
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        if (!(input instanceof JsonObject object)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, JsonElement> map = new LinkedHashMap<>();
        object.entrySet().forEach(e -> map.put(e.getKey(), e.getValue()));
        return DataResult.success(map);
    }

    @Override
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (input == null || input.isJsonNull()) return outOps.empty();
        if (input instanceof JsonObject object) {
            Map<String, U> map = new LinkedHashMap<>();
            object.entrySet().forEach(e -> map.put(e.getKey(), convertTo(outOps, e.getValue())));
            return outOps.createMap(map);
        }
        if (input instanceof JsonArray array) return outOps.createList(array.asList().stream().map(e -> convertTo(outOps, e)));
        JsonPrimitive primitive = input.getAsJsonPrimitive();
        if (primitive.isBoolean()) return outOps.createBoolean(primitive.getAsBoolean());
        // Passes Gson's number on unchanged, where DataFixerUpper narrows a whole number to the
        // smallest of byte, short, int and long that holds it, and other numbers to float or
        // double.
        if (primitive.isNumber()) return outOps.createNumeric(primitive.getAsNumber());
        return outOps.createString(primitive.getAsString());
    }
}
