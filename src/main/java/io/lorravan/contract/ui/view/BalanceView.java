/*
 * Callbacks for balance screens: usable and total balances, transfer info, an empty state and a
 * loading toggle.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.mvp.MvpView;
import io.lorravan.contract.ui.fragment.asset.TransferInfo;

public interface BalanceView extends MvpView {
    void showUsableBalances(LorravanUserUsableBalances data);
    void getUserBalances(LorravanUserBalances data);
    void showEmpty();
    void showAssets(TransferInfo transferInfo);
    void setLoading(boolean show);

    /** Called when the presenter has rebuilt a service account (blindbox); the asset fragments handle it in showEmpty(). */
    default void onAccountLoaded() {
        // Implementers that do not override this get the same handling as an empty result.
        showEmpty();
    }
}
