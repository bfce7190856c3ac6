/*
 * Collects sensor events into the current SensorSnapshot. On each event, if at least intervalMs
 * has passed since the last flush, it swaps in a fresh snapshot and keeps the old one in a
 * fixed-size SampleRingBuffer. Callers read the kept snapshots through snapshot, which drains the
 * ring buffer. The lock keeps the rotation and the drain from running at the same time. The very
 * first event always flushes, because no flush time exists yet.
 */
package com.jallelor.sdk.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.jallelor.sdk.logging.IPLog;

import java.util.List;

/**
 * Buffers sensor readings into a snapshot, which is moved into a fixed-size buffer
 * once per given interval.
 */
public class SensorBuffer implements SensorMonitor.SampleListener {
    private final SampleRingBuffer buffer;
    private final Object lock = new Object();
    private SensorSnapshot current = new SensorSnapshot();
    private Long lastFlushTime;
    private final int intervalMs;

    public SensorBuffer(int sendIntervalMs, int bufferSize) {
        intervalMs = sendIntervalMs;
        buffer = new SampleRingBuffer(bufferSize);
    }

    private SensorSnapshot rotateSnapshot() {
        SensorSnapshot lastSnapshot = this.current;
        current = new SensorSnapshot();
        return lastSnapshot;
    }

    private boolean shouldFlush() {
        Long now = System.currentTimeMillis();
        // On the first call the time is recorded and a flush is reported, so the first stored
        // snapshot holds only that first event.
        if (lastFlushTime == null) {
            lastFlushTime = now;
            return true;
        } else {
            long ms = now - lastFlushTime;
            return ms >= intervalMs;
        }
    }

    public List<SensorSnapshot> snapshot() {
        synchronized (lock) {
            return buffer.drain();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        current.onAccuracyChanged(sensor, i);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        current.onSensorChanged(sensorEvent);
        IPLog.d("LivenessSensorDataBuffer.onSensorChanged", "Sensors " + sensorEvent.sensor.getName() + " " + sensorEvent.values.length);
        if (shouldFlush()) {
            synchronized (lock) {
                SensorSnapshot lastSnapshot = rotateSnapshot();
                if (!lastSnapshot.isEmpty()) {
                    buffer.add(lastSnapshot);
                }
            }
            // The clock restarts after rotation: with a 100 ms interval, a flush at 150 ms means
            // the next one needs an event at 250 ms or later.
            lastFlushTime = System.currentTimeMillis();
        }
    }

}
