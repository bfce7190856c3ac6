/*
 * Fragment base that owns an MVP presenter and a loading dialog. The dialog is created in
 * onCreate, the presenter is created when views are initialized, and the presenter's view is
 * detached in onDestroy.
 */
package io.lorravan.contract.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.base.widget.LoadingDialog;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.mvp.MvpView;
import io.lorravan.contract.common.toast.ToastUtil;

public abstract class MvpBaseFragment<P extends BasePresenter> extends BaseFragment implements MvpView {

    protected P presenter;
    private LoadingDialog loadingDialog;

    protected abstract P createPresenter();

    public void showTip(String title, String content, boolean isLogin) {
        // isLogin is ignored; the page (content is its url) always opens with the title hidden flag true.
        CommonRegistry.instance.getCommonInterface().openWebview(requireContext(), title, content, true);
    }
    @Override
    public void hideDialogLoading() {//隐藏dialog
        if (isAdded()) {
            loadingDialog.hideLoading();
        }
    }

    @CallSuper
    @Override
    protected void initViewsAndEvents(View v) {
        // Subclasses must call super before using presenter, because it is created here.
        presenter = createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before views are initialized, so the show and hide calls find a dialog.
        loadingDialog = LoadingDialog.create(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter may be null if views were never initialized.
            presenter.detachView();
        }
    }

    @Override
    public void showDialogLoading() {      //显示dialog
        if (isAdded()) {
            // Showing is skipped while the dialog is already visible.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.showLoading();
            }
        }
    }

    @Override
    public void showHttpMsg(String msg) {
        // TextUtils.isEmpty treats null as empty, so no toast appears for null or "".
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(mContext, msg,0);
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    protected void onPostInit(){}

    public void onPageVisible(){};
}
