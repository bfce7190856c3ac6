/*
 * Each constant carries two flags, sticky and throttled, fixed in its constructor and read through
 * the getters.
 */
package com.jallelor.sdk.core.privateState;

/**
 * Readiness of a camera frame, as reported by the lighting detectors. StateHolder keeps a sticky
 * value while it is cached and sends throttled values through its timed cache.
 */
public enum FrameResult {
    /**
     * All five constants pass false for both flags, so isSticky and isThrottled return false for
     * every value.
     */
    READY(false, false),
    NO_FACE(false, false),
    TOO_BRIGHT(false, false),
    TOO_FAR(false, false),
    TOO_CLOSE(false, false);

    private final boolean sticky;
    private final boolean throttled;

    FrameResult(boolean sticky, boolean throttled) {
        this.sticky = sticky;
        this.throttled = throttled;
    }

    public boolean isSticky() {
        return sticky;
    }

    public boolean isThrottled() {
        return throttled;
    }
}
