package io.lorravan.contract.presenter;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.ui.view.EmptyView;

/**
 * Presenter with no requests of its own; it only binds an EmptyView and the activity used by the
 * base presenter.
 */
public class TaskHotActivePresenter extends BasePresenter<EmptyView> {

    private static final String TAG = "TaskHotActivePresenter";

    public TaskHotActivePresenter(EmptyView baseView, BaseActivity activity) {
        attachView(baseView);
        this.baseActivity = activity;
    }
}
