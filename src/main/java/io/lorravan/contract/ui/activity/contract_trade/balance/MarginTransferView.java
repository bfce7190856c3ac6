/*
 * Callbacks from MarginTransferPresenter: the loaded usable balances, and whether a transfer
 * succeeded (false on network failure).
 */
package io.lorravan.contract.ui.activity.contract_trade.balance;

import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.mvp.MvpView;

public interface MarginTransferView extends MvpView {
    void showUsableBalances(LorravanUserUsableBalances lorravanUserUsableBalances);

    void showTransferResult(Boolean isSuccess);
}
