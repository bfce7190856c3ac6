/*
 * Callback receiving a key together with a whole map as its value.
 */
package com.mob.tools.aggregate;

import java.util.Map;

public interface MapConsumer<T, K, V> {
    void accept(T key, Map<K, V> value);
}
