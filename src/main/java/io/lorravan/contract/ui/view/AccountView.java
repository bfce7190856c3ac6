/*
 * Callbacks a presenter uses to hand an AccountInfo or an error message to the screen.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.AccountInfo;
import io.lorravan.contract.common.mvp.MvpView;

public interface AccountView extends MvpView {
    void showAccountInfo(AccountInfo data);

    void showError(String message);
}
