/*
 * Callbacks a presenter-driven view implements to receive loaded usable balances, a change of
 * position model given as an int, and the user's full balances.
 */
package io.lorravan.contract.ui.activity.contract_trade.balance;

import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.mvp.MvpView;

public interface BalanceView2 extends MvpView {

    void onUsableBalanceLoaded(LorravanUserUsableBalances balances);
    void onPositionModelChanged(int positionModelTo);

    void getUserBalances(LorravanUserBalances userUsableBalances);
}
