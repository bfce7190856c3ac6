/*
 * Keeps at most one loading dialog for the whole app in an enum singleton. Every show method first
 * dismisses and forgets the current dialog through dismissDialog, then builds and shows a new one,
 * and dismiss hides it. The title, content, message and type arguments are never read; the text
 * comes from R.string.loading or from LoadingDialogFactory.
 */
package io.lorravan.contract.manager;

import android.app.Dialog;
import android.content.Context;

import com.android.tu.loadingdialog.LoadingDailog;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.widget.LoadingDialogFactory;

public enum LoadingDialogManager {
    INSTANCE;

    private Dialog mDialog;


    public void showLoading(Context context, String title, String contentText) {
        dismissDialog();
        // The dialog can be cancelled by back press and by a touch outside, so it may close
        // without dismiss being called.
        mDialog = new LoadingDailog.Builder(context)
            .setMessage(context.getString(R.string.loading)) // 消息文字
            .setCancelable(true)
            .setCancelOutside(true)
            .create();
        mDialog.show();
    }

    public void showProgress(Context context, String title, String contentText) {
        dismissDialog();
        mDialog = new LoadingDailog.Builder(context)
                .setMessage(context.getString(R.string.loading)) // 消息文字
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        mDialog.show();
    }

    private void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    public void showDialog(Context context, String message) {
        if(null ==context) return;
        dismissDialog();
        // dismissDialog has just set the field to null, so a new dialog is built on every call.
        if (mDialog == null) {
            mDialog = LoadingDialogFactory.create(context);

        }
        mDialog.show();
    }

    public void showDialog(Context context) {
        dismissDialog();
        if (mDialog == null) {
            mDialog = LoadingDialogFactory.create(context);
        }
        mDialog.show();
    }
    public void showDialog(Context context, String message,int type){
        dismissDialog();
        if (mDialog == null) {
            mDialog = LoadingDialogFactory.create(context);
        }
        mDialog.show();
    }

    /**
     * The reference is cleared only while the dialog is still showing; a dialog the user already
     * cancelled stays referenced until the next show call replaces it.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
