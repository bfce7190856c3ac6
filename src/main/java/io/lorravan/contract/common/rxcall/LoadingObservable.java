/*
 * Wraps a Retrofit Observable so that, once a presenter is attached with withPresenter,
 * subscribing runs the request on the io scheduler, delivers results on the Android main thread
 * and shows the presenter's loading dialog until the stream terminates. Without a presenter it
 * subscribes straight to the source with no scheduling and no dialog.
 */
package io.lorravan.contract.common.rxcall;

import android.os.Looper;

import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.mvp.MvpView;
import io.lorravan.contract.common.log.AppLogger2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 包装请求的 Observable：设置了 presenter 时，订阅期间在其视图上显示加载框
 */
public class LoadingObservable<T> extends Observable<T> {
    private final Observable<T> source;
    private BasePresenter<?> presenter;

    public LoadingObservable(Observable<T> source) {
        this.source = source;
    }

    /**
     * Must be called before subscribe, since subscribeActual reads the field at subscription time;
     * returns this for chaining.
     */
    public LoadingObservable<T> withPresenter(BasePresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    @Override
    protected void subscribeActual(@NonNull Observer<? super T> observer) {
        if (presenter != null) {
            // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that calls
            // subscribe, while doOnTerminate sits after observeOn and runs on the main thread,
            // firing on onComplete or onError but not on dispose.
            source
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> showLoading())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> hideLoading())
                    .subscribe(observer);
        } else {
            source.subscribe(observer);
        }
    }

    protected void showLoading() {
        if (presenter == null) {
            return;
        }
        if (presenter.mvpView == null) {
            return;
        }
        AppLogger2.getInstance().logError("goyoung", "show loading");
        // A subscribe from a background thread therefore shows no dialog.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ((MvpView) presenter.mvpView.get()).showDialogLoading();
        }
    }

    /**
     * Same main-thread check as showLoading; the terminate is taken after the switch to the main
     * thread, so the dialog closes.
     */
    protected void hideLoading() {
        if (presenter == null) {
            return;
        }
        if (presenter.mvpView == null) {
            return;
        }
        AppLogger2.getInstance().logError("goyoung", "hide loading");
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ((MvpView) presenter.mvpView.get()).hideDialogLoading();
        }
    }
}
