package com.jallelor.sdk.util;

/**
 * Holds a value that can be set at most once per time period.
 * e.g. if timeoutMillis is 50, then this can be set once every 50ms.
 **/
public class TimedValue<T> {

    private final long timeoutMillis;
    private long lastSetTime = -1;
    private T value = null;

    public TimedValue(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * @return current value.
     **/
    public T get() {
        return value;
    }

    /**
     * Updates the value if timed-out since the value was last set.
     *
     * @return updated or current value.
     **/
    public T offer(T newVal) {
        // The value changes only if the period has passed and the new value is a different
        // reference; != compares identity, not equals.
        if ((lastSetTime == -1 || System.currentTimeMillis() - lastSetTime >= timeoutMillis) && newVal != value) {
            value = newVal;
            lastSetTime = System.currentTimeMillis();
        }
        return value;
    }

    /**
     * Set value regardless of when it was last set.
     **/
    public void forceSet(T newVal) {
        value = newVal;
        lastSetTime = System.currentTimeMillis();
    }
}
