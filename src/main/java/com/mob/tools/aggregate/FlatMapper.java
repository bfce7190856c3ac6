/*
 * Maps one value to a stream of results, or a key and value to an entry stream; the numeric
 * variants fix the result to a boxed number type.
 */
package com.mob.tools.aggregate;

public interface FlatMapper<T, R> extends Operation {
    /**
     * Stream's traversal drains only the returned stream's source through the outer stream's
     * remaining stages.
     */
    Stream<R> apply(T value);

    public interface BiFlatMapper<K, V, U, R> {
        EntryStream<U, R> apply(K key, V value);
    }

    public interface ByteMapper<N> extends FlatMapper<N, Byte> {}

    public interface ShortMapper<N> extends FlatMapper<N, Short> {}

    public interface IntegerMapper<N> extends FlatMapper<N, Integer> {}

    public interface LongMapper<N> extends FlatMapper<N, Long> {}

    public interface FloatMapper<N> extends FlatMapper<N, Float> {}

    public interface DoubleMapper<N> extends FlatMapper<N, Double> {}
}
