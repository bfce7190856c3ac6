/*
 * Keeps at most capacity snapshots in arrival order, dropping the oldest when full; drain hands
 * back all of them at once and empties the buffer.
 */
package com.jallelor.sdk.sensor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A fixed length buffer which holds SensorSnapshots
 */
public class SampleRingBuffer {

    private final LinkedList<SensorSnapshot> samples = new LinkedList<>();
    private final int capacity;

    public SampleRingBuffer(int capacity) {
        this.capacity = capacity;
    }

    public void add(SensorSnapshot sensorSnapshot) {
        // With capacity 3 and three held, a fourth add removes the first.
        if (samples.size() == capacity) samples.removeFirst();
        samples.add(sensorSnapshot);
    }

    public List<SensorSnapshot> drain() {
        ArrayList<SensorSnapshot> snapshot = new ArrayList<>(samples);
        samples.clear();
        return snapshot;
    }
}
