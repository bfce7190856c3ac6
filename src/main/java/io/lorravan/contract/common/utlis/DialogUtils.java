/*
 * Provides static helpers that tolerate null: dismissing a dialog only when it is showing, telling
 * whether a context's activity is finishing or destroyed, and tearing a WebView down.
 * dismissSafely does the same as dismissDialog.
 */
package io.lorravan.contract.common.utlis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Null-safe helpers for dialogs and the WebViews inside them.
 */
public class DialogUtils {

    /**
     * Dismisses the dialog when it is showing; a null dialog is ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissSafely(Dialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * True when the context is null or belongs to an activity that is finishing or destroyed.
     */
    public static boolean isContextDead(Context context) {
        // Unwraps wrappers such as a ContextThemeWrapper until an Activity is found; an
        // application context ends at its non-wrapper base and counts as alive.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /**
     * Detaches the WebView from its parent, stops it and destroys it.
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The WebView is removed from its parent first so the view tree no longer holds it when
        // destroy runs; destroy comes last because the WebView must not be used afterwards.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
