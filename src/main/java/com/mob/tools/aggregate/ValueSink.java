/*
 * Callback for single elements, as used by NumberQuery.consume, plus a key-value variant.
 */
package com.mob.tools.aggregate;

public interface ValueSink<T> extends Operation {

	/**
	 * 消费流中的对象
	 */
	void accept(T value);


	interface PairConsumer<K, V> {
		/**
		 * 消费一对键值
		 */
		void accept(K k, V v);
	}
}
