/*
 * Turns every failure of a result observer into one short toast. doError hands each error to error
 * and returns true, and error picks the text to show. A subclass may override error to handle
 * failures itself.
 */
package io.lorravan.contract.common.http.rxjava3;

import android.content.Context;

import io.lorravan.contract.common.AppContextHolder;
import io.lorravan.contract.common.R;
import io.lorravan.contract.common.error.ApiException;
import io.lorravan.contract.common.rx.ResultObserver;
import io.lorravan.contract.common.toast.ToastUtil;
import io.reactivex.rxjava3.annotations.NonNull;

import retrofit2.HttpException;

/**
 * Result observer whose errors all go to {@link #error(Throwable)}, which shows them as a toast;
 * a subclass that overrides error without calling super shows no toast.
 *
 * @param <D> data of result
 */
public abstract class ToastObserver<D> extends ResultObserver<D> {

    public ToastObserver() {
        this(null);
    }

    public ToastObserver(Context context) {
        super(context);
    }

    /**
     * Shows the server's message for an API error and the network error text for others. HTTP
     * status errors were already shown by ResultObserver, so they get no second toast.
     */
    public void error(@NonNull Throwable e) {
        if (e instanceof HttpException) {
            return;
        }
        // Falls back to the application context from AppContextHolder when the observer's own
        // context yields null.
        Context context = this.context.get();
        if (context == null) {
            context = AppContextHolder.getInstance().getContext();
        }
        e.printStackTrace();
        ToastUtil.showShortToast(context, e instanceof ApiException ? e.getMessage() : context.getString(R.string.net_error));
    }

    /**
     * This method is final and returns true for every error, so subclasses can change error
     * handling only through error.
     */
    @Override
    public final boolean doError(@NonNull Throwable e) {
        error(e);
        return true;
    }
}
