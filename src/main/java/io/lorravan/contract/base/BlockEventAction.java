/*
 * Delivers submitted values to a listener from a pooled background thread, and only while the
 * lifecycle owner is resumed. submit stores the value and wakes waiting loops, and it starts a
 * loop if the owner is resumed and none is scheduled. onResume starts a loop when a value is
 * already pending. Pause and destroy clear both flags, which ends the loop at its next check.
 */
package io.lorravan.contract.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds only the latest submitted value and delivers it on a background thread from a shared pool
 * while the owner is resumed.
 */
public class BlockEventAction<E> implements Runnable, LifecycleObserver {
    private ValueListener<E> listener;
    /**
     * Holds at most one value, so a second submit before pickup replaces the first.
     */
    private E pendingValue;
    private boolean resumed = false;
    /**
     * Prevents a second loop from being queued while one is scheduled.
     */
    private boolean scheduled = false;
    /**
     * Static lock and executor are shared by every instance; each running loop holds its own pooled
     * thread.
     */
    private static final Object lock = new Object();
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface ValueListener<E> {
        void onValue(E value);
    }


    public void setListener(ValueListener<E> listener) {
        this.listener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        resumed = false;
        scheduled = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumed = true;
        if (!scheduled) {
            if (pendingValue != null) {
                scheduled = true;
                // A value submitted while paused is delivered here once the owner resumes.
                executor.execute(this);
            }
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        resumed = false;
        // Clearing scheduled lets the next resume or submit queue a fresh loop.
        scheduled = false;
    }

    @Override
    public void run() {
        while(resumed) {
            E v;

            // The lock is shared by all instances, so notifyAll from any instance wakes every
            // waiting loop. Each loop then reads only its own pendingValue.
            synchronized (lock) {
                if (pendingValue == null) {
                    //阻塞等待
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                v = pendingValue;
                // Taking and clearing the value under the lock means each value is handed over at
                // most once.
                pendingValue = null;
            }
            ValueListener<E> currentListener = listener;
            // resumed is checked again, so nothing is delivered after a pause that happened during
            // the wait.
            if (null != v && null != currentListener && resumed) {
                try {
                    // Listener exceptions are swallowed, so the loop continues.
                    currentListener.onValue(v);
                } catch (Exception e) {
                }
            }
        }
    }

    public void submit(E v) {
        synchronized (lock) {
            pendingValue = v;

            //唤醒等待
            lock.notifyAll();
        }

        // When paused, the value just waits in pendingValue until onResume.
        if (!scheduled && resumed) {
            scheduled = true;
            executor.execute(this);
        }
    }
}
