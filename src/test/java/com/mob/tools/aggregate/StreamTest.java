/*
 * Exercises Stream in three ways: a list pipeline, a map pipeline that rewrites keys and values,
 * and the numeric queries on an int array. Each test builds a fresh Stream and ends in a terminal
 * call, toList, toMap or getValue, whose result is compared with values traced from the inputs.
 */
package com.mob.tools.aggregate;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class StreamTest {

    @Test
    public void pipelineFiltersMapsSortsAndLimits() {
        // Traced: filtering above 2 keeps 5, 3, 8, 9. Mapping gives "#5", "#3", "#8", "#9",
        // limit(3) keeps the first three in encounter order, and sorted gives "#3", "#5", "#8".
        java.util.List<String> out = Stream.fromIterable(Arrays.asList(5, 3, 8, 1, 9, 2))
                .filter(new Filter<Integer>() {
                    @Override
                    public boolean test(Integer v) {
                        return v > 2;
                    }
                })
                .map(new Transformer<Integer, String>() {
                    @Override
                    public String transform(Integer v) {
                        return "#" + v;
                    }
                })
                .limit(3)
                .sorted()
                .toList();
        assertEquals(Arrays.asList("#3", "#5", "#8"), out);
    }

    @Test
    public void entryStreamMapsKeysAndValuesIntoANewMap() {
        Map<String, Integer> source = new LinkedHashMap<>();
        source.put("a", 1);
        source.put("b", 2);
        // Traced: "a" maps to key "A", and mapValues receives that already mapped key, so the
        // value is "A" + 1 = "A1". This shows the mappers run in order on the rewritten entries.
        Map<String, String> out = Stream.fromMap(source)
                .mapKeys(new Transformer.KeyValueMapper<String, Integer, String>() {
                    @Override
                    public String apply(String k, Integer v) {
                        return k.toUpperCase();
                    }
                })
                .mapValues(new Transformer.KeyValueMapper<String, Integer, String>() {
                    @Override
                    public String apply(String k, Integer v) {
                        return k + v;
                    }
                })
                .toMap();
        assertEquals("A1", out.get("A"));
        assertEquals("B2", out.get("B"));
    }

    @Test
    public void numberQueriesOrderTheirElements() {
        // Each query gets its own Stream from the same unordered input, so no call depends on
        // another having sorted the values.
        assertEquals(Integer.valueOf(1), Stream.of(new int[]{3, 1, 2}).min().getValue());
        assertEquals(Integer.valueOf(3), Stream.of(new int[]{3, 1, 2}).max().getValue());
        assertEquals(Integer.valueOf(1), Stream.of(new int[]{3, 1, 2}).trimmedMin().getValue());
        assertEquals(Integer.valueOf(3), Stream.of(new int[]{3, 1, 2}).trimmedMax().getValue());
        // The average of 3, 1 and 2 is 6 / 3 = 2.0, returned as a Double.
        assertEquals(Double.valueOf(2.0), Stream.of(new int[]{3, 1, 2}).average().getValue());
        assertEquals(Arrays.asList(1, 2, 3), Stream.of(new int[]{3, 1, 2}).sorted().toList());
        // An empty int array gives an empty Stream.
        assertEquals(true, Stream.of(new int[0]).isEmpty());
    }
}
