/*
 * Static-only factory that cannot be instantiated; each call returns a new LoadingDialog typed as
 * a plain Dialog.
 */
package io.lorravan.contract.common.base.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Builds the app's standard loading dialog for callers that only need a Dialog.
 */
public class LoadingDialogFactory {

    private LoadingDialogFactory() {
    }

    public static Dialog create(Context context) {
        return LoadingDialog.create(context);
    }
}
