/*
 * Reuses the perpetual contract K-line screen for grid trading: it runs the parent's setup first,
 * then hides the transaction layout so perpetual contract data is not shown.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.kline

import android.view.View
import android.widget.LinearLayout
import io.lorravan.contract.R
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ui.fragment.kline.PermanentKlineFragment

class GridKlineFragment : PermanentKlineFragment() {
    override fun initViewsAndEvents(view: View?) {
        super.initViewsAndEvents(view)
        //网格K线不显示永续合约数据
        requireView().findViewById<LinearLayout>(R.id.layout_transaction).hide()
    }

}
