/*
 * Binds one buy/sell pending order pair to its row layout.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.order_details

import android.view.View
import io.lorravan.contract.base.mvvm.MvvmHolder
import io.lorravan.contract.common.bean.GridPendingPair
import io.lorravan.contract.databinding.ItemGridHangingOrderBinding

/**
 * Row of the pending-order list: one buy and one sell order side by side.
 */
class GridPendingHolder(view: View) : MvvmHolder<GridPendingPair, ItemGridHangingOrderBinding>(view) {

    override fun bind(bean: GridPendingPair) {
        // Only the data-binding variable is set; the layout renders both sides from it.
        binding.pendingPair = bean
    }
}
