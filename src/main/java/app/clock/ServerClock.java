/*
 * Keeps one process-wide estimate of server time and one stored context. setServerTime records the
 * gap between a server timestamp and the device clock. currentTime and currentTimeText add that
 * gap back to the device clock on each call. Until setServerTime runs the gap is zero, so readings
 * equal the local clock.
 */
package app.clock;

import android.content.Context;

public class ServerClock {

    /* -----------------------------------------------------------------------------
     * Attributes
     * -----------------------------------------------------------------------------
     */
    private static final ServerClock instance = new ServerClock();

    private Context context = null;
    // Difference between server time and the local clock, in milliseconds
    private long offset = 0;

    /* -----------------------------------------------------------------------------
     * Getters
     * -----------------------------------------------------------------------------
     */
    public static ServerClock getInstance(){
        return instance;
    }

    /* -----------------------------------------------------------------------------
     * Constructor
     * -----------------------------------------------------------------------------
     */
    private ServerClock() {

    }

    /* -----------------------------------------------------------------------------
     * Methods
     * -----------------------------------------------------------------------------
     */

    public Context getContext() {
        return context;
    }

    /**
     * Only the first non-null context is kept, and later calls change nothing. The application
     * context is stored when there is one, otherwise the given context.
     */
    public synchronized void setContext(Context newContext) {
        if (context == null && newContext != null){
            if (newContext.getApplicationContext() != null){
                context = newContext.getApplicationContext();
            } else {
                context = newContext;
            }
        }
    }

    /**
     * For example, a server timestamp of 1,000,500 read when the device clock shows 1,000,000
     * gives an offset of 500. Each later currentTime adds those 500 ms to the device clock. A
     * negative offset means the device runs ahead of the server.
     */
    public void setServerTime(long timestamp){
        offset = timestamp - System.currentTimeMillis();
    }

    public long currentTime(){
        return offset + System.currentTimeMillis();
    }

    /**
     * Decimal milliseconds as a string, with the same value as currentTime.
     */
    public String currentTimeText(){
        return currentTime() + "";
    }
}
