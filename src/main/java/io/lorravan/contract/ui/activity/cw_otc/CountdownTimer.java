/*
 * Runs a once-per-second countdown on RxJava and reports each remaining value to a TickListener on
 * the Android main thread. start builds and subscribes the chain and keeps the Subscription, which
 * cancel later unsubscribes.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import io.lorravan.contract.common.utlis.DateUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CountdownTimer {

    Subscription subscription;

    public void start(final int second, final TickListener listener) {
        // ticks once per second, emitting the remaining seconds from second down to 0
        subscription = Observable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .take(second + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return (second - aLong);
                    }
                })
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The remaining seconds are turned into milliseconds, so second = 3 gives
                        // ticks carrying 3000, 2000, 1000 and 0, each also formatted as mm:ss.
                        listener.onTick(DateUtils.formatTime(aLong * 1000, "mm:ss"), aLong * 1000);
                        // When 1 second remains, a tick for 0 is also sent at once, so the
                        // listener sees 0 here and again on the final emission one second later.
                        if (aLong == 1) {
                            listener.onTick(DateUtils.formatTime(0, "mm:ss"), 0);
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, Long>() {

                    @Override
                    public Long call(Throwable throwable) {
                        return 1L;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .subscribe();
    }

    /**
     * Does nothing if start was never called or the subscription has already ended.
     */
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * Gets the mm:ss text and the remaining time in milliseconds.
     */
    interface TickListener {
        void onTick(String t, long m);
    }
}
