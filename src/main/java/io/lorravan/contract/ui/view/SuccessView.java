/*
 * A view that gets a success callback and, through Refreshable, a refresh2 hook.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.mvp.MvpView;

public interface SuccessView extends MvpView, Refreshable {

    void success();
}
