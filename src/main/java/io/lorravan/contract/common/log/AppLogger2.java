/*
 * A logging facade with static and instance methods and a default tag of "Logger". The one- and
 * two-argument overloads funnel into the three-argument logDebug, logInfo and logError, which have
 * empty bodies. The static methods also have empty bodies.
 */
package io.lorravan.contract.common.log;

import android.text.TextUtils;

public class AppLogger2 {

    private static final String TAG = "Logger";
    private static long spendTimeStart;

    private AppLogger2() {

    }

    static AppLogger2 instance;

    /**
     * Created lazily on first call, without synchronization.
     */
    public static AppLogger2 getInstance() {
        if (instance == null) {
            instance = new AppLogger2();
        }
        return instance;
    }

    public static void logWarning(String context, String msg) {
    }

    /**
     * Delegates with a fixed context string.
     */
    public static void markSpendTime() {
        logSpendTime("markSpendtime");
    }


    public static void logSpendTime(String context) {
    }

    public static void logTrace(String msg) {
    }

    /**
     * Examples: null or "" gives "Logger", "net" gives "[_net]", and "a[b" gives "Logger" because
     * it already contains a bracket.
     */
    private String tagFor(String tag) {
        String ret;
        if (TextUtils.isEmpty(tag)) {
            ret = TAG;
        } else if (tag.indexOf("[") == -1) {
            ret = "[_" + tag + "]";
        } else {
            ret = TAG;
        }
        return ret;
    }

    public void logDebug(String msg) {
        logDebug(TAG, msg);
    }

    public void logDebug(String tag, String msg) {
        logDebug(tag, msg, null);
    }

    public void logDebug(String tag, String msg, Throwable t) {
    }

    public void logInfo(String msg) {
        logInfo(TAG, msg);
    }

    public void logInfo(String tag, String msg) {
        logInfo(tag, msg, null);
    }

    public void logInfo(String tag, String msg, Throwable t) {
    }

    public void logError(String msg) {
        logError(TAG, msg);
    }

    public void logError(String tag, String msg) {
        logError(tag, msg, null);
    }

    public void logError(String tag, String msg, Throwable t) {
    }

    public void logDebug(String debug, Throwable t) {
        logDebug(TAG, debug, t);
    }

    public void logError(Throwable t) {
        if (t == null) {
            // new Exception() picks the logInfo(String, Throwable) overload, so TAG is passed as
            // the message.
            logInfo(TAG, new Exception());
            return;
        }
        logInfo(t.getMessage());
    }

    public void logInfo(String log, Throwable t) {
        // Passes null instead of t.
        logInfo(TAG, log, null);
    }

    public void logError(String error, Throwable t) {
        logError(TAG, error, t);
    }
}
