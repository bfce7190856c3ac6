/*
 * Callbacks the position adapter invokes when a row's controls are tapped. Each call receives the
 * tapped row's non-null position bean rather than its DataHolder.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite.adapter

import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances

interface PositionAction {
    fun onLiquidate(item: LorravanUserUsableBalances.UserPositionsBean)
    fun onReverseIncrease(item: LorravanUserUsableBalances.UserPositionsBean)
    fun onEditStopPrice(item: LorravanUserUsableBalances.UserPositionsBean)
    fun onAddPosition(item: LorravanUserUsableBalances.UserPositionsBean)
}
