package io.lorravan.contract.ui.activity.contract_trade.grid.order_details

import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmAdapter
import io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean
import io.lorravan.contract.databinding.ItemGridTransactionOrderBinding

/**
 * Adapter of the grid transaction record list.
 */
open class GridTransactionAdapter :
    MvvmAdapter<GridDetailsTransactionOrderBean, ItemGridTransactionOrderBinding, GridTransactionHolder>(R.layout.item_grid_transaction_order)
