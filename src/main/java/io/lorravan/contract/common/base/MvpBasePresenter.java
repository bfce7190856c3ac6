/*
 * Adds nothing to BasePresenter; its three constructors pass on no arguments, the view, or a
 * context and the view, so MVP screens can extend one presenter type of this package.
 */
package io.lorravan.contract.common.base;

import android.content.Context;

import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.mvp.MvpView;

/**
 * Presenter base of the MVP screens: the view and context held weakly, the optional refresh layout
 * and base activity, all from BasePresenter.
 */
public class MvpBasePresenter<V extends MvpView> extends BasePresenter<V> {

    public MvpBasePresenter() {
    }

    public MvpBasePresenter(V view) {
        super(view);
    }

    public MvpBasePresenter(Context context, V view) {
        super(context, view);
    }
}
