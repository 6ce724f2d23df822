// Stand-in for DataFixerUpper's MapLike: a serialized object read by key.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface MapLike<T> {
    /** The value under the key, or null when the key is absent. */
    T get(String key);

    Stream<Map.Entry<String, T>> entries();
}
