/*
 * Ties a DataView of NoticeBean items to BasePresenter by handing the context and the view to the
 * superclass constructor, and declares a page-loading entry point.
 */
package io.lorravan.contract.ui.activity.notice;

import android.content.Context;

import io.lorravan.contract.base.DataView;
import io.lorravan.contract.common.bean.all.NoticeBean;
import io.lorravan.contract.common.mvp.BasePresenter;

public class NoticePresenter extends BasePresenter<DataView<NoticeBean>> {

    public NoticePresenter(Context context, DataView<NoticeBean> dataView) {
        super(context, dataView);
    }

    public void loadPage(final int page) {

    }
}
