// Stand-in for DataFixerUpper's Codec: decodes a value from any DynamicOps input (this project only decodes).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    Codec<Integer> INT = primitive(ops -> ops::getNumberValue, Number::intValue);
    Codec<Float> FLOAT = primitive(ops -> ops::getNumberValue, Number::floatValue);
    Codec<Boolean> BOOL = primitive(ops -> ops::getBooleanValue, Function.identity());
    Codec<String> STRING = primitive(ops -> ops::getStringValue, Function.identity());

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    @SuppressWarnings("unchecked")
    private static <P, A> Codec<A> primitive(Function<DynamicOps<Object>, Function<Object, DataResult<P>>> reader, Function<P, A> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return reader.apply((DynamicOps<Object>) ops).apply(input).map(convert);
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
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> result = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    map.entries().forEach(entry -> keyCodec.parse(ops, ops.createString(entry.getKey()))
                            .flatMap(key -> valueCodec.parse(ops, entry.getValue()).map(value -> result.put(key, value)))
                            .error().ifPresent(errors::add));
                    return errors.isEmpty() ? DataResult.success(result) : DataResult.error(() -> String.join("; ", errors));
                });
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> result = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(item -> {
                        DataResult<A> value = element.parse(ops, item);
                        value.result().ifPresent(result::add);
                        value.error().ifPresent(errors::add);
                    });
                    return errors.isEmpty() ? DataResult.success(List.copyOf(result)) : DataResult.error(() -> String.join("; ", errors));
                });
            }
        };
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> source = this;
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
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
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return value == null ? DataResult.error(() -> "No key " + name + " in " + input) : codec.parse(ops, value);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(defaultValue) : codec.parse(ops, value);
            }
        };
    }

    /** A codec that reads the object's "type" field with this codec and decodes the rest with the codec of that type. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> typeCodec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T typeValue = map.get(typeKey);
                    if (typeValue == null) {
                        return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                    }
                    return typeCodec.parse(ops, typeValue).flatMap(value -> codec.apply(value).decode(ops, map).map(e -> (E) e));
                });
            }
        };
    }
}
