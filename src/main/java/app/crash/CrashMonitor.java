/*
 * Lazily creates one shared instance under the class lock and exposes its volatile app state, so
 * other threads read it without locking.
 */
package app.crash;

/**
 * Process-wide crash monitor; AnrWatchDog reads the app state from it before reporting a stall.
 */
public class CrashMonitor {
    private static CrashMonitor instance;

    /**
     * -1 until a state is known; AnrWatchDog reports a stall only while it is -1.
     */
    private volatile int appState = -1;

    private CrashMonitor() {
    }

    /**
     * Synchronized so that two threads calling first at the same time cannot each build an
     * instance.
     */
    public static synchronized CrashMonitor getInstance() {
        if (instance == null) {
            instance = new CrashMonitor();
        }
        return instance;
    }

    public int getAppState() {
        return appState;
    }
}
