/*
 * Builds lists, sets and maps from loose arguments. The generic asList wraps the varargs array
 * with Arrays.asList. Each primitive overload boxes its values into a new wrapper array and passes
 * it to the generic method, and toSet copies that list into a HashSet. The mapOf overloads pair
 * their arguments into EntryStream.Entry objects and load them into a HashMap through the private
 * toMap. MapBuilder and MapBuilderStep offer a key-then-value style over a single HashMap.
 */
package com.mob.tools.aggregate;

import com.mob.tools.aggregate.EntryStream.Entry;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtils {
    /**
     * Arrays.asList returns a fixed-size list backed by elems. set writes through to the array,
     * while add or remove throw UnsupportedOperationException.
     */
    public static <T> List<T> asList(T... elems) {
        return Arrays.asList(elems);
    }

    /**
     * Duplicates collapse and order is lost in the HashSet. For example, toSet(1, 1, 2) gives a
     * set of size 2.
     */
    public static <T> Set<T> toSet(T... elems) {
        return new HashSet<T>(asList(elems));
    }

    /**
     * The boxed copy is needed because Arrays.asList on a byte[] would give a one-element list
     * holding the array itself. A null array throws NullPointerException at bytes.length.
     */
    public static List<Byte> asList(byte... bytes) {
        Byte[] bytelist = new Byte[bytes.length];
        for(int i = 0; i < bytes.length; i++) {
            bytelist[i] = bytes[i];
        }
        return asList(bytelist);
    }

    /**
     * Boxes the values the same way as asList(byte...), then defers to the generic toSet, which
     * builds a list view before the HashSet copy.
     */
    public static Set<Byte> toSet(byte... bytes) {
        Byte[] bytelist = new Byte[bytes.length];
        for(int i = 0; i < bytes.length; i++) {
            bytelist[i] = bytes[i];
        }
        return toSet(bytelist);
    }

    public static List<Short> asList(short... shorts) {
        Short[] shortlist = new Short[shorts.length];
        for(int i = 0; i < shorts.length; i++) {
            shortlist[i] = shorts[i];
        }
        return asList(shortlist);
    }

    public static Set<Short> toSet(short... shorts) {
        Short[] shortlist = new Short[shorts.length];
        for(int i = 0; i < shorts.length; i++) {
            shortlist[i] = shorts[i];
        }
        return toSet(shortlist);
    }

    /**
     * Same boxing pattern for int. Integer autoboxing reuses cached instances for values from -128
     * to 127.
     */
    public static List<Integer> asList(int... ints) {
        Integer[] intlist = new Integer[ints.length];
        for(int i = 0; i < ints.length; i++) {
            intlist[i] = ints[i];
        }
        return asList(intlist);
    }

    public static Set<Integer> toSet(int... ints) {
        Integer[] intlist = new Integer[ints.length];
        for(int i = 0; i < ints.length; i++) {
            intlist[i] = ints[i];
        }
        return toSet(intlist);
    }

    public static List<Long> asList(long... longs) {
        Long[] longlist = new Long[longs.length];
        for(int i = 0; i < longs.length; i++) {
            longlist[i] = longs[i];
        }
        return asList(longlist);
    }

    public static Set<Long> toSet(long... longs) {
        Long[] longlist = new Long[longs.length];
        for(int i = 0; i < longs.length; i++) {
            longlist[i] = longs[i];
        }
        return toSet(longlist);
    }

    public static List<Float> asList(float... floats) {
        Float[] floatlist = new Float[floats.length];
        for(int i = 0; i < floats.length; i++) {
            floatlist[i] = floats[i];
        }
        return asList(floatlist);
    }

    /**
     * The set compares with Float.equals, so 0.0f and -0.0f stay distinct and all NaN values
     * collapse into one element.
     */
    public static Set<Float> toSet(float... floats) {
        Float[] floatlist = new Float[floats.length];
        for(int i = 0; i < floats.length; i++) {
            floatlist[i] = floats[i];
        }
        return toSet(floatlist);
    }

    public static List<Double> asList(double... doubles) {
        Double[] doublelist = new Double[doubles.length];
        for(int i = 0; i < doubles.length; i++) {
            doublelist[i] = doubles[i];
        }
        return asList(doublelist);
    }

    /**
     * The set compares with Double.equals, so 0.0 and -0.0 stay distinct and NaN values collapse
     * into one element.
     */
    public static Set<Double> toSet(double... doubles) {
        Double[] doublelist = new Double[doubles.length];
        for(int i = 0; i < doubles.length; i++) {
            doublelist[i] = doubles[i];
        }
        return toSet(doublelist);
    }

    public static List<Character> asList(char... chars) {
        Character[] charlist = new Character[chars.length];
        for(int i = 0; i < chars.length; i++) {
            charlist[i] = chars[i];
        }
        return asList(charlist);
    }

    public static Set<Character> toSet(char... chars) {
        Character[] charlist = new Character[chars.length];
        for(int i = 0; i < chars.length; i++) {
            charlist[i] = chars[i];
        }
        return toSet(charlist);
    }

    public static List<Boolean> asList(boolean... booleans) {
        Boolean[] booleanlist = new Boolean[booleans.length];
        for(int i = 0; i < booleans.length; i++) {
            booleanlist[i] = booleans[i];
        }
        return asList(booleanlist);
    }

    /**
     * The resulting set holds at most two elements.
     */
    public static Set<Boolean> toSet(boolean... booleans) {
        Boolean[] booleanlist = new Boolean[booleans.length];
        for(int i = 0; i < booleans.length; i++) {
            booleanlist[i] = booleans[i];
        }
        return toSet(booleanlist);
    }

    /**
     * Single-pair form. Every mapOf overload returns a mutable HashMap.
     */
    public static <K, V> Map<K, V> mapOf(K key1, V value1) {
        return toMap(Entry.of(key1, value1));
    }

    /**
     * Puts entries in argument order, so a repeated key keeps the value given last: mapOf("a", 1,
     * "a", 2) yields {a=2}. Null keys and values are accepted, as HashMap allows them.
     */
    private static <K, V> Map<K, V> toMap(Entry<K, V>... list) {
        Map<K, V> map = new HashMap<K, V>();
        for (Entry<K, V> entry : list) {
            map.put(entry.key, entry.value);
        }
        return map;
    }

    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2) {
        return toMap(Entry.of(key1, value1), Entry.of(key2, value2));
    }

    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2, K key3, V value3) {
        return toMap(Entry.of(key1, value1), Entry.of(key2, value2), Entry.of(key3, value3));
    }

    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2, K key3, V value3,
            K key4, V value4) {
        return toMap(Entry.of(key1, value1), Entry.of(key2, value2), Entry.of(key3, value3), Entry
                .of(key4, value4));
    }

    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2, K key3, V value3,
            K key4, V value4, K key5, V value5) {
        return toMap(Entry.of(key1, value1), Entry.of(key2, value2), Entry.of(key3, value3), Entry
                .of(key4, value4), Entry.of(key5, value5));
    }

    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2, K key3, V value3,
            K key4, V value4, K key5, V value5, K key6, V value6) {
        return toMap(Entry.of(key1, value1), Entry.of(key2, value2), Entry.of(key3, value3), Entry
                .of(key4, value4), Entry.of(key5, value5), Entry.of(key6, value6));
    }

    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2, K key3, V value3,
            K key4, V value4, K key5, V value5, K key6, V value6, K key7, V value7) {
        return toMap(Entry.of(key1, value1), Entry.of(key2, value2), Entry.of(key3, value3), Entry
                .of(key4, value4), Entry.of(key5, value5), Entry.of(key6, value6), Entry.of(key7,
                value7));
    }

    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2, K key3, V value3,
            K key4, V value4, K key5, V value5, K key6, V value6, K key7, V value7, K key8,
            V value8) {
        return toMap(Entry.of(key1, value1), Entry.of(key2, value2), Entry.of(key3, value3), Entry
                .of(key4, value4), Entry.of(key5, value5), Entry.of(key6, value6), Entry.of(key7,
                value7), Entry.of(key8, value8));
    }

    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2, K key3, V value3,
            K key4, V value4, K key5, V value5, K key6, V value6, K key7, V value7, K key8,
            V value8, K key9, V value9) {
        return toMap(Entry.of(key1, value1), Entry.of(key2, value2), Entry.of(key3, value3), Entry
                .of(key4, value4), Entry.of(key5, value5), Entry.of(key6, value6), Entry.of(key7,
                value7), Entry.of(key8, value8), Entry.of(key9, value9));
    }

    /**
     * Ten pairs is the largest fixed form. Larger maps need MapBuilder.
     */
    public static <K, V> Map<K, V> mapOf(K key1, V value1, K key2, V value2, K key3, V value3,
            K key4, V value4, K key5, V value5, K key6, V value6, K key7, V value7, K key8,
            V value8, K key9, V value9, K key10, V value10) {
        return toMap(Entry.of(key1, value1), Entry.of(key2, value2), Entry.of(key3, value3), Entry
                .of(key4, value4), Entry.of(key5, value5), Entry.of(key6, value6), Entry.of(key7,
                value7), Entry.of(key8, value8), Entry.of(key9, value9), Entry.of(key10, value10));
    }

    /**
     * Holds the builder and the key from MapBuilder.key until with supplies the value. Because
     * with returns nothing, each pair is written as a separate key(...).with(...) statement.
     */
    public static class MapBuilderStep<K, V> {
        private MapBuilder<K, V> builder;
        private K key;

        MapBuilderStep(MapBuilder<K, V> builder, K key) {
            this.builder = builder;
            this.key = key;
        }

        /**
         * Overwrites the null placeholder that key stored. Calling with again on the same step
         * replaces the value.
         */
        public void with(V value) {
            this.builder.put(this.key, value);
        }
    }

    /**
     * Each call starts an independent builder over its own HashMap.
     */
    public static <K, V> MapBuilder<K, V> newBuilder() {
        return new MapBuilder<K, V>();
    }

    public static class MapBuilder<K, V> {
        private HashMap<K, V> map;

        MapBuilder() {
            this.map = new HashMap<K, V>();
        }

        /**
         * Storing null immediately means a key whose step is never completed still ends up in the
         * map, mapped to null. Calling key on a key that is already present resets its value to
         * null.
         */
        public MapBuilderStep<K, V> key(K key) {
            this.map.put(key, null);
            return new MapBuilderStep<K, V>(this, key);
        }

        /**
         * Returns this for chaining. MapBuilderStep.with calls it.
         */
        MapBuilder<K, V> put(K key, V value) {
            this.map.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own map, not a copy. Later key or with calls on this builder, or
         * on a step kept from it, also change the map already returned.
         */
        public Map<K, V> build() {
            return this.map;
        }
    }
}
