/*
 * Dialog with a fixed layout and a transparent window whose showLoading and hideLoading guard
 * against showing twice, dismissing twice and showing over a dying activity. All setup is done in
 * the constructor, so every instance is ready to show once built.
 */
package io.lorravan.contract.common.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import io.lorravan.contract.common.R;

/**
 * Modal progress dialog (spinner and "loading" text) shown while a request runs. Back cancels it;
 * a touch outside does not.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects a window feature request after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_base_loading_dialog);
        if (getWindow() != null) {
            // The window background is transparent, so only the layout's own shapes are visible
            // around the spinner.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * Shows the dialog unless it is already up or its activity is going away.
     */
    public void showLoading() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity is found or
        // the chain ends.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Showing a window over a finishing or destroyed activity fails for lack of a valid window
        // token, so the call is skipped. A context with no Activity behind it skips this check and
        // is shown.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
