/*
 * Background thread that checks whether the main thread is still processing messages. Each round
 * it posts a runnable that advances a shared volatile counter on the main looper. It then sleeps
 * in one-second steps for up to the timeout, comparing the counter with a snapshot. An early
 * change is reported through onMessage(info, 1), and the rest of the round is slept out. If the
 * counter has not moved by the end of a round and CrashMonitor reports app state -1, the thread
 * reports the configured message and exits.
 */
package app.crash.sender.anr;

import android.os.Handler;
import android.os.Looper;

import app.crash.CrashMonitor;

public class AnrWatchDog extends Thread {
    private static final int DEFAULT_TIMEOUT = 5000;

    private static final WatchDogListener NO_OP_LISTENER =
            new WatchDogListener() {
                @Override
                public void onMessage(String info) {
                }

                @Override
                public void onMessage(String info, int times) {
                }
            };
    private static final InterruptHandler NO_OP_HANDLER =
            new InterruptHandler() {
                @Override
                public void onInterrupted(InterruptedException exception) {
                    String exceptionDetail = exception.getMessage();
                    String text = "Interrupted: " + exceptionDetail;

                }
            };

    private WatchDogListener listener = NO_OP_LISTENER;

    private InterruptHandler interruptHandler = NO_OP_HANDLER;


    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String message = "";
    private boolean enabled = false;
    private final int timeoutMs;
    /**
     * Volatile because the main thread writes it and this thread reads it.
     */
    private volatile int tick = 0;
    public interface WatchDogListener {

        void onMessage(String info);


        void onMessage(String info, int rate);
    }

    public interface InterruptHandler {

        void onInterrupted(InterruptedException exception);
    }


    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Only inequality with the watchdog's snapshot is checked, so the modulo just keeps
            // the value between 0 and 9.
            tick = (tick + 1) % 10;
        }
    };

    public AnrWatchDog() {
        this(DEFAULT_TIMEOUT);
    }

    public AnrWatchDog(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }


    /**
     * A null listener falls back to the no-op one, so run() calls it without null checks.
     */
    public AnrWatchDog setListener(WatchDogListener listener) {
        if (listener == null) {
            this.listener = NO_OP_LISTENER;
        } else {
            this.listener = listener;
        }
        return this;
    }

    public AnrWatchDog setInterruptHandler(InterruptHandler interruptHandler) {
        if (interruptHandler == null) {
            this.interruptHandler = NO_OP_HANDLER;
        } else {
            this.interruptHandler = interruptHandler;
        }
        return this;
    }


    public AnrWatchDog setMessage(String message) {
        this.message = message == null ? "" : message;
        return this;
    }


    /**
     * Unlike setMessage, this leaves null, which onMessage(String) will then receive.
     */
    public AnrWatchDog clearMessage() {
        this.message = null;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {

        setName("ANR-WatchDog");

        int anr_times = 1;
        int last_anr = 3;

        while (!isInterrupted()) {
            final int tickSnapshot = tick;

            mainHandler.post(tickRunnable);

            try {
                // Whole seconds only: 5000 gives five checks. Any timeout under 1000 gives zero
                // checks, so the round ends at once.
                int interval = timeoutMs / 1000;
                for (int i = 1; i <= interval; i++) {
                    Thread.sleep(1000);
                    if (tick != tickSnapshot) {
                        // Passes the check number at which the tick was seen, e.g. "2" if it
                        // arrived by the second check.
                        listener.onMessage(String.valueOf(i), 1);
                        anr_times += 1;
                        // Starts at 1, so the third early answer makes it 4. That triggers a
                        // 60-second pause and a reset.
                        if (anr_times > last_anr) {
                            Thread.sleep(60000);
                            anr_times = 1;
                            break;
                        }
                        // Keeps each round at the full interval: with a 5000 ms timeout and a tick
                        // seen at i=2, this sleeps 3000 ms more.
                        Thread.sleep((interval - i) * 1000);
                        break;
                    }
                }
            } catch (InterruptedException e) {
                interruptHandler.onInterrupted(e);
                return;
            }

            // the main thread did not run the tick within the timeout
            if (tick == tickSnapshot && CrashMonitor.getInstance().getAppState() == -1) {
                listener.onMessage(this.message);
                return;
            }
        }


    }


}
