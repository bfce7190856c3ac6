/*
 * Base presenter that keeps its view and Context behind weak references, so holding the presenter
 * does not by itself keep them alive. The view is attached through a constructor or attachView and
 * read back with getView. getView yields null before attaching, after detachView, or once the view
 * has been garbage-collected. Helper methods reach the view only through getView and skip the call
 * when it is null.
 */
package io.lorravan.contract.common.mvp;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.lorravan.contract.common.base.activity.BaseActivity;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    public WeakReference<V> mvpView;

    public WeakReference<Context> mContext;

    /**
     * Held strongly, unlike the view and Context. detachView clears it along with baseActivity.
     */
    public SwipeRefreshLayout refreshLayout;

    public BaseActivity baseActivity;


    public BasePresenter(Context mContext, V mvpView) {
        this.mContext = new WeakReference<>(mContext);
        attachView(mvpView);
    }

    /**
     * Leaves mvpView null, which getView already treats as having no view.
     */
    public BasePresenter() {
    }

    public BasePresenter(V view) {
        attachView(view);
    }

    @Override
    public void attachView(V view) {
        mvpView = new WeakReference<>(view);
    }

    public V getView() {
        return mvpView == null ? null : mvpView.get();
    }

    @Override
    public void detachView() {
        mvpView = null;
        baseActivity = null;
        mContext = null;
        refreshLayout = null;
    }

    /**
     * =============   P  调用 UI 展示数据   =============
     */

    protected void showLoadingDialog() {
        // Goes through getView(), so this does nothing if called before attachView or after
        // detachView.
        V view = getView();
        if (view != null) {
            view.showDialogLoading();
        }
    }

    protected void hideLoadingDialog() {
        V view = getView();
        if (view != null) {
            view.hideDialogLoading();
        }
    }
}
