/*
 * A base observer that leaves data to subclasses and handles errors. doError passes every error to
 * error() first. An ApiException is then printed, shown as a toast with the held context or else
 * the app context, and reported as handled. Any other error returns false, so
 * ResultObserver.onError passes it on to ErrorManager and throws if that does not handle it.
 */
package io.lorravan.contract.common.rx;

import android.content.Context;

import io.lorravan.contract.common.AppContextHolder;
import io.lorravan.contract.common.error.ApiException;
import io.lorravan.contract.common.toast.ToastUtil;
import io.reactivex.rxjava3.annotations.NonNull;

/**
 * only try to deal with error, leave the data
 *
 * @param <D> data type
 */
public abstract class ErrorObserver<D> extends ResultObserver<D> {
    public ErrorObserver() {
        // The weak reference then holds null, so toasts always use the app context.
        this(null);
    }

    public ErrorObserver(Context context) {
        super(context);
    }

    public void error(@NonNull Throwable e) {
    }

    @Override
    public final boolean doError(@NonNull Throwable e) {
        // Runs before the type check, so subclasses see every error, including those handled
        // below.
        error(e);
        if (e instanceof ApiException) {
            Context context = this.context.get();
            if (context == null) {
                context = AppContextHolder.getInstance().getContext();
            }
            e.printStackTrace();
            ToastUtil.showShortToast(context, e.getMessage());
            return true;
        }
        return false;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

}
