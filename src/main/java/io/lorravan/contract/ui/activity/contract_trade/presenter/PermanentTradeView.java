/*
 * Callbacks a presenter of the perpetual trading screen uses to push results to the view: full
 * balances, usable balances, and confirmation that a position model was set.
 */
package io.lorravan.contract.ui.activity.contract_trade.presenter;

import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.mvp.MvpView;

/**
 * View contract of the perpetual trading screen: balances and the position model set.
 */
public interface PermanentTradeView extends MvpView {

    void getUserBalances(LorravanUserBalances userBalances);

    void getUserUsableBalances(LorravanUserUsableBalances userUsableBalances);

    void setPositionModelSucess(int positionModel);
}
