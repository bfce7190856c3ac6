/*
 * Message input screen: clear the input field or display text.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.mvp.MvpView;

public interface MessageView extends MvpView {

    void clearInput();
    void showText(String text);

}
