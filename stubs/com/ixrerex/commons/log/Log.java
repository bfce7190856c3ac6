// Stand-in for the ixrerex commons logger (SDK not served): writes to the Android log; only the called members.
package com.ixrerex.commons.log;

public final class Log {
    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR, OFF
    }

    private static LogLevel logLevel = LogLevel.OFF;

    private Log() {
    }

    public static boolean isLogEnabledForLevel(LogLevel level) {
        return logLevel != LogLevel.OFF && level.ordinal() >= logLevel.ordinal();
    }

    public static void i(String tag, String message) {
        if (isLogEnabledForLevel(LogLevel.INFO)) {
            android.util.Log.i(tag, message);
        }
    }
}
