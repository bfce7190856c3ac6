/*
 * Base for risk calculators that each own one PositionState, observe it, and run a subclass's
 * compute off the main thread. Notifying setters on the state call update, which refreshes the
 * ready flag from the subclass's isReady and passes it to the listener. recalculate does nothing
 * until that flag is true. It then runs compute on the RxJava computation scheduler and hands the
 * state to the listener on the Android main thread. Config and listener must be set first, since
 * compute and every callback use them without a check.
 */
package io.lorravan.contract.util.risk;

import android.os.Handler;
import android.os.Looper;

import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;

import java.util.Observable;

import rx.Subscriber;

public abstract class AbstractCalculator implements RiskCalculator {

    /**
     * Package-private so subclasses read and write it directly inside compute.
     */
    PositionState state;
    LorravanCoinsConfig config;
    /**
     * Cached isReady result, refreshed only in update; it starts false, so recalculate is a no-op
     * until some notifying setter has run.
     */
    private boolean ready  = false;
    private CalculatorListener listener;

    public AbstractCalculator() {
        state = new PositionState();
        state.addObserver(this);
    }

    @Override
    public void reset() {

    }

    @Override
    public void recalculate() {
        if (!ready) {
            return;
        }
        rx.Observable.create(new rx.Observable.OnSubscribe<PositionState>() {
                @Override
                public void call(Subscriber<? super PositionState> subscriber) {
                    // Runs on a computation thread; an exception here, such as the
                    // ArithmeticException the price calculators throw, goes to onError instead of
                    // onNext.
                    compute();
                    subscriber.onNext(state);
                }
            }).subscribeOn(rx.schedulers.Schedulers.computation())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new rx.Observer<PositionState>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    listener.onError();
                    e.printStackTrace();
                }

                @Override
                public void onNext(PositionState positionState) {
                    onStateChanged(positionState);
                }
            });
    }

    protected abstract void compute();

    public PositionState getState() {
        return state;
    }



    @Override
    public void update(Observable o, Object arg) {
        // Fires onValidChanged on every notification, even when readiness did not change. That
        // reaches the listener, so set the listener before any notifying setter runs. A
        // notification from compute, on the computation thread, reaches it on the main thread.
        ready = isReady();
        final boolean valid = ready;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> onValidChanged(valid));
            return;
        }
        onValidChanged(valid);
    }

    public void setListener(CalculatorListener listener) {
        this.listener = listener;
    }

    public void setConfig(LorravanCoinsConfig config) {
        this.config = config;
    }

    @Override
    public void onValidChanged(boolean valid) {
        listener.onValidChanged(valid);
    }

    @Override
    public void onStateChanged(PositionState positionState) {
        listener.onStateChanged(positionState);
    }
}
