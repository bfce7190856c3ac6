package io.lorravan.contract.common.rx;

import android.content.Context;

import com.tencent.bugly.crashreport.BuglyLog;

import io.lorravan.contract.common.R;
import io.lorravan.contract.common.AppContextHolder;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.code.CodeHandler;
import io.lorravan.contract.common.error.ApiException;
import io.lorravan.contract.common.error.ErrorManager;
import io.lorravan.contract.common.error.WrappedRuntimeException;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.interceptor.CodeInterceptor;
import io.lorravan.contract.common.toast.ToastUtil;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;

import retrofit2.HttpException;

/**
 * @param <D> data of result
 */
public abstract class ResultObserver<D> implements Observer<BaseHttpResult<D>>, ThrowingConsumer<D> {

    protected WeakReference<Context> context;
    private Disposable subscription;
    private ThrowingConsumer<BaseHttpResult<D>> onNext;

    /**
     * A null context is allowed; it only makes toasts fall back to the app context.
     */
    public ResultObserver(Context context1) {
        context = new WeakReference<>(context1);
        // The dispatcher calls back into this.accept, so data unwrapping lives in one place.
        onNext = new ResultDispatcher<D>(context, this);
    }

    /**
     * passes the data to doNext, or calls doNext() when there is no data
     *
     * @param d data
     */
    @Override
    public void accept(D d) throws Throwable {
        // A successful result with null data is sent to the no-argument doNext instead.
        if (d == null) {
            doNext();
            return;
        }
        doNext(d);
    }

    /**
     * @param data data of result
     */
    public abstract void doNext(D data);

    public void doNext() {
    }

    /**
     * do common error handling. return true, response error will be handled, return false, user
     * have to handle with it so that the error won't go unknown.
     *
     * @param e result error
     * @return if response was handled
     */
    public abstract boolean doError(Throwable e);

    @Override
    public void onComplete() {
    }

    public Disposable disposable() {
        return subscription;
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        // HTTP status errors: codes registered with CodeHandler are dropped silently, other codes
        // show a toast such as "net_error:500".
        BuglyLog.e("onError", e.getMessage());
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            if (CodeHandler.isCodeHandled(code)) {
                return;
            }

            Context context = this.context.get();
            /* if there's no context holds, just use app context to show toast */
            if (context == null) {
                context = AppContextHolder.getInstance().getContext();
            }
            ToastUtil.showShortToast(context, context.getString(R.string.net_error)
                    + ":" + code);
            // The doError result is ignored here, so HTTP errors never reach ErrorManager or get
            // rethrown.
            doError(e);
            return;
        }
        // Other errors go first to doError, then to ErrorManager; if neither handles them the
        // error is rethrown wrapped and crashes the stream's thread.
        if (!doError(e)) {
            if (!ErrorManager.getInstance().tryHandle(e)) {
                throw new WrappedRuntimeException(e);
            }
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        subscription = d;
    }

    @Override
    public void onNext(@NonNull BaseHttpResult<D> result) {
        // interceptor first, if handled, return
        for (CodeInterceptor interceptor : HttpCallback.interceptors) {
            if (interceptor.intercept(result.code)) {
                return;
            }
        }
        // Exceptions thrown by doNext also end up in onError, so a failing consumer is handled
        // like a request error.
        try {
            if (result.isRequsetSuccess()) {
                onNext.accept(result);
            } else {
                onError(new ApiException(result));
            }
        } catch (Throwable e) {
            onError(e);
        }
    }
}
