/*
 * Shows a result as title, state and message strings.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.mvp.MvpView;

public interface ResultView extends MvpView {
    void showResult(String title, String state, String msg);
}
