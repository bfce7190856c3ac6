package io.lorravan.contract.ui.activity.contract_trade.grid.order_details

import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmAdapter
import io.lorravan.contract.common.bean.GridPendingPair
import io.lorravan.contract.databinding.ItemGridHangingOrderBinding

/**
 * Adapter of the grid pending (hanging) orders, one buy/sell pair per row.
 */
open class GridPendingAdapter :
    MvvmAdapter<GridPendingPair, ItemGridHangingOrderBinding, GridPendingHolder>(R.layout.item_grid_hanging_order)
