// Stand-in for Minecraft's NbtOps: codecs reading and writing NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    /** A number of unknown width is stored as a double. */
    @Override public Tag createNumeric(Number value) { return DoubleTag.valueOf(value.doubleValue()); }

    @Override public Tag createByte(byte value) { return ByteTag.valueOf(value); }

    @Override public Tag createInt(int value) { return IntTag.valueOf(value); }

    @Override public Tag createLong(long value) { return LongTag.valueOf(value); }

    @Override public Tag createFloat(float value) { return FloatTag.valueOf(value); }

    @Override public Tag createDouble(double value) { return DoubleTag.valueOf(value); }

    @Override public Tag createBoolean(boolean value) { return ByteTag.valueOf((byte) (value ? 1 : 0)); }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override
    public Tag createList(Stream<Tag> values) {
        // Always builds a ListTag; Minecraft's NbtOps makes a byte, int or long array tag from a
        // stream of only those tags.
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override public Tag createIntList(IntStream values) { return new IntArrayTag(values.toArray()); }

    @Override
    public Tag createMap(Map<String, Tag> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach(tag::put);
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag number ? DataResult.success(number.box()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag string ? DataResult.success(string.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return switch (input) {
            case ListTag list -> DataResult.success(list.stream());
            case IntArrayTag array -> DataResult.success(Arrays.stream(array.values()).mapToObj(IntTag::valueOf));
            case LongArrayTag array -> DataResult.success(Arrays.stream(array.values()).mapToObj(LongTag::valueOf));
            case ByteArrayTag array -> DataResult.success(IntStream.range(0, array.values().length).mapToObj(i -> ByteTag.valueOf(array.values()[i])));
            default -> DataResult.error(() -> "Not a list: " + input);
        };
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag compound)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        for (String key : compound.keySet()) map.put(key, compound.get(key));
        return DataResult.success(map);
    }

    @Override
    public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        return switch (input) {
            case EndTag end -> outOps.empty();
            case ByteTag tag -> outOps.createByte(tag.value());
            // Minecraft's NbtOps calls createShort here instead of createNumeric.
            case ShortTag tag -> outOps.createNumeric(tag.value());
            case IntTag tag -> outOps.createInt(tag.value());
            case LongTag tag -> outOps.createLong(tag.value());
            case FloatTag tag -> outOps.createFloat(tag.value());
            case DoubleTag tag -> outOps.createDouble(tag.value());
            case StringTag tag -> outOps.createString(tag.value());
            case IntArrayTag tag -> outOps.createIntList(Arrays.stream(tag.values()));
            case CompoundTag tag -> {
                Map<String, U> map = new LinkedHashMap<>();
                for (String key : tag.keySet()) map.put(key, convertTo(outOps, tag.get(key)));
                yield outOps.createMap(map);
            }
            // ByteArrayTag and LongArrayTag reach this default and become plain lists; Minecraft
            // converts them with createByteList and createLongList.
            default -> outOps.createList(getStream(input).result().orElseThrow().map(tag -> convertTo(outOps, tag)));
        };
    }
}
