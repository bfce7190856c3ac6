/*
 * Shows address, uid and amount for confirmation, hides the dialog, and reports success.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.mvp.MvpView;

public interface ConfirmView extends MvpView {

    void showConfirm(String address, String uid, String num);

    void hideDialog();

    void showSuccess();

}
