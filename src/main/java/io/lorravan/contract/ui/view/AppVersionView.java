/*
 * One callback that delivers a CommonsAll.AppVersion result to the screen.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.CommonsAll;
import io.lorravan.contract.common.mvp.MvpView;

public interface AppVersionView extends MvpView {
    void showAppVersion(CommonsAll.AppVersion bean);
}
