// Stand-in for DataFixerUpper's DynamicOps: reads numbers, strings, maps and lists out of a serialized form.
package com.mojang.serialization;

import java.util.stream.Stream;

public interface DynamicOps<T> {
    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<MapLike<T>> getMap(T input);

    DataResult<Stream<T>> getStream(T input);

    T createString(String value);
}
