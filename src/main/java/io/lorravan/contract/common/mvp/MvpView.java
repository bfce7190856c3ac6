/*
 * Callbacks for showing and hiding a loading dialog and for showing a message.
 */
package io.lorravan.contract.common.mvp;

public interface MvpView {

    void showDialogLoading();

    void hideDialogLoading();

    void showHttpMsg(String msg);
}
