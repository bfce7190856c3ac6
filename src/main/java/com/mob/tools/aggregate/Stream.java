/*
 * Builds element pipelines: intermediate calls append stage objects to one stage list on the same
 * stream object, and a terminal call appends a final consumer and runs evaluate, which drains the
 * source once through the stages in order. Each element passes through every stage before the next
 * is pulled, and a flat-mapped inner source is drained recursively through the remaining stages.
 * Sorting, shuffling and concatenation instead wrap the upstream stream, run it to completion
 * first and then feed the collected items through their own stages.
 */
package com.mob.tools.aggregate;

import java.io.BufferedReader;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Stream<T> {

    protected CloseableIterator<?> source;

    /**
     * Stages in the order added; drain picks how to treat each one from its runtime type.
     */
    protected LinkedList<Operation> stages;

    // set once a limit stage has ended a traversal, so an enclosing flatMap traversal stops as well
    private boolean limitReached;

    public static <T> Stream<T> fromSource(CloseableIterator<T> iterator) {
        return new Stream<T>(iterator);
    }

    public static <T> Stream<T> of(T... vals) {
        return fromSource(new CloseableIterator.ArrayIterator<T>(vals));
    }

    public static <T> Stream<T> fromEnumeration(Enumeration<T> enumeration) {
        return fromSource(new CloseableIterator.EnumerationIterator<T>(enumeration));
    }

    public static <T> Stream<T> fromIterable(Iterable<T> iterable) {
        return fromSource(new CloseableIterator.IterableIterator<T>(iterable));
    }

    public static NumberQuery.IntQuery rangeStep(int start, int end, int step) {
        return new NumberQuery.IntQuery(fromSource(new CloseableIterator.IntegerProgression(start, end, step)));
    }

    public static NumberQuery.IntQuery range(int start, int end) {
        return rangeStep(start, end, 1);
    }

    public static NumberQuery.DoubleQuery rangeStep(double start, double end, double step) {
        return new NumberQuery.DoubleQuery(fromSource(new CloseableIterator.DoubleProgression(start, end, step)));
    }

    public static NumberQuery.DoubleQuery range(double start, double end) {
        return rangeStep(start, end, 1.0);
    }

    public static NumberQuery.ByteQuery of(byte... vals) {
        return new NumberQuery.ByteQuery(fromSource(new CloseableIterator.ByteArrayIterator(vals)));
    }

    public static NumberQuery.ByteQuery of(Byte... vals) {
        return new NumberQuery.ByteQuery(fromSource(new CloseableIterator.ArrayIterator<Byte>(vals)));
    }

    public static NumberQuery.ShortQuery of(short... vals) {
        return new NumberQuery.ShortQuery(fromSource(new CloseableIterator.ShortArrayIterator(vals)));
    }

    public static NumberQuery.ShortQuery of(Short... vals) {
        return new NumberQuery.ShortQuery(fromSource(new CloseableIterator.ArrayIterator<Short>(vals)));
    }

    public static NumberQuery.IntQuery of(int... vals) {
        return new NumberQuery.IntQuery(fromSource(new CloseableIterator.IntArrayIterator(vals)));
    }

    public static NumberQuery.IntQuery of(Integer... vals) {
        return new NumberQuery.IntQuery(fromSource(new CloseableIterator.ArrayIterator<Integer>(vals)));
    }

    public static NumberQuery.LongQuery of(long... vals) {
        return new NumberQuery.LongQuery(fromSource(new CloseableIterator.LongArrayIterator(vals)));
    }

    public static NumberQuery.LongQuery of(Long... vals) {
        return new NumberQuery.LongQuery(fromSource(new CloseableIterator.ArrayIterator<Long>(vals)));
    }

    public static NumberQuery.FloatQuery of(float... vals) {
        return new NumberQuery.FloatQuery(fromSource(new CloseableIterator.FloatArrayIterator(vals)));
    }

    public static NumberQuery.FloatQuery of(Float... vals) {
        return new NumberQuery.FloatQuery(fromSource(new CloseableIterator.ArrayIterator<Float>(vals)));
    }

    public static NumberQuery.DoubleQuery of(double... vals) {
        return new NumberQuery.DoubleQuery(fromSource(new CloseableIterator.DoubleArrayIterator(vals)));
    }

    public static NumberQuery.DoubleQuery of(Double... vals) {
        return new NumberQuery.DoubleQuery(fromSource(new CloseableIterator.ArrayIterator<Double>(vals)));
    }

    public static Stream<Boolean> of(boolean... vals) {
        return fromSource(new CloseableIterator.BooleanArrayIterator(vals));
    }

    public static Stream<Character> of(char... vals) {
        return fromSource(new CloseableIterator.CharArrayIterator(vals));
    }

    public static <K, V> EntryStream<K, V> fromMap(Map<K, V> map) {
        return new EntryStream<K, V>(fromSource(new CloseableIterator.MapEntryIterator<K, V>(map)));
    }

    public static Stream<String> ofLines(BufferedReader reader) {
        return fromSource(new CloseableIterator.ReaderLineIterator(reader));
    }

    public static Stream<String> fromFile(File file) {
        return fromFile(file, "utf-8");
    }

    /**
     * An unknown charset name throws from Charset.forName when the stream is built, not when it is
     * evaluated.
     */
    public static Stream<String> fromFile(File file, String charset) {
        return fromFile(file, Charset.forName(charset));
    }

    public static Stream<String> fromFile(File file, Charset charset) {
        return fromSource(new CloseableIterator.FileLineIterator(file, charset));
    }

    public static <T> Stream<T> concat(final Stream<? extends T>... streams) {
        // Has no source of its own: on evaluation it appends its stages, those added after concat
        // including the terminal consumer, to each input stream and drains the inputs one after
        // another, so the same stage objects see every input's elements.
        return new Stream<T>() {
            @Override
            protected void evaluate() {
                for (Stream<? extends T> one : streams) {
                    one.stages.addAll(stages);
                    one.evaluate();
                }
            }
        };
    }

    /**
     * Mutates the shared stage list. The returned stream is this same stream, retyped, so it keeps
     * the same source, stages and evaluation.
     */
    private <R> Stream<R> addStage(Operation stage) {
        this.stages.add(stage);
        return (Stream<R>) this;
    }

    /**
     * Used by the wrapping streams below, which set source themselves or override evaluate.
     */
    private Stream() {
        stages = new LinkedList<Operation>();
    }

    private Stream(CloseableIterator<T> source) {
        this.source = source;
        stages = new LinkedList<Operation>();
    }

    // shares the source and the stage list of the given stream
    private Stream(Stream<?> other) {
        source = other.source;
        stages = other.stages;
    }

    public Stream<T> filter(Filter<T> filter) {
        return addStage(filter);
    }

    public <R> Stream<R> map(Transformer<T, R> transformer) {
        return addStage(transformer);
    }

    public <R> Stream<R> flatMap(FlatMapper<T, R> flatMapper) {
        return addStage(flatMapper);
    }

    public Stream<T> peek(ValueSink<T> sink) {
        return addStage(sink);
    }

    /**
     * Emits lists of up to batchSize items; a final partial list is emitted when the source runs
     * out.
     */
    public Stream<List<T>> batch(int batchSize) {
        return addStage(new BoundedList.BatchList<T>(batchSize));
    }

    /**
     * Drops the first skipCount elements that reach this stage.
     */
    public Stream<T> skip(int skipCount) {
        return addStage(new BoundedList.SkipList<T>(skipCount));
    }

    /**
     * Stops the traversal once limit elements have reached this stage; the element that reaches
     * the limit still goes on to later stages.
     */
    public Stream<T> limit(int limit) {
        return addStage(new BoundedList.LimitedList<T>(limit));
    }

    public Stream<T> shuffle() {
        final Stream<T> self = this;
        return new Stream<T>() {
            @Override
            protected void evaluate() {
                // Runs the upstream stream to completion first, adding a collecting consumer to
                // its stages.
                List<T> all = self.toList();
                Random random = new Random();
                LinkedList<T> shuffledList = new LinkedList<>();
                while (all.size() > 0) {
                    // Each pass takes one uniformly chosen remaining element, e.g. with 3 left
                    // nextInt(3) picks index 0, 1 or 2.
                    shuffledList.add(all.remove(random.nextInt(all.size())));
                }
                final Iterator<T> ite = shuffledList.iterator();
                // Fills the wrapper's empty source so the inherited evaluate drains the reordered
                // items through stages added after shuffle.
                this.source = new CloseableIterator<T>() {
                    @Override
                    public boolean hasNext() {
                        return ite.hasNext();
                    }

                    @Override
                    public T next() {
                        return ite.next();
                    }

                    @Override
                    public void close() {
                    }
                };
                super.evaluate();
            }
        };
    }

    public Stream<T> sorted() {
        return sorted(null);
    }

    public Stream<T> sorted(final Comparator<T> comparator) {
        final Stream<T> self = this;
        return new Stream<T>() {
            @Override
            protected void evaluate() {
                List<T> list = self.toList();
                // A null comparator sorts by natural ordering, so the elements must then be
                // Comparable.
                Collections.sort(list, comparator);
                final Iterator<T> ite = list.iterator();
                this.source = new CloseableIterator<T>() {
                    @Override
                    public boolean hasNext() {
                        return ite.hasNext();
                    }

                    @Override
                    public T next() {
                        return ite.next();
                    }

                    @Override
                    public void close() {
                    }
                };
                super.evaluate();
            }
        };
    }

    public Stream<T> distinct() {
        return addStage(new Filter<T>() {
            // Remembers every element passed so far by equals and hashCode; a null passes once as
            // well, and the set grows with each distinct element.
            private HashSet<T> memory = new HashSet<T>();

            @Override
            public boolean test(T input) {
                if (memory.contains(input)) {
                    return false;
                }
                memory.add(input);
                return true;
            }
        });
    }

    /**
     * Wrapping streams override this; the plain form starts the traversal at stage 0.
     */
    protected void evaluate() {
        drain((CloseableIterator<Object>) source, 0);
    }

    public void forEach(Consumer<T> consumer) {
        // Each terminal operation appends its own stage to this stream before evaluating, and that
        // stage stays in the list.
        addStage(consumer);
        evaluate();
    }

    // pushes every element through the stages from startIndex on; a reached limit stops the traversal
    private void drain(CloseableIterator<Object> source, int startIndex) {
        Object val;
        boolean keepGoing = true;
        do {
            // Reset for every element; only a reached limit clears it.
            keepGoing = true;
            boolean limited = false;
            if (!source.hasNext()) {
                break;
            }
            val = source.next();
            // Stages before startIndex already ran on this element's parent in an enclosing drain
            // call.
            for (int i = startIndex, l = stages.size(); i < l; i++) {
                Operation stage = stages.get(i);
                // The instanceof checks run in this order, and the first match decides how a stage
                // is treated.
                if (stage instanceof Filter) {
                    // A rejected element ends here and the next source element is pulled.
                    if (!((Filter<Object>) stage).test(val)) {
                        break;
                    } else {
                        continue;
                    }
                }
                if (stage instanceof Transformer) {
                    val = ((Transformer<Object, Object>) stage).transform(val);
                    continue;
                }
                if (stage instanceof FlatMapper) {
                    FlatMapper<Object, ?> mapper = (FlatMapper<Object, ?>) stage;
                    // Only the returned stream's source is drained, so stages added to that inner
                    // stream are not applied; the outer stages from i + 1 handle each inner
                    // element.
                    CloseableIterator<?> nested = mapper.apply(val).source;
                    drain((CloseableIterator<Object>) nested, i + 1);
                    if (limitReached) {
                        limited = true;
                    }
                    // The inner drain already ran the remaining stages, so this element is done.
                    break;
                }
                if (stage instanceof Consumer) {
                    ((Consumer<Object>) stage).accept(val);
                    continue;
                }
                if (stage instanceof BoundedList.LimitedList) {
                    BoundedList.LimitedList<Object> limit = (BoundedList.LimitedList<Object>) stage;
                    // Example with limit(2): the first offer returns 0 and the second returns 1,
                    // which flags the traversal to stop after this element finishes the remaining
                    // stages.
                    if (limit.offer(val) > 0) {
                        limited = true;
                    }
                    continue;
                }
                if (stage instanceof BoundedList.SkipList) {
                    BoundedList.SkipList<Object> skip = (BoundedList.SkipList<Object>) stage;
                    int code = skip.offer(val);
                    // Example with skip(2): the first two offers return 0 and 1 and those elements
                    // are dropped; from the third on offer removes the newcomer and returns 2, so
                    // it passes while the list stays at two.
                    if (code >= 2) {
                        continue;
                    }
                    break;
                }
                if (stage instanceof BoundedList.BatchList) {
                    BoundedList.BatchList<Object> wrapper = (BoundedList.BatchList<Object>) stage;
                    int code = wrapper.offer(val);
                    // A full batch, or one with no further source element to fill it, replaces the
                    // element and goes downstream; otherwise the element stays held and the next
                    // one is pulled.
                    if (code >= 1 || !source.hasNext()) {
                        val = wrapper.getItems();
                        wrapper.clear();
                    } else {
                        break;
                    }
                    continue;
                }
                if (stage instanceof ValueSink) {
                    ValueSink<Object> sink = (ValueSink<Object>) stage;
                    sink.accept(val);
                }
            }
            // Ends this traversal and, through limitReached, any enclosing flatMap traversal.
            if (limited) {
                keepGoing = false;
                limitReached = true;
            }
        } while (keepGoing);
        // Emits any partial batch still held when the traversal ends, by exhaustion or a limit.
        for (int i = startIndex; i < stages.size(); i++) {
            if (stages.get(i) instanceof BoundedList.BatchList) {
                BoundedList.BatchList<Object> wrapper = (BoundedList.BatchList<Object>) stages.get(i);
                if (!wrapper.getItems().isEmpty()) {
                    LinkedList<Object> rest = new LinkedList<Object>(wrapper.getItems());
                    wrapper.clear();
                    // Example: 1, 2, 3, 4 through filter(odd) then batch(3) holds 1 and 3, 4 is
                    // filtered out and the source ends; replaying [1, 3] from the batch stage, the
                    // second offer sees no next element and emits them.
                    drain(new CloseableIterator.IterableIterator<Object>(rest), i);
                }
            }
        }
        // Reached after both exhaustion and a limit stop.
        source.close();
    }

    public Object[] toArray() {
        return toList().toArray();
    }

    public T[] toArray(T[] array) {
        return toList().toArray(array);
    }

    public List<T> toList() {
        // Items come back in the order they reached the consumer.
        final LinkedList<T> result = new LinkedList<T>();
        forEach(new Consumer<T>() {
            @Override
            public void accept(T param) {
                result.add(param);
            }
        });
        return result;
    }

    public Set<T> toSet() {
        final HashSet<T> result = new HashSet<T>();
        forEach(new Consumer<T>() {
            @Override
            public void accept(T param) {
                result.add(param);
            }
        });
        return result;
    }

    public <R> R fold(R seed, Accumulator<T, R> accumulator) {
        // A one-slot array lets the inner consumer replace the running value, since captured
        // locals cannot be reassigned; e.g. seed 0 and an accumulator adding param to it over 1,
        // 2, 3 give 1, 3, then 6.
        final Object[] combined = new Object[]{seed};
        forEach(new Consumer<T>() {
            @Override
            public void accept(T param) {
                combined[0] = accumulator.accumulate(param, (R) combined[0]);
            }
        });
        return (R) combined[0];
    }

    public <R> R reduce(Accumulator<T, R> accumulator) {
        // The accumulator receives null as the running value for the first element.
        return fold(null, accumulator);
    }

    public int count() {
        // Materializes every element just to count them.
        return toList().size();
    }

    public boolean hasAny() {
        // A limit of 1 ends the traversal at the first element that reaches it, and the limit list
        // then holds that element.
        BoundedList.LimitedList<T> l = new BoundedList.LimitedList<T>(1);
        addStage(l);
        evaluate();
        return !l.getItems().isEmpty();
    }

    public Result<T> findFirst() {
        BoundedList.LimitedList<T> l = new BoundedList.LimitedList<T>(1);
        addStage(l);
        evaluate();
        LinkedList<T> items = l.getItems();
        // An empty stream and a null first element both give a Result holding null.
        return new Result<T>(items.isEmpty() ? null : items.getFirst());
    }

    public Result<T> findLast() {
        // Capacity -1 never stops the traversal, so every element is collected and the whole
        // stream is held in memory to keep the last one.
        BoundedList.LimitedList<T> l = new BoundedList.LimitedList<T>();
        addStage(l);
        evaluate();
        LinkedList<T> items = l.getItems();
        return new Result<T>(items.isEmpty() ? null : items.getLast());
    }

    public <K, V> Map<K, V> toMap(final MapConsumer<T, K, V> consumer) {
        final HashMap<K, V> map = new HashMap<K, V>();
        forEach(new Consumer<T>() {
            @Override
            public void accept(T param) {
                // The consumer chooses keys and values and may overwrite earlier entries in the
                // shared map.
                consumer.accept(param, map);
            }
        });
        return map;
    }

}
