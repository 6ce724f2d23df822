// Stand-in for DataFixerUpper's DataResult: a decoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * An error here holds only its message and never a partial result, unlike DataFixerUpper's
 * DataResult, where an error may carry one.
 */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public boolean isError() {
        return message != null;
    }

    public Optional<R> result() {
        return isError() ? Optional.empty() : Optional.ofNullable(value);
    }

    public Optional<String> error() {
        return isError() ? Optional.of(message.get()) : Optional.empty();
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        return isError() ? error(message) : success(function.apply(value));
    }

    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
        return isError() ? error(message) : function.apply(value);
    }

    public R getOrThrow() {
        if (isError()) {
            throw new IllegalStateException(message.get());
        }
        return value;
    }
}
