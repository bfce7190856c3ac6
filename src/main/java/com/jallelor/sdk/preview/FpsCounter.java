/*
 * Estimates frames per second from the gaps between tick calls, kept in a RollingAverage. stop
 * saves the time elapsed since start, and the next tick subtracts it from the measured gap. tick
 * records nothing between start and stop.
 */
package com.jallelor.sdk.preview;

import com.jallelor.sdk.util.RollingAverage;

public class FpsCounter {
    private final RollingAverage frameTimes = new RollingAverage(10);
    private long lastTickNanos = -1;
    private volatile long startNanos = -1;
    private long pausedNanos = 0;

    public FpsCounter() {
    }

    public float getFps() {
        // Inverts the average seconds per frame: an average of 0.02 s gives 50 fps.
        return 1f / frameTimes.average();
    }

    public synchronized void tick() {
        if (isRunning()) {
            return;
        }
        long now = System.nanoTime();
        // The first tick only sets the baseline, and pausedNanos is used once and then cleared.
        if (lastTickNanos != -1) {
            double delta = (now - lastTickNanos - pausedNanos) / 1000000000d;
            frameTimes.add(delta);
        }
        lastTickNanos = now;
        pausedNanos = 0;
    }

    public boolean isRunning() {
        return !(startNanos == -1);
    }

    public synchronized void start() {
        if (isRunning()) {
            return;
        }
        startNanos = System.nanoTime();
    }

    public synchronized void stop() {
        if (!isRunning()) {
            return;
        }
        pausedNanos = System.nanoTime() - startNanos;
        startNanos = -1;
    }
}
