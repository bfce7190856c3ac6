/*
 * Declares a view contract over DealDetailBean that also has a callback to show one user position
 * bean.
 */
package io.lorravan.contract.ui.activity.contract_history.detail;

import io.lorravan.contract.base.DataView;
import io.lorravan.contract.common.bean.DealDetailBean;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;

public interface DealDetailView extends DataView<DealDetailBean> {
    public void showPosition(LorravanUserUsableBalances.UserPositionsBean bean);
}
