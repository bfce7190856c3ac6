/*
 * Averages the most recent capacity values in a ring buffer written at count modulo capacity.
 * Before it fills, unused slots are zero and the divisor is count, so with no add yet the result
 * is 0/0, which is NaN.
 */
package com.jallelor.sdk.util;

public class RollingAverage {

    private final double[] buffer;

    private int count = 0;

    public RollingAverage(int capacity) {
        buffer = new double[capacity];
    }

    public synchronized void add(double v) {
        buffer[(count++) % buffer.length] = v;
    }

    public synchronized float average() {
        float total = 0;
        for (double b : buffer) {
            total += b;
        }
        return total / Math.min(count, buffer.length);
    }
}
