package io.lorravan.contract.ui.activity.contract_trade.grid.history

import android.view.View
import io.lorravan.contract.common.bean.GridDetailsWrapper
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel

/**
 * Same base list as current policies, but fed from the history LiveData and with coin and time
 * filters on.
 */
class GridHistoryPolicyFragment(
    type: GridTradeViewModel.GridPolicyListType = GridTradeViewModel.GridPolicyListType.HISTORY
) : GridPolicyBaseFragment() {

    override var type: GridTradeViewModel.GridPolicyListType = type

    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)

        viewModel.gridHistoryPolicyListLiveData.observe(
            this@GridHistoryPolicyFragment,
            ::onDataChanged
        )
    }

    private fun onDataChanged(wrapper: GridDetailsWrapper?) {
        updateData(wrapper?.rows)
    }

    /**
     * Start and end times are millisecond values sent as day strings, so only the date part
     * filters.
     */
    override fun requestData() {
        viewModel.requestGridHistoryPolicyList(
            page,
            pageSize,
            selectedCoinName,
            startTime?.let { DateUtils.format(it.toLong(), "yyyy-MM-dd") },
            endTime?.let { DateUtils.format(it.toLong(), "yyyy-MM-dd") }
        )
    }

    override fun isShowCoinFilter(): Boolean = true

    override fun isShowTimeFilter(): Boolean = true

    override fun isRegisterEventBus(): Boolean = false

}
