/*
 * Collects items up to a capacity and reports through offer's return code whether that capacity
 * was reached or exceeded. A capacity of -1 disables the bound. Stream's traversal uses the three
 * subclasses as its limit, skip and batch stages and reads those codes.
 */
package com.mob.tools.aggregate;

import java.util.LinkedList;

class BoundedList<R> implements Operation {

    static class LimitedList<R> extends BoundedList<R> {

        public LimitedList() {
            super(-1);
        }

        public LimitedList(int limit) {
            super(limit);
        }
    }

    static class BatchList<R> extends BoundedList<R> {

        public BatchList(int maxSize) {
            super(maxSize);
        }

        public void clear() {
            // Replaces the list rather than emptying it, so a batch already handed downstream from
            // getItems is not altered afterwards.
            items = new LinkedList<>();
        }
    }

    static class SkipList<R> extends BoundedList<R> {

        public SkipList(int skipCount) {
            super(skipCount);
        }
    }

    protected LinkedList<R> items;
    private int capacity;

    public BoundedList(int capacity) {
        this.capacity = capacity;
        items = new LinkedList<>();
    }

    public LinkedList<R> getItems() {
        return items;
    }

    // 0: accepted, 1: capacity just reached, 2: over capacity (item dropped again)
    public int offer(R item) {
        items.add(item);
        if (capacity == -1) {
            return 0;
        }
        if (items.size() == capacity) {
            return 1;
        }
        // Example with capacity 2: the third offer grows the list to 3, removes the newcomer and
        // returns 2, so the list never keeps more than capacity items; with capacity 0 even the
        // first offer returns 2.
        if (items.size() > capacity) {
            items.removeLast();
            return 2;
        }
        return 0;
    }
}
