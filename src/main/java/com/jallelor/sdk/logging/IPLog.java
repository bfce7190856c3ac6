/*
 * Static pass-through to android.util.Log at the debug and info levels; the class cannot be
 * instantiated.
 */
package com.jallelor.sdk.logging;

import android.util.Log;

/**
 * SDK logging helper; writes to the Android log under the given tag.
 */
public final class IPLog {
    private IPLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
