/*
 * Paged list of finished grid strategies, with coin and time filters. It observes the view model's
 * history list and passes the rows to the base fragment's onLoadSuccess, while requestData asks
 * the view model for the current page.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.history

import android.view.View
import io.lorravan.contract.common.bean.GridDetailsWrapper
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel

class GridHistoryPolicyFragment(
    type: GridTradeViewModel.GridPolicyListType = GridTradeViewModel.GridPolicyListType.HISTORY
) : GridPolicyBaseFragment() {

    override var type: GridTradeViewModel.GridPolicyListType = type

    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)

        mViewModel.gridHistoryPolicyListLiveData.observe(
            this@GridHistoryPolicyFragment,
            ::onDataChanged
        )
    }

    private fun onDataChanged(wrapper: GridDetailsWrapper?) {
        // A null wrapper passes null rows on to the base fragment.
        onLoadSuccess(wrapper?.rows)
    }

    override fun requestData() {
        // Time filters are parsed as Long and formatted as day strings, or passed as null when
        // unset. End is passed before start to match this call's parameter order.
        mViewModel.queryHistoryGridList(
            curPage,
            PAGE_SIZE,
            contract,
            end?.let { DateUtils.format(it.toLong(), "yyyy-MM-dd") },
            start?.let { DateUtils.format(it.toLong(), "yyyy-MM-dd") }
        )
    }

    override fun isShowCoinFilter(): Boolean = true

    override fun isShowTimeFilter(): Boolean = true

    override fun isRegisterEventBus(): Boolean = false

}
