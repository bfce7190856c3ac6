/*
 * Callbacks for a screen showing PositionState data, with a loading toggle and an error hook.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.mvp.MvpView;
import io.lorravan.contract.util.risk.PositionState;

public interface ErrorView extends MvpView {

    // 显示数据
    void showData(PositionState data);

    // 加载
    void setLoading(boolean active);

    // 错误
    void onError();
}
