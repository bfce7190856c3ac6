/*
 * Turns a BaseHttpResult into a call on the wrapped consumer, or into a toast. A successful result
 * passes only its data to the consumer. A failed one shows its message, or a generic network error
 * with the code when the message is empty. ResultObserver builds it with itself as the consumer,
 * so successful data reaches ResultObserver.accept.
 */
package io.lorravan.contract.common.rx;

import android.content.Context;
import android.text.TextUtils;

import io.lorravan.contract.common.R;
import io.lorravan.contract.common.AppContextHolder;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.toast.ToastUtil;

import java.lang.ref.WeakReference;

public class ResultDispatcher<D> implements ThrowingConsumer<BaseHttpResult<D>> {
    ThrowingConsumer<D> consumer;
    /**
     * A weak reference does not keep the context from being garbage-collected, so get() may return
     * null.
     */
    protected WeakReference<Context> contextRef;

    public ResultDispatcher(WeakReference<Context> context1, ThrowingConsumer<D> consumer) {
        this.contextRef = context1;
        this.consumer = consumer;
    }

    /**
     * passes the data on success, otherwise shows the error message
     *
     * @param result request result
     */
    @Override
    public void accept(BaseHttpResult<D> result) throws Throwable {
        if (result.isRequsetSuccess()) {
            consumer.accept(result.data);
        } else {
            if (contextRef.get() != null) {
                String str = result.msg;
                // A null or empty msg falls back to the net_error string plus the code; for code
                // 500 this shows "<net_error text>:500".
                if (!TextUtils.isEmpty(str)) {
                    ToastUtil.showShortToast(contextRef.get(), str);
                } else {
                    ToastUtil.showShortToast(contextRef.get(), contextRef.get().getString(R.string.net_error) + ":" + result.code);
                }
            } else {
                String str = result.msg;
                // With no context left, msg is shown unchanged, even if it is empty.
                ToastUtil.showShortToast(AppContextHolder.getInstance().getContext(), str);
            }
        }
    }
}
