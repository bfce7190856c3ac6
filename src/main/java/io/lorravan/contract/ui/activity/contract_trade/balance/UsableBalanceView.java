/*
 * View callbacks for delivering loaded usable balances and for being asked to refresh.
 */
package io.lorravan.contract.ui.activity.contract_trade.balance;

import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.mvp.MvpView;

public interface UsableBalanceView extends MvpView {
    void onUsableBalance(LorravanUserUsableBalances balances);

    void onRefresh();
}
