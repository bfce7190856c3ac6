/*
 * Binds one grid transaction record to its row.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.order_details

import android.view.View
import io.lorravan.contract.base.mvvm.MvvmHolder
import io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean
import io.lorravan.contract.databinding.ItemGridTransactionOrderBinding

/**
 * Row of the grid transaction record: a matched open/close order pair and its profit.
 */
class GridTransactionHolder(view: View) :
    MvvmHolder<GridDetailsTransactionOrderBean, ItemGridTransactionOrderBinding>(view) {

    override fun bind(bean: GridDetailsTransactionOrderBean) {
        // Only the data-binding variable is set; the layout draws the order pair and profit from
        // it.
        binding.gridDetails = bean
    }
}
