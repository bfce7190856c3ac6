/*
 * Adapts enumerations, files, readers, numeric ranges, arrays, primitive arrays, maps and
 * iterables to one pull interface of hasNext, next and close. Callers should call hasNext exactly
 * once before each next: the array iterators do not check bounds in next, and the line iterators
 * fetch the line during hasNext. Shared logic sits in two abstract bases: IndexedIterator walks an
 * index against a size that its array subclasses supply, and Progression steps a Comparable value
 * toward an exclusive end. FileLineIterator is the one class whose close releases anything; in
 * every other class here close is empty.
 */
package com.mob.tools.aggregate;

import com.mob.tools.aggregate.EntryStream.Entry;
import com.mob.tools.aggregate.Tasks.ThrowingCallable;
import com.mob.tools.aggregate.Tasks.ThrowingRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

public interface CloseableIterator<R> {

    boolean hasNext();

    R next();

    void close();

    /**
     * Forwards each call to the wrapped Enumeration with no buffering, so hasNext can be called
     * any number of times without losing elements.
     */
    static class EnumerationIterator<T> implements CloseableIterator<T> {

        private Enumeration<T> enumeration;

        EnumerationIterator(Enumeration<T> enumeration) {
            this.enumeration = enumeration;
        }

        @Override
        public boolean hasNext() {
            return this.enumeration.hasMoreElements();
        }

        @Override
        public T next() {
            return this.enumeration.nextElement();
        }

        @Override
        public void close() {
        }
    }

    /**
     * Stacks FileInputStream, InputStreamReader with the given charset, and BufferedReader, then
     * hands line fetching to ReaderLineIterator. Nothing is opened in the constructor, so an
     * iterator that is built but never queried holds no file handle.
     */
    static class FileLineIterator implements CloseableIterator<String> {

        private File file;
        private Charset charset;
        private BufferedReader reader;
        private ReaderLineIterator lineIterator;

        FileLineIterator(File file, Charset charset) {
            this.file = file;
            this.charset = charset;
        }

        @Override
        public synchronized boolean hasNext() {
            // The reader is opened only on the first call. Later calls reuse it and just advance
            // the line iterator, which reads one line per hasNext.
            if (this.reader == null) {
                this.reader = Tasks.callOrNull(new ThrowingCallable<BufferedReader>() {
                    @Override
                    public BufferedReader call() throws Throwable {
                        FileInputStream in = new FileInputStream(file);
                        InputStreamReader reader = new InputStreamReader(in, charset);
                        return new BufferedReader(reader);
                    }
                });
                this.lineIterator = new ReaderLineIterator(reader);
            }
            return this.lineIterator != null && this.lineIterator.hasNext();
        }

        @Override
        public String next() {
            // Unlike hasNext and close, this is not synchronized. It returns the line fetched by
            // the last hasNext, or null when no line iterator exists.
            return this.lineIterator == null ? null : this.lineIterator.next();
        }

        @Override
        public synchronized void close() {
            // Clearing lineIterator before touching the reader means next returns null from here
            // on, even if closing the reader fails.
            this.lineIterator = null;
            if (this.reader != null) {
                Tasks.runQuietly(new ThrowingRunnable() {
                    @Override
                    public void call() throws Throwable {
                        // reader is set to null only after close returns without throwing, because
                        // both steps run in the same callback.
                        reader.close();
                        reader = null;
                    }
                });
            }
        }
    }

    /**
     * Does not own its reader, since close is empty. Whoever created the BufferedReader must close
     * it, as FileLineIterator does.
     */
    static class ReaderLineIterator implements CloseableIterator<String> {

        private BufferedReader reader;
        private String currentLine;

        ReaderLineIterator(BufferedReader reader) {
            this.reader = reader;
        }

        /**
         * Because this call consumes a line, two hasNext calls in a row skip one line. A next call
         * without a preceding hasNext returns the previous line again, or null at the start.
         */
        @Override
        public boolean hasNext() {
            // reads ahead one line, which next() then returns
            this.currentLine = Tasks.callOrNull(new ThrowingCallable<String>() {
                @Override
                public String call() throws Throwable {
                    return reader.readLine();
                }
            });
            return this.currentLine != null;
        }

        @Override
        public String next() {
            // Returns the buffered line without reading, so repeated next calls return the same
            // line.
            return this.currentLine;
        }

        @Override
        public void close() {
        }
    }

    /**
     * Values come from repeated double addition, so they can drift from start plus a multiple of
     * step. From 0.0 to 0.3 with step 0.1, the third sum is 0.30000000000000004, which is not
     * below 0.3, so only 0.0, 0.1 and 0.2 are produced.
     */
    static class DoubleProgression extends Progression<Double> {

        DoubleProgression(Double start, Double end, Double step) {
            super(start, end, step);
        }

        @Override
        protected Double advance(Double current, Double step) {
            return current + step;
        }
    }

    /**
     * Example: start 0, end 5, step 2 yields 0, 2 and 4. The next value, 6, is not below 5, so
     * hasNext turns false.
     */
    static class IntegerProgression extends Progression<Integer> {

        IntegerProgression(Integer start, Integer end, Integer step) {
            super(start, end, step);
        }

        @Override
        protected Integer advance(Integer current, Integer step) {
            return current + step;
        }
    }

    /**
     * The end is exclusive and only the upper bound is tested. The iteration therefore ends only
     * if step moves current upward, and a start at or above end yields nothing.
     */
    static abstract class Progression<T extends Comparable<T>> implements CloseableIterator<T> {

        private T end, step, current;

        Progression(T start, T end, T step) {
            this.end = end;
            this.step = step;
            this.current = start;
        }

        @Override
        public boolean hasNext() {
            return this.current.compareTo(this.end) < 0;
        }

        @Override
        public T next() {
            // The current value is captured before advancing, so start is the first element
            // returned and the last one is the greatest value still below end.
            T next = this.current;
            this.current = advance(this.current, this.step);
            return next;
        }

        protected abstract T advance(T current, T step);

        @Override
        public void close() {
        }
    }

    /**
     * Each get autoboxes one char into a Character. A null array reports size 0, so the iteration
     * is empty.
     */
    static class CharArrayIterator extends IndexedIterator<Character> {

        private char[] chars;

        CharArrayIterator(char... chars) {
            this.chars = chars;
        }

        @Override
        protected int size() {
            return this.chars == null ? 0 : this.chars.length;
        }

        @Override
        protected Character get(int idx) {
            return this.chars[idx];
        }
    }

    /**
     * Same pattern as CharArrayIterator. Autoboxing a boolean always yields Boolean.TRUE or
     * Boolean.FALSE.
     */
    static class BooleanArrayIterator extends IndexedIterator<Boolean> {

        private boolean[] booleans;

        BooleanArrayIterator(boolean... booleans) {
            this.booleans = booleans;
        }

        @Override
        protected int size() {
            return this.booleans == null ? 0 : this.booleans.length;
        }

        @Override
        protected Boolean get(int idx) {
            return this.booleans[idx];
        }
    }

    static class DoubleArrayIterator extends IndexedIterator<Double> {

        private double[] doubles;

        DoubleArrayIterator(double... doubles) {
            this.doubles = doubles;
        }

        @Override
        protected int size() {
            return this.doubles == null ? 0 : this.doubles.length;
        }

        @Override
        protected Double get(int idx) {
            return this.doubles[idx];
        }
    }

    static class FloatArrayIterator extends IndexedIterator<Float> {

        private float[] floats;

        FloatArrayIterator(float... floats) {
            this.floats = floats;
        }

        @Override
        protected int size() {
            return this.floats == null ? 0 : this.floats.length;
        }

        @Override
        protected Float get(int idx) {
            return this.floats[idx];
        }
    }

    static class LongArrayIterator extends IndexedIterator<Long> {

        private long[] longs;

        LongArrayIterator(long... longs) {
            this.longs = longs;
        }

        @Override
        protected int size() {
            return this.longs == null ? 0 : this.longs.length;
        }

        @Override
        protected Long get(int idx) {
            return this.longs[idx];
        }
    }

    static class IntArrayIterator extends IndexedIterator<Integer> {

        private int[] ints;

        IntArrayIterator(int... ints) {
            this.ints = ints;
        }

        @Override
        protected int size() {
            return this.ints == null ? 0 : this.ints.length;
        }

        @Override
        protected Integer get(int idx) {
            return this.ints[idx];
        }
    }

    static class ShortArrayIterator extends IndexedIterator<Short> {

        private short[] shorts;

        ShortArrayIterator(short... shorts) {
            this.shorts = shorts;
        }

        @Override
        protected int size() {
            return this.shorts == null ? 0 : this.shorts.length;
        }

        @Override
        protected Short get(int idx) {
            return this.shorts[idx];
        }
    }

    static class ByteArrayIterator extends IndexedIterator<Byte> {

        private byte[] bytes;

        ByteArrayIterator(byte... bytes) {
            this.bytes = bytes;
        }

        @Override
        protected int size() {
            return this.bytes == null ? 0 : this.bytes.length;
        }

        @Override
        protected Byte get(int idx) {
            return this.bytes[idx];
        }
    }

    /**
     * Subclasses supply size and get. index starts at 0 and moves only in next, and size is
     * re-read on every hasNext.
     */
    static abstract class IndexedIterator<E> implements CloseableIterator<E> {
        private int index;

        @Override
        public boolean hasNext() {
            return this.index < this.size();
        }

        protected abstract int size();

        @Override
        public E next() {
            // There is no bounds check here. Calling next after the end reaches the subclass's
            // array access, which throws ArrayIndexOutOfBoundsException, or NullPointerException
            // for a null array.
            E item = this.get(this.index);
            this.index++;
            return item;
        }

        protected abstract E get(int index);

        @Override
        public void close() {
        }
    }

    /**
     * Unlike IndexedIterator, this class checks for a null array itself in hasNext. Elements are
     * returned as stored, including null elements.
     */
    static class ArrayIterator<T> implements CloseableIterator<T> {

        private T[] array;
        private int index;

        ArrayIterator(T... array) {
            this.array = array;
        }

        @Override
        public boolean hasNext() {
            return this.array != null && this.index < this.array.length;
        }

        @Override
        public T next() {
            // Reading before incrementing keeps index pointing at the next unread slot.
            T next = this.array[this.index];
            this.index++;
            return next;
        }

        @Override
        public void close() {

        }
    }

    /**
     * Copies each java.util.Map.Entry into a fresh EntryStream.Entry. Later writes to the returned
     * entry, such as the key and value rewrites in EntryStream.mapKeys and mapValues, therefore do
     * not reach the map.
     */
    static class MapEntryIterator<K, V> implements CloseableIterator<Entry<K, V>> {

        private Iterator<java.util.Map.Entry<K, V>> iterator;

        MapEntryIterator(Map<K, V> map) {
            this.iterator = map.entrySet().iterator();
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public Entry<K, V> next() {
            Entry<K, V> entry = new Entry<K, V>();
            java.util.Map.Entry<K, V> next = this.iterator.next();
            entry.key = next.getKey();
            entry.value = next.getValue();
            return entry;
        }

        @Override
        public void close() {

        }
    }

    /**
     * Calls iterable.iterator() once in the constructor, so a null iterable fails at construction
     * rather than on first use.
     */
    static class IterableIterator<T> implements CloseableIterator<T> {

        private Iterator<T> iterator;

        IterableIterator(Iterable<T> iterable) {
            this.iterator = iterable.iterator();
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public T next() {
            return this.iterator.next();
        }

        @Override
        public void close() {

        }
    }
}
