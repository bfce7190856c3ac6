/*
 * A single callback through which a presenter delivers a list of Address items to the screen.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.hpx.Address;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.ArrayList;

public interface AddressListView extends MvpView {
    void showAddresses(ArrayList<Address> addresses);
}
