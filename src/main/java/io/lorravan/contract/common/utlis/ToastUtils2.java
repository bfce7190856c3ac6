/*
 * Shows a Toast for any number of seconds by re-showing it on a timer and cancelling it when the
 * time is up. Each call builds a new instance with its own two Timers. The main-looper Handler is
 * a static field replaced on every create, and timer tasks post through it so the Toast calls run
 * on the main thread. createWithGravity takes a custom view and a gravity, and the caller must
 * then call display.
 */
package io.lorravan.contract.common.utlis;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils2 {
    private double duration;
    private Toast toast;
    private Timer refreshTimer = new Timer();
    private Timer dismissTimer = new Timer();
    private static Handler mainHandler;
    private static int gravity;
    private int toastGravity = Gravity.CENTER;

    private ToastUtils2() {
        gravity = Gravity.CENTER;
    }

    private void setDuration(double duration) {
        this.duration = duration;
    }

    private void setToast(Toast toast) {
        this.toast = toast;
    }

    public static void showToast(CharSequence text, double duration) {
        create(text, duration).display();
    }

    private static ToastUtils2 create(CharSequence text, double duration) {
        ToastUtils2 toast = new ToastUtils2();
        toast.setDuration(duration);
        toast.setToast(Toast.makeText(AppContext.getApplication(), text, Toast.LENGTH_SHORT));
        ToastUtils2.mainHandler = new Handler(AppContext.getApplication().getMainLooper());
        return toast;
    }

    public static ToastUtils2 createWithGravity(int gravity, double duration, View view) {
        ToastUtils2 dialog = new ToastUtils2();
        // setView reads this static value, so it must be set before setView runs.
        ToastUtils2.gravity = gravity;
        dialog.setDuration(duration);
        Toast instance = Toast.makeText(AppContext.getApplication(), "", Toast.LENGTH_SHORT);
        dialog.setView(instance, view);
        ToastUtils2.mainHandler = new Handler(AppContext.getApplication().getMainLooper());
        return dialog;
    }

    public void display() {
        // Applies this instance's gravity; toasts made by create are centred when
        // displayed.
        toast.setGravity(toastGravity, 0, 0);
        toast.show();
        // Toasts longer than 2 seconds are re-shown every 1900 ms, starting at once. A 5.0 s toast
        // is re-shown at 0, 1.9 and 3.8 s, then cancelled at 5000 ms.
        if (duration > 2.0) {
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(new ShowToastTask());
                }
            }, 0, 1900);
        }

        dismissTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new CancelToastTask());
            }
        }, (long) (duration * 1000));
    }

    private class ShowToastTask implements Runnable {
        @Override
        public void run() {
            toast.setGravity(toastGravity, 0, 0);
            toast.show();
        }
    }

    private class CancelToastTask implements Runnable {
        @Override
        public void run() {
            // Cancelling refreshTimer stops the repeated re-shows before the toast is hidden.
            refreshTimer.cancel();
            toast.cancel();
        }
    }

    private void setView(Toast toast, View view) {
        this.toast = toast;
        this.toast.setView(view);
        this.toast.setGravity(ToastUtils2.gravity, 0, 0);
        this.toastGravity = ToastUtils2.gravity;
    }
}
