/*
 * Callbacks a trade-balance screen gets from TradePresenter: usable balances, the new position
 * model after a switch (passed as contractsType), and full account balances.
 */
package io.lorravan.contract.ui.activity.contract_trade.balance;

import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.mvp.MvpView;

public interface BalanceView extends MvpView {
	void showUsableBalances(LorravanUserUsableBalances lorravanUserUsableBalances);

	void showContractType(int contractsType);

	void getUserBalances(LorravanUserBalances lorravanUserBalances);
}
