/*
 * Callbacks the withdrawal presenter uses to hand the screen the fetched quota data or to report
 * failure.
 */
package io.lorravan.contract.ui.activity.rmex_assets.withdrawal;

import io.lorravan.contract.common.bean.WithdrawalInfoBean;
import io.lorravan.contract.common.mvp.MvpView;

public interface WithdrawalView extends MvpView {

    void getWithdrawInfoSucess(WithdrawalInfoBean data);

    void getWithdrawInfoFail();

}
