/*
 * Lets a presenter set the checked state of a switch-like control.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.mvp.MvpView;

public interface SwitchView extends MvpView {

    void setChecked(boolean isChecked);
}
