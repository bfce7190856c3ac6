/*
 * View contract through which the address presenter hands a parsed address list to the screen.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter.address;

import io.lorravan.contract.common.bean.AddressBean;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.List;

public interface AddressView extends MvpView {

    void showAddressList(List<AddressBean> list);

}
