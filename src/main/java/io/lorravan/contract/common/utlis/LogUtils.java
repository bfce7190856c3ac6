/*
 * Ends every call in Log.d or Log.i. The one-argument methods use the tag "LogUtils", and d,
 * debug, print and log are aliases at debug level.
 */
package io.lorravan.contract.common.utlis;

import android.util.Log;

/**
 * Debug logging to logcat under one tag, or under the tag given.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        log(TAG, msg);
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        info(TAG, msg);
    }

    public static void print(String msg) {
        log(TAG, msg);
    }
}
