package io.lorravan.contract.common.rx;

import android.content.Context;

import io.lorravan.contract.common.AppContextHolder;
import io.lorravan.contract.common.error.ApiException;
import io.lorravan.contract.common.toast.ToastUtil;
import io.reactivex.rxjava3.annotations.NonNull;

/**
 * 错误码观察者
 *
 * @param <D> 请求结果数据
 */
public abstract class CodeErrorObserver<D> extends ResultObserver<D> {

    public CodeErrorObserver() {
        super(null);
    }

    public CodeErrorObserver(Context context) {
        super(context);
    }

    /**
     * do common error handing. return true, response error will be handled, return false, user
     * have to handle with it so that the error won't go unknown.
     *
     * @param e result error
     * @return if response was handled
     */
    @Override
    public final boolean doError(@NonNull Throwable e) {
        // ApiException always counts as handled, so it never reaches ErrorManager; other errors
        // return false and are passed on.
        if (e instanceof ApiException) {
            // The weak context may be cleared after the screen is gone; the app context keeps the
            // toast showable.
            Context context = this.context.get();
            if (context == null) {
                context = AppContextHolder.getInstance().getContext();
            }
            // Only codes the subclass does not claim are logged and shown as a toast with the
            // exception message.
            if (!handleErrorCode(((ApiException) e).getCode())) {
                e.printStackTrace();
                ToastUtil.showShortToast(context, e.getMessage());
            }
            return true;
        }
        onUnhandledError(e);
        return false;
    }

    protected void onUnhandledError(@NonNull Throwable e) {
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    /**
     * handle code error
     *
     * @param code error code
     * @return true if the code was handled, otherwise the message is shown as a toast
     */
    protected abstract boolean handleErrorCode(int code);

}
