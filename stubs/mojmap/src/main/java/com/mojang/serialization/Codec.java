// Stand-in for DataFixerUpper's Codec: encodes a value into, and decodes it from, any DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default <T> DataResult<A> parse(Dynamic<T> input) {
        return parse(input.getOps(), input.getValue());
    }

    static <A> Codec<A> of(Encoding<A> encoder, Decoding<A> decoder) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encoder.encode(ops, input); }
            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decoder.decode(ops, input); }
        };
    }

    interface Encoding<A> { <T> DataResult<T> encode(DynamicOps<T> ops, A input); }

    interface Decoding<A> { <T> DataResult<A> decode(DynamicOps<T> ops, T input); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(new Encoding<>() {
            @Override public <T> DataResult<T> encode(DynamicOps<T> ops, S input) { return self.encodeStart(ops, from.apply(input)); }
        }, new Decoding<>() {
            @Override public <T> DataResult<S> decode(DynamicOps<T> ops, T input) { return self.parse(ops, input).map(to); }
        });
    }

    /** The check runs on both decode and encode. */
    default Codec<A> validate(Function<A, DataResult<A>> check) {
        Codec<A> self = this;
        return of(new Encoding<>() {
            @Override public <T> DataResult<T> encode(DynamicOps<T> ops, A input) { return check.apply(input).flatMap(v -> self.encodeStart(ops, v)); }
        }, new Decoding<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(check); }
        });
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(new Encoding<>() {
            // Encoding returns the error of the first element that fails and nothing else, unlike
            // DataFixerUpper, whose list codec keeps encoding the remaining elements and reports
            // the errors together with a partial result.
            @Override public <T> DataResult<T> encode(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (A element : input) {
                    DataResult<T> encoded = self.encodeStart(ops, element);
                    if (encoded.isError()) return encoded;
                    out.add(encoded.result().orElseThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        }, new Decoding<>() {
            @Override public <T> DataResult<List<A>> decode(DynamicOps<T> ops, T input) {
                // Decoding stops at the first element that fails and gives no partial list, unlike
                // DataFixerUpper, whose list codec decodes every element and returns the good ones
                // as a partial result alongside the error.
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T element : stream.toList()) {
                        DataResult<A> decoded = self.parse(ops, element);
                        if (decoded.isError()) return DataResult.error(decoded::errorMessage);
                        out.add(decoded.result().orElseThrow());
                    }
                    return DataResult.success(List.copyOf(out));
                });
            }
        });
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                DataResult<A> decoded = self.parse(ops, value);
                return decoded.isError() ? DataResult.error(() -> name + ": " + decoded.errorMessage()) : decoded;
            }

            @Override public <T> DataResult<Void> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                DataResult<T> encoded = self.encodeStart(ops, input);
                if (encoded.isError()) return DataResult.error(() -> name + ": " + encoded.errorMessage());
                out.put(name, encoded.result().orElseThrow());
                return DataResult.success(null);
            }
        };
    }

    /** An absent field decodes as empty; a present field that fails to decode is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                return input.containsKey(name) ? field.decode(ops, input).map(Optional::of) : DataResult.success(Optional.empty());
            }

            @Override public <T> DataResult<Void> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
                return input.isPresent() ? field.encode(input.get(), ops, out) : DataResult.success(null);
            }
        };
    }

    /** A value equal to the default is left out when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> optional = optionalFieldOf(name);
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                return optional.decode(ops, input).map(value -> value.orElse(defaultValue));
            }

            @Override public <T> DataResult<Void> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return optional.encode(Objects.equals(input, defaultValue) ? Optional.empty() : Optional.of(input), ops, out);
            }
        };
    }

    Codec<Boolean> BOOL = of(new Encoding<>() {
        @Override public <T> DataResult<T> encode(DynamicOps<T> ops, Boolean input) { return DataResult.success(ops.createBoolean(input)); }
    }, new Decoding<>() {
        @Override public <T> DataResult<Boolean> decode(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
    });

    Codec<Integer> INT = of(new Encoding<>() {
        @Override public <T> DataResult<T> encode(DynamicOps<T> ops, Integer input) { return DataResult.success(ops.createInt(input)); }
    }, new Decoding<>() {
        @Override public <T> DataResult<Integer> decode(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::intValue); }
    });

    Codec<Long> LONG = of(new Encoding<>() {
        @Override public <T> DataResult<T> encode(DynamicOps<T> ops, Long input) { return DataResult.success(ops.createLong(input)); }
    }, new Decoding<>() {
        @Override public <T> DataResult<Long> decode(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::longValue); }
    });

    Codec<Float> FLOAT = of(new Encoding<>() {
        @Override public <T> DataResult<T> encode(DynamicOps<T> ops, Float input) { return DataResult.success(ops.createFloat(input)); }
    }, new Decoding<>() {
        @Override public <T> DataResult<Float> decode(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::floatValue); }
    });

    Codec<Double> DOUBLE = of(new Encoding<>() {
        @Override public <T> DataResult<T> encode(DynamicOps<T> ops, Double input) { return DataResult.success(ops.createDouble(input)); }
    }, new Decoding<>() {
        @Override public <T> DataResult<Double> decode(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::doubleValue); }
    });

    Codec<String> STRING = of(new Encoding<>() {
        @Override public <T> DataResult<T> encode(DynamicOps<T> ops, String input) { return DataResult.success(ops.createString(input)); }
    }, new Decoding<>() {
        @Override public <T> DataResult<String> decode(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    });

    /** Keeps the serialized value as it is, in whatever format it came. */
    Codec<Dynamic<?>> PASSTHROUGH = of(new Encoding<>() {
        @Override public <T> DataResult<T> encode(DynamicOps<T> ops, Dynamic<?> input) { return DataResult.success(input.convert(ops).getValue()); }
    }, new Decoding<>() {
        @Override public <T> DataResult<Dynamic<?>> decode(DynamicOps<T> ops, T input) { return DataResult.success(new Dynamic<>(ops, input)); }
    });

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(new Encoding<>() {
            @Override public <T> DataResult<T> encode(DynamicOps<T> ops, Map<K, V> input) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> entry : input.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> value = valueCodec.encodeStart(ops, entry.getValue());
                    if (key.isError()) return DataResult.error(key::errorMessage);
                    if (value.isError()) return value;
                    out.put(key.result().orElseThrow(), value.result().orElseThrow());
                }
                return DataResult.success(ops.createMap(out));
            }
        }, new Decoding<>() {
            @Override public <T> DataResult<Map<K, V>> decode(DynamicOps<T> ops, T input) {
                // Decoding stops at the first bad entry with no partial result and gives a mutable
                // LinkedHashMap, unlike DataFixerUpper, which collects the errors with a partial
                // result and returns an immutable map.
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> entry : map.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(entry.getKey()));
                        DataResult<V> value = valueCodec.parse(ops, entry.getValue());
                        if (key.isError()) return DataResult.error(key::errorMessage);
                        if (value.isError()) return DataResult.error(() -> entry.getKey() + ": " + value.errorMessage());
                        out.put(key.result().orElseThrow(), value.result().orElseThrow());
                    }
                    return DataResult.success(out);
                });
            }
        });
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }
}
