/*
 * Stores per-world learning data in the overworld's saved data: brain settings, a map of
 * per-player brains keyed by UUID, a per-world random id and a developer glow flag. The codec
 * reads and writes all four fields, and get fetches or creates the single instance through the
 * server's data storage. Every mutator calls setDirty so the change is written on the next save.
 */
package com.rentevio.learning;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class LearningState extends SavedData {
    /**
     * Cap on stored player brains; once the map holds this many, getOrCreate adds no new entry.
     */
    public static final int MAX_PROFILES = 128;
    public static final Codec<LearningState> CODEC = RecordCodecBuilder.create(i -> i.group(
            BrainSettings.CODEC.fieldOf("settings").forGetter(s -> s.settings),
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, PlayerBrain.CODEC).fieldOf("players").forGetter(s -> s.players),
            UUIDUtil.STRING_CODEC.optionalFieldOf("world_brain_id").forGetter(s -> Optional.of(s.worldId)),
            Codec.BOOL.optionalFieldOf("developer_glow", false).forGetter(s -> s.glow)
    ).apply(i, (settings, players, worldId, glow) -> new LearningState(settings, players, worldId, glow)));
    public static final net.minecraft.world.level.saveddata.SavedDataType<LearningState> TYPE =
            new net.minecraft.world.level.saveddata.SavedDataType<>(Identifier.fromNamespaceAndPath("herobrine", "learning_v1"), LearningState::new, CODEC, null);

    private BrainSettings settings;
    private final Map<UUID, PlayerBrain> players;
    private final UUID worldId;
    private boolean glow;

    public LearningState() {
        this(BrainSettings.DEFAULT, Map.of(), Optional.empty(), false);
    }

    private LearningState(
            BrainSettings settings,
            Map<UUID, PlayerBrain> players,
            Optional<UUID> worldId,
            boolean glow
    ) {
        // A brand-new state or a save without an id gets a random id and is marked dirty, so that
        // id is persisted instead of being regenerated on every load.
        this.worldId = worldId.orElseGet(UUID::randomUUID);
        this.glow = glow;
        if (worldId.isEmpty()) setDirty();
        this.settings = settings;
        // Copied into a mutable LinkedHashMap because the default constructor passes the immutable
        // Map.of(); insertion order is kept.
        this.players = new LinkedHashMap<>(players);
    }

    public static LearningState get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public BrainSettings settings() { return settings; }

    public void settings(BrainSettings settings) { this.settings = settings; setDirty(); }

    public PlayerBrain find(UUID player) { return players.get(player); }

    /**
     * Returns null when the player has no brain and MAX_PROFILES entries already exist. The seed
     * XORs both halves of the player UUID with both halves of the world id, so one player gets a
     * different but repeatable starting model in each world.
     */
    public PlayerBrain getOrCreate(UUID player) {
        if (!players.containsKey(player) && players.size() < MAX_PROFILES) {
            players.put(player, new PlayerBrain(player.getMostSignificantBits()
                    ^ player.getLeastSignificantBits()
                    ^ worldId.getMostSignificantBits()
                    ^ worldId.getLeastSignificantBits()));
            setDirty();
        }
        return players.get(player);
    }

    public void reset(UUID player) { players.remove(player); setDirty(); }

    public void resetAll() { players.clear(); setDirty(); }

    public UUID worldId() { return worldId; }

    public boolean glow() { return glow; }

    public void glow(boolean value) { glow = value; setDirty(); }

    public int size() { return players.size(); }
}
