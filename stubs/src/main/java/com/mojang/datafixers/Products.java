// Stand-in for DataFixerUpper's Products: the field groups of a RecordCodecBuilder, applied to a constructor.
package com.mojang.datafixers;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.mojang.datafixers.util.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

@SuppressWarnings("unchecked")
public interface Products {
    /**
     * Unlike DataFixerUpper, where each product record holds its parts as separate App values,
     * this stub keeps the field builders as one flat list in the order they were joined.
     */
    List<RecordCodecBuilder<?, ?>> fields();

    private static List<RecordCodecBuilder<?, ?>> join(Products first, Products second) {
        List<RecordCodecBuilder<?, ?>> fields = new ArrayList<>(first.fields());
        fields.addAll(second.fields());
        return fields;
    }

    record P2<F, T1, T2>(List<RecordCodecBuilder<?, ?>> fields) implements Products {
        /**
         * The instance argument is ignored here, unlike DataFixerUpper, where apply works through
         * the given applicative; instead the combined values are cast by position, a[0] to T1 and
         * a[1] to T2.
         */
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, R> function) {
            return RecordCodecBuilder.combine(fields, a -> function.apply((T1) a[0], (T2) a[1]));
        }

        public <T3, T4> P4<F, T1, T2, T3, T4> and(P2<F, T3, T4> other) {
            return new P4<>(join(this, other));
        }

        public <T3, T4, T5> P5<F, T1, T2, T3, T4, T5> and(P3<F, T3, T4, T5> other) {
            return new P5<>(join(this, other));
        }
    }

    record P3<F, T1, T2, T3>(List<RecordCodecBuilder<?, ?>> fields) implements Products {
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function3<T1, T2, T3, R> function) {
            return RecordCodecBuilder.combine(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }

        public <T4, T5, T6, T7> P7<F, T1, T2, T3, T4, T5, T6, T7> and(P4<F, T4, T5, T6, T7> other) {
            return new P7<>(join(this, other));
        }

        public <T4, T5, T6, T7, T8> P8<F, T1, T2, T3, T4, T5, T6, T7, T8> and(P5<F, T4, T5, T6, T7, T8> other) {
            return new P8<>(join(this, other));
        }
    }

    record P4<F, T1, T2, T3, T4>(List<RecordCodecBuilder<?, ?>> fields) implements Products {
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function4<T1, T2, T3, T4, R> function) {
            return RecordCodecBuilder.combine(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }

    record P5<F, T1, T2, T3, T4, T5>(List<RecordCodecBuilder<?, ?>> fields) implements Products {
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function5<T1, T2, T3, T4, T5, R> function) {
            return RecordCodecBuilder.combine(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
        }
    }

    record P6<F, T1, T2, T3, T4, T5, T6>(List<RecordCodecBuilder<?, ?>> fields) implements Products {
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, R> function) {
            return RecordCodecBuilder.combine(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }
    }

    record P7<F, T1, T2, T3, T4, T5, T6, T7>(List<RecordCodecBuilder<?, ?>> fields) implements Products {
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, R> function) {
            return RecordCodecBuilder.combine(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]));
        }
    }

    record P8<F, T1, T2, T3, T4, T5, T6, T7, T8>(List<RecordCodecBuilder<?, ?>> fields) implements Products {
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> function) {
            return RecordCodecBuilder.combine(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7]));
        }
    }

    record P13<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13>(List<RecordCodecBuilder<?, ?>> fields) implements Products {
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, R> function) {
            return RecordCodecBuilder.combine(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12]));
        }
    }
}
