/*
 * Callbacks for one value or for a key and value; the one-value form serves as a stream stage.
 */
package com.mob.tools.aggregate;

public interface Consumer<T> extends Operation {
    void accept(T param);

    public interface BiConsumer<K, V> {
        void accept(K key, V value);
    }
}
