/*
 * Shares one timestamp among every caller, so a tap on any button within the interval of the last
 * accepted tap counts as fast.
 */
package io.lorravan.contract.common.utlis;

import android.os.SystemClock;

/**
 * Guards against double taps: a click within the interval of the last accepted one counts as fast.
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /**
     * True when the previous accepted click was less than milliseconds ago; otherwise this click
     * is accepted and remembered.
     */
    public static synchronized boolean isFastClick(long milliseconds) {
        long now = SystemClock.elapsedRealtime();
        // A rejected tap leaves lastClickTime alone. For example, after a tap accepted at 1000, a
        // tap at 1300 is fast and a tap at 1600 is accepted (600 ≥ 500). The zero check lets the
        // very first tap through.
        if (lastClickTime != 0 && now - lastClickTime < milliseconds) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClickWithin(long milliseconds) {
        return isFastClick(milliseconds);
    }
}
