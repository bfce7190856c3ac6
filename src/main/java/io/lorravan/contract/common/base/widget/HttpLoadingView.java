/*
 * LoadingDialog subclass that adds no behaviour; its create factory returns this type, so callers
 * get showLoading and hideLoading from the parent.
 */
package io.lorravan.contract.common.base.widget;

import android.content.Context;

/**
 * The loading dialog shown while an HTTP request is in flight; show() and dismiss() bracket it.
 */
public class HttpLoadingView extends LoadingDialog {

    public HttpLoadingView(Context context) {
        super(context);
    }

    public static HttpLoadingView create(Context context) {
        return new HttpLoadingView(context);
    }
}
