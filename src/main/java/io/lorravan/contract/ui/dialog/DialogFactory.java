/*
 * Builds a cancelable dialog in the commonDialog style whose content view fills the dialog in both
 * directions; each call returns a new Dialog.
 */
package io.lorravan.contract.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import io.lorravan.contract.R;

public class DialogFactory {

    static Dialog dialog;

    public static Dialog createDialog(Context ctx, View view) {
        Dialog dialog = new Dialog(ctx, R.style.commonDialog);
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }
}
