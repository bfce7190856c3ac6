/*
 * Binds one grid transaction's open and close orders into a bottom sheet, with average prices
 * shown at the precision of the contract's coin.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.dialog

import android.view.View
import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmBottomDialog
import io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean
import io.lorravan.contract.databinding.DialogGridTransactionRecordBinding
import io.lorravan.contract.manager.CommonDataHelper

/**
 * Bottom sheet showing the open (buy) and close (sell) order of one grid transaction record; the
 * order and the contract symbol must be set before it is shown.
 */
class GridTransactionRecordDialog :
    MvvmBottomDialog<GridDetailsTransactionOrderBean, DialogGridTransactionRecordBinding>() {

    /** Contract symbol such as "btcusdt"; its coin's price precision rounds the average prices. */
    private var contractSymbol: String? = null

    override fun getContentViewLayoutId(): Int = R.layout.dialog_grid_transaction_record

    fun setOrder(order: GridDetailsTransactionOrderBean) {
        // Stored in the dialog's bean, which initViewAndEvents binds. An order set after that
        // binding is not shown.
        bean = order
    }

    fun setContractSymbol(symbol: String) {
        contractSymbol = symbol
    }

    override fun initViewAndEvents(view: View) {
        setTitle(R.string.grid_transaction)
        binding.order = bean
        // An unknown symbol leaves the scale null, which the binding treats as 0 digits.
        binding.scale = contractSymbol?.let {
            // The symbol is lowercased and loses a trailing "usdt" before the lookup, so "BTCUSDT"
            // and "btcusdt" both look up "btc". A symbol without that suffix is looked up whole.
            CommonDataHelper.getCoinConfigByName(it.lowercase().removeSuffix("usdt"))?.pricePrecision
        }
    }
}
