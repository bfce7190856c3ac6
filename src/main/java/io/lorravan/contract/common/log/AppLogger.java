/*
 * A process-wide logger with an on/off switch and a tag that defaults to the app's package name;
 * configure() replaces both. Of the level methods, only logWtf sends text to android.util.Log. It
 * records the caller from a fresh stack trace into shared instance fields and then formats the
 * message with them. The other level methods return early when logging is off and otherwise do
 * nothing.
 */
package io.lorravan.contract.common.log;

import android.util.Log;

import io.lorravan.contract.common.AppContextHolder;

/**
 * Unified logging tool for the app
 */
public class AppLogger {

    private static volatile AppLogger instance;
    /**
     * Read at construction, so AppContextHolder must already hold a context before the first
     * getInstance() call.
     */
    public String tag = AppContextHolder.getInstance().getContext().getPackageName();
    public boolean enabled = false;
    private int callerLineNumber;
    private String callerFileName;
    private String callerMethodName;

    /**
     * Double-checked locking; the volatile field keeps a half-built instance from being seen by
     * another thread.
     */
    public static AppLogger getInstance() {
        if (instance == null) {
            synchronized (AppLogger.class) {
                if (instance == null) {
                    instance = new AppLogger();
                }
            }
        }
        return instance;
    }

    /**
     * configure app logger
     *
     * @param tag     log tag
     * @param enabled add log
     */
    public void configure(String tag, boolean enabled) {
        this.enabled = enabled;
        this.tag = tag;
    }

    public void logDebug(String msg) {
        logDebug(tag, msg);
    }

    public void logVerbose(String msg) {
        // Formats with whatever caller logWtf recorded last, not the caller of this method.
        logVerbose(tag, formatMessage(msg));
    }

    public void logInfo(String msg) {
        logInfo(tag, msg);
    }

    public void logWarning(String msg) {
        logWarning(tag, msg);
    }

    public void logError(String msg) {
        logError(tag, msg);
    }

    public void logWtf(String msg) {
        if (!isEnabled()) {
            return;
        }
        // In a Throwable created here, index 0 is logWtf itself and index 1 is the method that
        // called it.
        recordCaller(new Throwable().getStackTrace());
        Log.wtf(tag, formatMessage(msg));
    }

    public void logInfo(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

    }

    public void logWarning(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

    }

    public void logError(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

    }

    /**
     * Needs an array of at least two elements; the caller fields are shared across threads without
     * locking.
     */
    public void recordCaller(StackTraceElement[] sTrace) {
        this.callerFileName = sTrace[1].getFileName();
        this.callerMethodName = sTrace[1].getMethodName();
        this.callerLineNumber = sTrace[1].getLineNumber();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String formatMessage(String msg) {
        return callerMethodName + "(" + callerFileName + ":" + callerLineNumber + ")" + msg;
    }

    public void logVerbose(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }
    }

    public void logDebug(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }
    }
}
