/*
 * Routes every toast to ToastUtil. Text toasts use the application context. Resource toasts use
 * the caller's context to resolve the string first, except showFailToastRes, which passes the id
 * on unresolved. Several methods are plain aliases that end in the same short toast.
 */
package io.lorravan.contract.util.blank2;

import android.content.Context;

import androidx.annotation.StringRes;

import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.AppContext;

/**
 * Short toasts of a text or a string resource, over the common ToastUtil; show(String) uses the
 * application context.
 */
public class ToastUtils {

    public static void show(String msg) {
        ToastUtil.showShortToast(AppContext.getApplication(), msg);
    }

    /**
     * Same short toast as show(String), under another name.
     */
    public static void showToast(String msg) {
        show(msg);
    }

    /**
     * Same as show(String).
     */
    public static void showText(String msg) {
        show(msg);
    }

    /**
     * Resolves strId with the given context and shows a short toast, through showToast(Context,
     * int).
     */
    public static void show(Context context, @StringRes int strId) {
        showToast(context, strId);
    }

    /**
     * Same as show(Context, int).
     */
    public static void showRes(Context context, @StringRes int strId) {
        showToast(context, strId);
    }

    /** A failed check or action, shown with the fail icon. */
    public static void showError(String msg) {
        ToastUtil.showFailToast(AppContext.getApplication(), msg);
    }

    /** A warning, shown in the icon-less custom toast. */
    public static void showWarnToast(String msg) {
        ToastUtil.showWarnToast(AppContext.getApplication(), msg);
    }

    /** Something still waiting (e.g. a review in progress), shown like a warning. */
    public static void showPendingToastRes(Context context, @StringRes int strId) {
        // The resource is resolved here with the caller's context before the warn toast is shown.
        ToastUtil.showWarnToast(context, context.getString(strId));
    }

    public static void showToast(Context context, @StringRes int strId) {
        ToastUtil.showShortToast(context, context.getString(strId));
    }

    /**
     * Same as showToast(Context, int).
     */
    public static void showToastRes(Context context, @StringRes int strId) {
        showToast(context, strId);
    }

    public static void showFailToastRes(Context context, @StringRes int strId) {
        ToastUtil.showFailToastRes(context, strId);
    }
}
