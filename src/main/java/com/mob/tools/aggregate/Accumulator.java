/*
 * Folding callbacks that combine an item, or a key and value, into a running result.
 */
package com.mob.tools.aggregate;

/**
 * 累加器的定义接口
 *
 */
public interface Accumulator<T, R> extends Operation {

    R accumulate(T item, R accumulated);

    public interface KeyValueAccumulator<K, V, R> {
        R accumulate(K key, V value, R accumulated);
    }
}
