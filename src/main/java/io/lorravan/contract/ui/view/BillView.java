/*
 * Delivers a list of ContractBillBean entries to the screen that shows them.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.ContractBillBean;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.List;

public interface BillView extends MvpView {
    void showBills(List<ContractBillBean> bills);
}
