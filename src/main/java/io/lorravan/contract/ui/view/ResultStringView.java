/*
 * Hands one result string from a presenter to its view.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.mvp.MvpView;

public interface ResultStringView extends MvpView {
    void onResult(String result);
}
