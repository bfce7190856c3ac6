/*
 * Runs a Runnable on the main thread after a delay, once or repeatedly. A Timer thread fires each
 * task, and the task only posts the runnable to the main looper through ThreadUtils.
 */
package com.jallelor.sdk.util;

import java.util.Timer;
import java.util.TimerTask;

public class TaskScheduler {
    private Timer timer;

    public TaskScheduler(long delay_ms, boolean repeating, final Runnable runnable) {
        timer = new Timer();

        if (repeating) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ThreadUtils.postToMain(runnable);
                }

            }, delay_ms, delay_ms);
        } else {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ThreadUtils.postToMain(runnable);
                }
            }, delay_ms);
        }
    }

    public void cancel() {
        // Stops further timer runs; a runnable already posted to the main thread still runs, and a
        // cancelled Timer cannot be scheduled again.
        timer.cancel();
    }
}
