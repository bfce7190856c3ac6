/*
 * A view contract over user position beans that adds a refresh callback taking no arguments.
 */
package io.lorravan.contract.ui.activity.contract_history.detail;

import io.lorravan.contract.base.DataView;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;

public interface PositionsView extends DataView<LorravanUserUsableBalances.UserPositionsBean> {
    public void refresh();
}
