// Stand-in for Minecraft's CompoundTag: an NBT map of named tags, with codec reads and writes.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag implements Tag {
    /**
     * Insertion order is kept here; Minecraft's CompoundTag uses a HashMap, so its key order is
     * not kept.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    public Set<String> keySet() { return tags.keySet(); }

    public int size() { return tags.size(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public Tag get(String key) { return tags.get(key); }

    /**
     * A null tag is accepted here; Minecraft's put rejects null with an exception.
     */
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public void remove(String key) { tags.remove(key); }

    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }

    public void putInt(String key, int value) { put(key, IntTag.valueOf(value)); }

    public void putLong(String key, long value) { put(key, LongTag.valueOf(value)); }

    public void putFloat(String key, float value) { put(key, FloatTag.valueOf(value)); }

    public void putDouble(String key, double value) { put(key, DoubleTag.valueOf(value)); }

    public void putBoolean(String key, boolean value) { put(key, ByteTag.valueOf((byte) (value ? 1 : 0))); }

    public String getStringOr(String key, String fallback) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return tags.get(key) instanceof NumericTag tag ? tag.box().intValue() : fallback;
    }

    public float getFloatOr(String key, float fallback) {
        return tags.get(key) instanceof NumericTag tag ? tag.box().floatValue() : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tags.get(key) instanceof NumericTag tag ? tag.box().intValue() != 0 : fallback;
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getListOrEmpty(String key) {
        return tags.get(key) instanceof ListTag tag ? tag : new ListTag();
    }

    /** Decodes the tag under the key with the codec; empty when absent or not decodable. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = tags.get(key);
        return tag == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, tag).result();
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            output.writeByte(entry.getValue().getId());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
        output.writeByte(TAG_END);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tags.equals(tag.tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    /**
     * Gives Java map text here, not the SNBT text Minecraft prints.
     */
    @Override public String toString() { return tags.toString(); }
}
