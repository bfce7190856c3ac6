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

    public static void showToast(Context context, @StringRes int strId) {
        ToastUtil.showShortToast(context, context.getString(strId));
    }

    public static void showToastRes(Context context, @StringRes int strId) {
        showToast(context, strId);
    }

    public static void showFailToastRes(Context context, @StringRes int strId) {
        ToastUtil.showFailToastRes(context, strId);
    }
}
