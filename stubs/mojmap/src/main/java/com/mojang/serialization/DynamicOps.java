// Stand-in for DataFixerUpper's DynamicOps: how a codec reads and writes one serialized format (JSON, NBT).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    default T createByte(byte value) { return createNumeric(value); }

    default T createInt(int value) { return createNumeric(value); }

    default T createLong(long value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    default T createDouble(double value) { return createNumeric(value); }

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    default T createIntList(IntStream values) { return createList(values.mapToObj(this::createInt)); }

    /** Keys are strings in both formats the project writes. */
    T createMap(Map<String, T> map);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        // Tests the int value, where DataFixerUpper's default tests the byte value, so a stored
        // 256 reads as true here but false there.
        return getNumberValue(input).map(number -> number.intValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(stream -> {
            var values = stream.map(this::getNumberValue).toList();
            for (DataResult<Number> value : values) if (value.isError()) return DataResult.error(() -> "Not a list of numbers: " + input);
            return DataResult.success(values.stream().mapToInt(value -> value.result().orElseThrow().intValue()));
        });
    }

    DataResult<Map<String, T>> getMap(T input);

    <U> U convertTo(DynamicOps<U> outOps, T input);
}
