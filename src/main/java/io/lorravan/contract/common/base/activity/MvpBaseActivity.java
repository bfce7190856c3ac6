/*
 * Fills BaseActivity's package-private hooks: onViewsReady creates mPresenter and
 * onViewsInitialized calls afterInitPresenter, so within onCreate the presenter exists before
 * initViewsAndEvents runs. onDestroy detaches the presenter before the base teardown, and
 * showHttpMsg shows MvpView messages as short toasts.
 */
package io.lorravan.contract.common.base.activity;

import android.text.TextUtils;

import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.mvp.MvpView;
import io.lorravan.contract.common.toast.ToastUtil;

/**
 * Activity base for MVP screens: once the layout is bound it creates the presenter with
 * createPresenter(), before initViewsAndEvents(), and calls afterInitPresenter() after it, when the
 * screen has read its intent (RechargeActivity, WithdrawalActivity and LorravanPositionsActivity
 * load with what initViewsAndEvents set); the presenter is detached when the activity is destroyed.
 * createPresenter() may return null.
 */
public abstract class MvpBaseActivity<P extends BasePresenter> extends BaseActivity implements MvpView {

    protected P mPresenter;

    protected abstract P createPresenter();

    /**
     * Runs once mPresenter is set and initViewsAndEvents() has run.
     */
    protected void afterInitPresenter() {
    }

    @Override
    void onViewsReady() {
        mPresenter = createPresenter();
    }

    @Override
    void onViewsInitialized() {
        afterInitPresenter();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a createPresenter that returned null; detaching comes before
        // super.onDestroy, while the base's bindings and EventBus registration are still in place.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showHttpMsg(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showShortToast(this, msg);
        }
    }
}
