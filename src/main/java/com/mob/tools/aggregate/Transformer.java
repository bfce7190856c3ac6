/*
 * Single-method mapping callbacks. The nested numeric interfaces fix the result type, and
 * KeyValueMapper takes key and value separately, as EntryStream.mapKeys and mapValues use it.
 */
package com.mob.tools.aggregate;

/**
 * 转换器的定义接口
 *
 */
public interface Transformer<T, R> extends Operation {

    R transform(T item);

    interface KeyValueMapper<K, V, R> {

        R apply(K key, V value);
    }

    interface ByteTransformer<N> extends Transformer<N, Byte> {
    }

    interface ShortTransformer<N> extends Transformer<N, Short> {
    }

    interface IntegerTransformer<N> extends Transformer<N, Integer> {
    }

    interface LongTransformer<N> extends Transformer<N, Long> {
    }

    interface FloatTransformer<N> extends Transformer<N, Float> {
    }

    interface DoubleTransformer<N> extends Transformer<N, Double> {
    }
}
