/*
 * Interpolates between from and to over duration milliseconds of wall-clock time, counted from
 * start; before start is called getValue returns from unchanged.
 */
package com.jallelor.sdk.graphics.jallelor.animation;

/**
 * Allows linear interpolation between two values
 * @param <T> the type of the interpolated value
 */
public abstract class Tween<T> {

    private final long duration;
    final T from;
    final T to;
    private long startTime = -1;

    Tween(long duration, T from, T to) {
        this.duration = duration;
        this.from = from;
        this.to = to;
    }

    public T getValue() {
        if (startTime==-1) return from;
        long elapsed = System.currentTimeMillis() - startTime;
        // Clamping elapsed to duration caps proportion at 1, e.g. duration 200 and elapsed 500
        // give 1.0.
        float proportion = (float) Math.min(elapsed,duration)/duration;
        return interpolate(proportion);
    }

    protected abstract T interpolate(float proportion);

    public void start() {
        startTime = System.currentTimeMillis();
    }
}
