package com.jallelor.sdk.core.privateState;

import com.jallelor.sdk.util.TimedValue;

/**
 * Holds the current state. Writes are synchronized; the field is volatile so other threads see the
 * latest value.
 */
public final class StateHolder {
    private static final State initialState = new State.Idle();
    private final State.Visitor listener;
    private volatile State state = initialState; // Always initially Idle
    private final TimedValue<FrameResult> cache = new TimedValue<>(750L); // Last readiness value, used to suppress repeated or rapidly changing readiness states

    public StateHolder(State.Visitor listener) {
        this.listener = listener;
    }

    /**
     * Writes the new state and notifies the listener asynchronously.
     * Once a terminal state has been set, further states are ignored.
     * Repeated or rapidly changing readiness states are suppressed.
     */
    public synchronized void setState(State state) {
        if (this.state.isTerminal()) return; // Ignore all states once a terminal state has been set

        // Suppress repeated or rapidly changing readiness states
        if (this.state instanceof State.Readiness && state instanceof State.Readiness) {
            State.Readiness readinessState = (State.Readiness) state;
            FrameResult valueFromCache = cache.get();
            if (valueFromCache != null) {
                // Keep the cached readiness while it is sticky
                if (valueFromCache.isSticky()) {
                    return;
                }
            }

            if (readinessState.getReadiness().isThrottled()) {
                // Throttled readiness values go through the timed cache
                if (valueFromCache == cache.offer(readinessState.getReadiness())) {
                    return;
                }
            } else {
                if (valueFromCache == readinessState.getReadiness()) return; // discard same state
                // The cache is set before the state is stored, so a repeated value is caught on
                // the next call.
                cache.forceSet(readinessState.getReadiness()); // cache the value to detect a repeat next time
            }
        }

        this.state = state;
        // The visitor runs later on the main thread, so it may see a state that has since been
        // replaced.
        this.state.dispatchAsync(listener); // Notify listener, asynchronously
    }

    public synchronized State getState() {
        return state;
    }
}
