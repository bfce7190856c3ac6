/*
 * Callbacks a presenter uses to deliver a page result, a plain list, or a failure that may carry
 * no Throwable.
 */
package io.lorravan.contract.base;

import androidx.annotation.Nullable;

import io.lorravan.contract.common.http.beans.PageResult;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.List;

public interface DataView<T> extends MvpView {
    void onDataLoaded(PageResult<T> data);

    void showList(List<T> list);

    void onError2(@Nullable Throwable e);
}
