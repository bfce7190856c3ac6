/*
 * Small static helpers for clamping, posting to the main thread through one shared Handler on the
 * main looper, string null checks, Base64 without line breaks and a null fallback.
 */
package com.jallelor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

public class ThreadUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int clamp(int value, int min, int max) {
        // max is applied before min, so when min exceeds max the result is min; clamp(5, 10, 3)
        // gives 10.
        return Math.max(min, Math.min(max, value));
    }

    public static double clampDouble(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(long delay_ms, Runnable runnable) {
        mainHandler.postDelayed(runnable, delay_ms);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static String toBase64(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    // returns x unless it is null, otherwise y
    public static <T> T firstNonNull(T x, T y) {
        return x != null ? x : y;
    }
}
