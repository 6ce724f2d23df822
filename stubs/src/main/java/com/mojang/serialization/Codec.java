// Stand-in for DataFixerUpper's Codec: decodes a value from any DynamicOps input (this project only decodes).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Only decoding is written here: no encode method exists, and the reverse function handed to xmap
 * or comapFlatMap is never called. A list or map with any bad entry gives only the joined error
 * messages and drops the entries that did decode. DataFixerUpper's codecs differ here, because
 * their errors can keep a partial result holding the good entries.
 */
public interface Codec<A> {
    Codec<Integer> INT = Codec.<Number>of(DynamicOps::getNumberValue).xmap(Number::intValue, value -> value);
    Codec<Float> FLOAT = Codec.<Number>of(DynamicOps::getNumberValue).xmap(Number::floatValue, value -> value);
    Codec<String> STRING = of(DynamicOps::getStringValue);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    @SuppressWarnings("unchecked")
    private static <A> Codec<A> of(java.util.function.BiFunction<DynamicOps<Object>, Object, DataResult<A>> reader) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return reader.apply((DynamicOps<Object>) ops, input);
            }
        };
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return MapCodec.unit(value).codec();
    }

    static Codec<Integer> intRange(int minInclusive, int maxInclusive) {
        return INT.validate(value -> value >= minInclusive && value <= maxInclusive ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + minInclusive + ":" + maxInclusive + "]"));
    }

    static Codec<Float> floatRange(float minInclusive, float maxInclusive) {
        return FLOAT.validate(value -> value >= minInclusive && value <= maxInclusive ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + minInclusive + ":" + maxInclusive + "]"));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> all(map.entries().map(entry -> keyCodec.parse(ops, ops.createString(entry.getKey()))
                        .flatMap(key -> valueCodec.parse(ops, entry.getValue()).map(value -> Map.entry(key, value))))))
                        .map(entries -> entries.stream().collect(LinkedHashMap::new, (result, entry) -> result.put(entry.getKey(), entry.getValue()), Map::putAll));
            }
        };
    }

    /** Every value, or all the errors. */
    private static <X> DataResult<List<X>> all(Stream<DataResult<X>> results) {
        List<X> values = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        results.forEach(result -> {
            result.result().ifPresent(values::add);
            result.error().ifPresent(errors::add);
        });
        return errors.isEmpty() ? DataResult.success(values) : DataResult.error(() -> String.join("; ", errors));
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> all(stream.map(item -> element.parse(ops, item))));
            }
        };
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> source = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return source.parse(ops, input).flatMap(value -> (DataResult<S>) to.apply(value));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) {
        return comapFlatMap(checker, Function.identity());
    }

    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOf(name, null);
    }

    /** A missing field gives the default; without one (fieldOf) it is an error. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return value != null ? codec.parse(ops, value)
                        : defaultValue != null ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + input);
            }
        };
    }

    /** Reads the object's "type" with this codec, then decodes the whole object with that type's codec (type is for encoding only). */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> typeCodec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> map.get("type") == null ? DataResult.error(() -> "Input does not contain a key [type]: " + input)
                        : typeCodec.parse(ops, map.get("type")).flatMap(value -> (DataResult<E>) codec.apply(value).decode(ops, map)));
            }
        };
    }
}
