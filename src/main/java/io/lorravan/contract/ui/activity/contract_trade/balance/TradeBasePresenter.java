/*
 * Minimal presenter that only attaches a BalanceView2 and stores the activity, so all its
 * behaviour comes from the inherited BasePresenter.
 */
package io.lorravan.contract.ui.activity.contract_trade.balance;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.mvp.BasePresenter;

public class TradeBasePresenter extends BasePresenter<BalanceView2> {

	public TradeBasePresenter(BalanceView2 view, BaseActivity baseActivity) {
		attachView(view);
		this.baseActivity = baseActivity;
	}

}
