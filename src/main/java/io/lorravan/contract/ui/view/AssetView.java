/*
 * Callbacks through which a presenter pushes asset data to a screen. They cover asset lists, a
 * charge with its fee, balances, inner transfer balances, spot entries, and wallet entries paired
 * with a network string.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.AssetsBean;
import io.lorravan.contract.common.bean.MyBalanceListBean;
import io.lorravan.contract.common.bean.hpx.BalanceHpx;
import io.lorravan.contract.common.bean.hpx.Charge;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.List;

public interface AssetView extends MvpView {

    void showAssets(List<AssetsBean> assets);

    void showCharge(Charge charge, String fee);

    void showBalance(BalanceHpx balances);

    void showInnerBalance(BalanceHpx.Inner transfer);

    void showWallet(MyBalanceListBean.Wallet wallet, String network);

    void showSpot(MyBalanceListBean.Spot spot);

}
