/*
 * Callbacks a plan-position screen receives: the plan-position list, a request to refresh
 * positions, usable balances, and a signal to show its empty state.
 */
package io.lorravan.contract.ui.activity.contract_trade.balance;

import io.lorravan.contract.common.bean.all.LorravanPlanPositions;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.mvp.MvpView;

public interface PlanPositionView extends MvpView {

    void showPlanPositions(LorravanPlanPositions datas);

    void refreshPositions();

    void showUsableBalances(LorravanUserUsableBalances usableBalances);

    void showEmptyState();
}
