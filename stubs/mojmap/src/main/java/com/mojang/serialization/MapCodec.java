// Stand-in for DataFixerUpper's MapCodec: one or more named fields of a map-shaped value.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /**
     * Takes and fills the fields as a map keyed by String, unlike DataFixerUpper, whose MapCodec
     * reads a MapLike and writes a RecordBuilder.
     */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public abstract <T> DataResult<Void> encode(A input, DynamicOps<T> ops, Map<String, T> out);

    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public final Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.of(new Codec.Encoding<>() {
            @Override public <T> DataResult<T> encode(DynamicOps<T> ops, A input) {
                Map<String, T> out = new LinkedHashMap<>();
                return self.encode(input, ops, out).map(ignored -> ops.createMap(out));
            }
        }, new Codec.Decoding<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map));
            }
        });
    }
}
