/*
 * Wraps a Stream of Entry key-value pairs and unpacks each Entry into separate key and value
 * arguments for the callbacks. filter, mapKeys, mapValues and flatMap return a new EntryStream
 * over the derived stream. distinct, sortByKey, sorted, skip, limit and peek instead replace this
 * object's inner stream and return this, so any reference kept to the original sees those changes.
 * The terminal operations toMap, forEach, size, isEmpty, reduce, firstValue and lastValue all read
 * through the same inner stream.
 */
package com.mob.tools.aggregate;

import com.mob.tools.aggregate.Accumulator.KeyValueAccumulator;
import com.mob.tools.aggregate.Consumer.BiConsumer;
import com.mob.tools.aggregate.Filter.BiFilter;
import com.mob.tools.aggregate.FlatMapper.BiFlatMapper;
import com.mob.tools.aggregate.Transformer.KeyValueMapper;
import com.mob.tools.aggregate.ValueSink.PairConsumer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class EntryStream<K, V> {

    Stream<Entry<K, V>> entries;

    EntryStream(Stream<Entry<K, V>> entries) {
        this.entries = entries;
    }

    public EntryStream<K, V> filter(final BiFilter<K, V> test) {
        return new EntryStream<K, V>(this.entries.filter(new Filter<Entry<K, V>>() {
            @Override
            public boolean test(Entry<K, V> item) {
                return test.test(item.key, item.value);
            }
        }));
    }

    /**
     * The Entry is not copied. Its key field is overwritten through a raw cast and the same object
     * is returned, so anything else holding that Entry sees the new key. The mapper receives the
     * old key together with the value.
     */
    public <U> EntryStream<U, V> mapKeys(final KeyValueMapper<K, V, U> keyMapper) {
        return new EntryStream<U, V>(this.entries.<Entry<U, V>>map(new Transformer<Entry<K, V>, Entry<U, V>>() {
            @Override
            public Entry<U, V> transform(Entry<K, V> item) {
                ((Entry) item).key = keyMapper.apply(item.key, item.value);
                return (Entry<U, V>)item;
            }
        }));
    }

    public EntryStream<K, V> distinct() {
        this.entries = this.entries.distinct();
        return this;
    }

    /**
     * An empty stream and a first entry whose value is null both produce a Result holding null.
     */
    public Result<V> firstValue() {
        Entry<K, V> entry = this.entries.findFirst().valueOr(null);
        return new Result<V>(entry == null ? null : entry.value);
    }

    public Result<V> lastValue() {
        Entry<K, V> entry = this.entries.findLast().valueOr(null);
        return new Result<V>(entry == null ? null : entry.value);
    }

    /**
     * Relies on Entry.compareTo, so keys need a natural ordering, and null keys sort first.
     */
    public EntryStream<K, V> sortByKey() {
        this.entries = this.entries.sorted(new Comparator<Entry<K, V>>(){
            @Override
            public int compare(Entry<K, V> first, Entry<K, V> second) {
                return first.compareTo(second);
            }
        });
        return this;
    }

    /**
     * When keys repeat, later entries overwrite earlier ones in the HashMap.
     */
    public Map<K, V> toMap() {
        final Map<K, V> map = new HashMap<K, V>();
        this.forEach(new BiConsumer<K, V>() {
            @Override
            public void accept(K key, V value) {
                map.put(key, value);
            }
        });
        return map;
    }

    /**
     * Like mapKeys, this rewrites the value field of the same Entry object rather than building a
     * new one.
     */
    public <R> EntryStream<K, R> mapValues(final KeyValueMapper<K, V, R> keyValueMapper) {
        return new EntryStream<K, R>(this.entries.<Entry<K, R>>map(new Transformer<Entry<K, V>, Entry<K, R>>() {
            @Override
            public Entry<K, R> transform(Entry<K, V> item) {
                ((Entry) item).value = keyValueMapper.apply(item.key, item.value);
                return (Entry<K, R>)item;
            }
        }));
    }

    public EntryStream<K, V> skip(int n) {
        this.entries = this.entries.skip(n);
        return this;
    }

    /**
     * Each pair expands into the inner stream of the EntryStream that the mapper returns.
     */
    public <U, R> EntryStream<U, R> flatMap(final BiFlatMapper<K, V, U, R> flatMapper) {
        return new EntryStream<U, R>(this.entries.flatMap(new FlatMapper<Entry<K, V>, Entry<U, R>>() {
            @Override
            public Stream<Entry<U, R>> apply(Entry<K, V> item) {
                return flatMapper.apply(item.key, item.value).entries;
            }
        }));
    }

    public EntryStream<K, V> limit(int n) {
        this.entries = this.entries.limit(n);
        return this;
    }

    /**
     * Compares keys only, so values do not affect the order.
     */
    public EntryStream<K, V> sorted(final Comparator<K> comparator) {
        this.entries = this.entries.sorted(new Comparator<Entry<K, V>>(){
            @Override
            public int compare(Entry<K, V> first, Entry<K, V> second) {
                return comparator.compare(first.key, second.key);
            }
        });
        return this;
    }

    public EntryStream<K, V> peek(final PairConsumer<K, V> pairConsumer) {
        this.entries = this.entries.peek(new ValueSink<Entry<K, V>>() {
            @Override
            public void accept(Entry<K, V> item) {
                pairConsumer.accept(item.key, item.value);
            }
        });
        return this;
    }

    public int size() {
        return this.entries.count();
    }

    public void forEach(final BiConsumer<K, V> consumer) {
        this.entries.forEach(new Consumer<Entry<K, V>>() {
            @Override
            public void accept(Entry<K, V> item) {
                consumer.accept(item.key, item.value);
            }
        });
    }

    public boolean isEmpty() {
        return !this.entries.hasAny();
    }

    public <R> R reduce(R initial, final KeyValueAccumulator<K, V, R> accumulator) {
        return this.entries.fold(initial, new Accumulator<Entry<K, V>, R>() {
            @Override
            public R accumulate(Entry<K, V> item, R accumulated) {
                return accumulator.accumulate(item.key, item.value, accumulated);
            }
        });
    }

    /**
     * Starts from null, so the accumulator sees null as the accumulated value on its first call.
     */
    public <R> R reduce(final KeyValueAccumulator<K, V, R> accumulator) {
        return this.reduce(null, accumulator);
    }

    /**
     * Mutable pair with public fields, which mapKeys and mapValues rewrite in place.
     */
    static class Entry<K, V> implements Comparable<Entry<K, V>> {
        public K key;
        public V value;

        public static <K, V> Entry<K, V> of(K key, V value) {
            Entry<K, V> entry = new Entry<K, V>();
            entry.key = key;
            entry.value = value;
            return entry;
        }

        // Orders by key through Arrays.sort on the key pair; a null key comes first
        @Override
        public int compareTo(Entry<K, V> o) {
            if (this.key == null) {
                // Two null keys compare equal, and a null key is also treated as equal to a null
                // Entry.
                return o == null ? 0 : o.key == null ? 0 : -1;
            } else if (o == null) {
                return 1;
            } else if (o.key == null) {
                return 1;
            } else {
                // Arrays.sort uses the keys' natural ordering, so the keys must be mutually
                // Comparable. Example: "a" against "b" sorts to [a, b], and "a" is cmp[0]. The
                // second sort also gives [a, b], "b" is not cmp[0], so the result is -1. "b"
                // against "a" fails the first test and returns 1.
                Object[] cmp = new Object[] {this.key, o.key};
                Arrays.sort(cmp);
                if (this.key.equals(cmp[0])) {
                    // The reversed input matters when compareTo reports a tie. The sort keeps
                    // input order, so o.key lands first and the result is 0.
                    cmp = new Object[] {o.key, this.key};
                    Arrays.sort(cmp);
                    if (!o.key.equals(cmp[0])) {
                        return -1;
                    }
                    return 0;
                } else {
                    return 1;
                }
            }
        }
    }
}
