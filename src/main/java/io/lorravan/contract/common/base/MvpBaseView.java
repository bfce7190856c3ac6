package io.lorravan.contract.common.base;

import io.lorravan.contract.common.mvp.MvpView;

/**
 * The plain view of an MvpBasePresenter, for screens whose presenter needs nothing beyond MvpView.
 */
public interface MvpBaseView extends MvpView {
}
