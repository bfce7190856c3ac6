/*
 * Declares what an asset-balance screen offers its collaborators: switching the shown account type
 * with a contract flag, refreshing, reporting the current type, and handing out per-account
 * balance beans and string lists for each account category.
 */
package io.lorravan.contract.ui.fragment.asset;

import io.lorravan.contract.common.bean.all.LorravanUserBalances;

import java.util.List;

public interface AssetBalanceView {
    void switchAccount(String accountType,boolean isContractFlag);

    void refreshData();

    LorravanUserBalances.AccountsBean getContractAccount();
    List<String> getPositionList();

    LorravanUserBalances.AccountsBean getMarginAccount();

    LorravanUserBalances.AccountsBean getOtherAccount();

    String getCurrentType();


    List<String> getAssetTypes();
    List<String> getMarketList();
    List<String> getFutureList();
    LorravanUserBalances.AccountsBean getLegalAccount();

    List<String> getCoinList();

    LorravanUserBalances.AccountsBean getOptionAccount();

    List<String> getOptionList();

    LorravanUserBalances.AccountsBean getCoinAccount();
}
