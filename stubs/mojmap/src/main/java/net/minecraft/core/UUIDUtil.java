// Stand-in for Minecraft's UUIDUtil: UUID codecs (four ints, or the dashed string).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.UUID;
import java.util.stream.IntStream;

public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.of(new Codec.Encoding<>() {
        @Override public <T> DataResult<T> encode(DynamicOps<T> ops, UUID uuid) {
            long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
            return DataResult.success(ops.createIntList(IntStream.of((int) (most >> 32), (int) most, (int) (least >> 32), (int) least)));
        }
    }, new Codec.Decoding<>() {
        @Override public <T> DataResult<UUID> decode(DynamicOps<T> ops, T input) {
            return ops.getIntStream(input).flatMap(stream -> {
                int[] v = stream.toArray();
                if (v.length != 4) return DataResult.error(() -> "UUID needs 4 ints, got " + v.length);
                return DataResult.success(new UUID((long) v[0] << 32 | v[1] & 0xffffffffL, (long) v[2] << 32 | v[3] & 0xffffffffL));
            });
        }
    });
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.validate(s -> {
        try {
            UUID.fromString(s);
            return DataResult.success(s);
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Invalid UUID " + s);
        }
    }).xmap(UUID::fromString, UUID::toString);

    private UUIDUtil() {}
}
