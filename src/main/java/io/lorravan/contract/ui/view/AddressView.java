/*
 * Callbacks for an address screen. They deliver addresses with a mode string, account info, assets
 * and a fee, plus a hook that ends the loading indicator.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.AssetsBean;
import io.lorravan.contract.common.bean.all.AccountInfo;
import io.lorravan.contract.common.bean.hpx.Address;
import io.lorravan.contract.common.bean.hpx.Fee;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.ArrayList;

public interface AddressView extends MvpView {

    void showAddresses(ArrayList<Address> addresses, String mode);

    void showAccountInfo(AccountInfo data);

    void showAssets(AssetsBean data);

    void showFee(Fee data);

    void hideLoading();
}
