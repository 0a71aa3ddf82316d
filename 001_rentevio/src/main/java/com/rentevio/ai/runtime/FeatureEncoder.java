/*
 * Turns a JSON observation request into a 216-value vector with every entry clamped to [0,1].
 * encode copies 24 required player features and 16 optional environment features, then fills a
 * 176-slot scratch array from the "details" object and copies it in after them. Strings become
 * numbers through SHA-256 digest bytes, and positions are taken relative to the player position.
 * The helper accessors return empty objects or arrays, or fallbacks, for absent keys, and any
 * non-finite number raises IllegalArgumentException.
 */
package com.rentevio.ai.runtime;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FeatureEncoder {
    /**
     * Vector length; the scratch array uses INPUTS - 40 = 176 slots, and the last written index is
     * 175 (habits at 160 to 175).
     */
    public static final int INPUTS = 216;
    private FeatureEncoder() {}
    public static double[] encode(JsonObject request) {
        double[] out = new double[INPUTS]; JsonArray features = array(request, "features"), environment = array(request, "environment");
        if (features.size() != 24) throw new IllegalArgumentException("Expected 24 player features");
        for (int i = 0; i < 24; i++) out[i] = finite(features.get(i).getAsDouble());
        if (!environment.isEmpty() && environment.size() != 16) throw new IllegalArgumentException("Expected 16 environment features");
        // An empty environment array gives 0.5 for the first three slots and 0 for the other
        // thirteen.
        for (int i = 0; i < 16; i++) out[24 + i] = environment.isEmpty() ? (i < 3 ? .5 : 0) : finite(environment.get(i).getAsDouble());
        // detail features, written to out after the 40 player and environment features
        JsonObject d = object(request, "details"); double[] r = new double[INPUTS - 40]; JsonArray p = array(d, "position"), v = array(d, "velocity");
        // Velocity is clamped to -20..20 and mapped onto 0..1, so 10 becomes 0.5 + 10/40 = 0.75.
        for (int i = 0; i < 3; i++) r[i] = .5 + Math.clamp(at(v, i, 0), -20, 20) / 40; String[] flags = {"on_ground", "jump_recent", "swimming", "flying", "gliding"};
        // The "jump" key also sets r[4], the same slot as jump_recent.
        for (int i = 0; i < flags.length; i++) r[3 + i] = bool(d, flags[i]) ? 1 : 0; if (bool(d, "jump")) r[4] = 1; r[8] = num(d, "absorption", 0) / 20; r[9] = num(d, "armor", 0) / 30;
        r[10] = num(d, "air", 0) / 300; r[11] = bool(d, "on_fire") ? 1 : 0; r[12] = num(d, "selected_slot", 0) / 8; r[13] = (num(d, "pitch", 0) + 90) / 180; r[14] = num(d, "saturation", 0) / 20; r[15] = bool(d, "sprinting") ? 1 : 0;
        // seen++ > 8 breaks on the tenth item, so at most nine hotbar entries are read;
        // out-of-range slots still count toward those nine, and a repeated slot overwrites the
        // earlier one.
        int seen = 0; for (var item : array(d, "hotbar")) { if (seen++ > 8) break; JsonObject o = item.getAsJsonObject(); int slot = (int) num(o, "slot", 0); if (slot < 0 || slot > 8) continue;
            // Each slot owns six values at 16 + slot*6 (slots 0 to 8 cover 16 to 69); Math.max(1,
            // ...) keeps a zero max from dividing by zero.
            int at = 16 + slot * 6; fp(str(o, "id", ""), r, at, 4); r[at + 4] = num(o, "count", 0) / Math.max(1, num(o, "max_count", 64)); r[at + 5] = num(o, "damage", 0) / Math.max(1, num(o, "max_damage", 1)); }
        // Target data fills 70 to 81, and r[80] = 1 marks that a target was present.
        if (d.has("target") && d.get("target").isJsonObject()) { JsonObject t = object(d, "target"); fp(str(t, "id", ""), r, 70, 4); rel(t, p, r, 74, 64); r[77] = num(t, "distance", 0) / 8; fp(str(t, "face", ""), r, 78, 2); r[80] = 1; fp(str(t, "state", ""), r, 81, 1); }
        JsonArray ev = array(d, "events"); JsonObject place = null, br = null; int ec = 0, pc = 0, bc = 0;
        // Each event adds 1/64 to one of 14 buckets (82 to 95) picked by the first digest byte;
        // when a 65th event appears, ec is reset to 64 and the loop stops, and place and br keep
        // the last matching event.
        for (var item : ev) { if (++ec > 64) { ec = 64; break; } JsonObject o = item.getAsJsonObject(); String kind = str(o, "kind", ""); r[82 + (digest(kind + str(o, "id", ""))[0] & 255) % 14] += 1D / 64; if (kind.equals("place")) { place = o; pc++; } if (kind.equals("break")) { br = o; bc++; } }
        if (place != null) rel(place, p, r, 96, 64); if (br != null) rel(br, p, r, 99, 64); r[102] = pc / 64D; r[103] = bc / 64D; r[104] = num(d, "events_dropped", 0) / 64; r[105] = ec / 64D;
        // Up to 32 entities feed a 10-bucket type histogram at 106 to 115, and only the first two
        // also get six detail values at 116 and 122.
        int ent = 0; for (var item : array(d, "entities")) { if (ent >= 32) break; JsonObject o = item.getAsJsonObject(); String type = str(o, "type", ""); r[106 + (digest(type)[0] & 255) % 10] += 1D / 32; if (ent < 2) { int at = 116 + ent * 6; fp(type, r, at, 2); rel(o, p, r, at + 2, 64); r[at + 5] = num(o, "health", 0) / Math.max(1, num(o, "max_health", 1)); } ent++; }
        // day_ticks 6000 gives an angle of pi/2, so r[128] = 1 and r[129] = 0.5.
        JsonObject time = object(d, "time"); double angle = Math.TAU * (num(time, "day_ticks", 0) % 24_000) / 24_000; r[128] = (Math.sin(angle) + 1) / 2; r[129] = (Math.cos(angle) + 1) / 2;
        // Log scaling reaches 1 at day_number 10000 and game_ticks 10000000; larger values are
        // clamped later.
        r[130] = Math.log1p(Math.max(0, num(time, "day_number", 0))) / Math.log(10_001); r[131] = Math.log1p(Math.max(0, num(time, "game_ticks", 0))) / Math.log(10_000_001);
        JsonObject fear = object(d, "paranoia"); String[] paranoiaKeys = {"fear_level", "time_since_event", "player_safety", "distance_from_home", "underground_depth", "player_health", "recent_entity_sightings", "time_since_sleep", "familiarity_with_area", "places", "routes", "exposures", "resists_gaze"};
        // div must stay the same length and order as paranoiaKeys.
        double[] div = {1, 600, 1, 512, 128, 1, 8, 2_400, 1, 128, 128, 12, 1}; for (int i = 0; i < paranoiaKeys.length; i++) r[132 + i] = num(fear, paranoiaKeys[i], 0) / div[i];
        // Up to five anchors give three offsets each at 145 to 159 with a range of 256, and a
        // missing coordinate falls back to the player's, giving 0.5.
        JsonArray anchors = array(fear, "anchors"); for (int i = 0; i < Math.min(5, anchors.size()); i++) if (anchors.get(i).isJsonArray()) for (int j = 0; j < 3; j++) r[145 + i * 3 + j] = .5 + (at(anchors.get(i).getAsJsonArray(), j, at(p, j, 0)) - at(p, j, 0)) / 256;
        String[] habits = {"look_backs", "torch_places", "tall_walls", "iron_doors", "boat_seconds", "night_sleeps", "cave_hiding", "ore_responses", "tunnel_uses", "abandoned_days", "imitation_stage", "home_blocks", "dream_visits", "dream_danger", "dream_active", "last_mine_age"};
        // hd must match habits in length and order.
        double[] hd = {20, 64, 64, 8, 120, 10, 120, 32, 16, 28, 4, 512, 8, 4, 1, 120}; for (int i = 0; i < habits.length; i++) r[160 + i] = num(fear, habits[i], 0) / hd[i];
        for (int i = 0; i < r.length; i++) out[40 + i] = finite(r[i]); for (int i = 0; i < out.length; i++) out[i] = Math.clamp(out[i], 0, 1); return out;
    }
    /**
     * An offset of +32 with range 64 gives 1.0, and a missing coordinate gives 0.5.
     */
    private static void rel(JsonObject o, JsonArray p, double[] r, int at, double range) { JsonArray q = array(o, "position"); for (int i = 0; i < 3; i++) r[at + i] = Math.clamp(.5 + (at(q, i, at(p, i, 0)) - at(p, i, 0)) / range, 0, 1); }
    /**
     * Every Java platform must support SHA-256, so the AssertionError path is not expected to run.
     */
    private static byte[] digest(String value) { try { return MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8)); } catch (NoSuchAlgorithmException e) { throw new AssertionError(e); } }
    private static void fp(String value, double[] out, int at, int count) { byte[] d = digest(value); for (int i = 0; i < count; i++) out[at + i] = (d[i] & 255) / 255D; }
    static JsonObject object(JsonObject o, String key) { return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject(); }
    static JsonArray array(JsonObject o, String key) { return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray(); }
    static String str(JsonObject o, String key, String fallback) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback; }
    /**
     * Boolean values are read as 1 or 0.
     */
    static double num(JsonObject o, String key, double fallback) { if (!o.has(key) || o.get(key).isJsonNull()) return fallback; var p = o.getAsJsonPrimitive(key); return p.isBoolean() ? (p.getAsBoolean() ? 1 : 0) : finite(p.getAsDouble()); }
    static boolean bool(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean(); }
    private static double at(JsonArray a, int i, double fallback) { return i < a.size() ? finite(a.get(i).getAsDouble()) : fallback; }
    static double finite(double v) { if (!Double.isFinite(v)) throw new IllegalArgumentException("Non-finite observation"); return v; }
}
