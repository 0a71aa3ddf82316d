// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec for a record built from named fields and getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function10;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).field.codec();
    }

    public static final class Instance<O> {
        /**
         * Only groups of two, four and ten fields exist here, where DataFixerUpper's Instance
         * offers every count from one to sixteen.
         */
        public <F1, F2> Fields2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new Fields2<>(List.of(f1, f2));
        }

        public <F1, F2, F3, F4> Fields4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new Fields4<>(List.of(f1, f2, f3, f4));
        }

        public <F1, F2, F3, F4, F5, F6, F7, F8, F9, F10> Fields10<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9,
                RecordCodecBuilder<O, F10> f10) {
            return new Fields10<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10));
        }
    }

    /** The grouped fields; apply joins them with the constructor. */
    public abstract static class Fields<O> {
        final List<RecordCodecBuilder<O, ?>> fields;

        Fields(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        RecordCodecBuilder<O, O> build(Function<Object[], O> constructor) {
            MapCodec<O> record = new MapCodec<>() {
                @Override public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> value = fields.get(i).field.decode(ops, input);
                        // Stops at the first failing field and returns its message alone, where
                        // DataFixerUpper's decoding goes on through the remaining fields and joins
                        // all their error messages.
                        if (value.isError()) return DataResult.error(value::errorMessage);
                        values[i] = value.result().orElse(null);
                    }
                    return DataResult.success(constructor.apply(values));
                }

                @Override public <T> DataResult<Void> encode(O input, DynamicOps<T> ops, Map<String, T> out) {
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        DataResult<Void> written = field.encodeFrom(input, ops, out);
                        // Returns at the first field that fails, with earlier fields already in
                        // out, where the real record builder goes on and gathers the errors.
                        if (written.isError()) return written;
                    }
                    return DataResult.success(null);
                }
            };
            return new RecordCodecBuilder<>(record, Function.identity());
        }
    }

    public static final class Fields2<O, F1, F2> extends Fields<O> {
        Fields2(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> function) {
            return build(v -> function.apply((F1) v[0], (F2) v[1]));
        }
    }

    public static final class Fields4<O, F1, F2, F3, F4> extends Fields<O> {
        Fields4(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> function) {
            return build(v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3]));
        }
    }

    public static final class Fields10<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10> extends Fields<O> {
        Fields10(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function10<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, O> function) {
            return build(v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5],
                    (F7) v[6], (F8) v[7], (F9) v[8], (F10) v[9]));
        }
    }

    private <T> DataResult<Void> encodeFrom(O input, DynamicOps<T> ops, Map<String, T> out) {
        return field.encode(getter.apply(input), ops, out);
    }
}
