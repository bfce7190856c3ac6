/*
 * Predicates over one value or a key and value; the one-value form is a stream filter stage.
 */
package com.mob.tools.aggregate;

public interface Filter<T> extends Operation {
    boolean test(T input);

    interface BiFilter<K, V> {
        boolean test(K key, V value);
    }
}
