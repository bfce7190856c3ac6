/*
 * Shows the user's running grid policies from the view model's current-list LiveData and reports
 * how many there are to the host through the count listener.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid

import android.view.View
import io.lorravan.contract.common.bean.GridDetailsWrapper
import io.lorravan.contract.ui.activity.contract_trade.grid.history.GridPolicyBaseFragment
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel

/**
 * Running grid policies of the user, fed from the current-list LiveData, without coin or time
 * filters. The host learns the number of running policies through setOnCountChangeListener.
 */
class CurrentGridPolicyFragment : GridPolicyBaseFragment() {

    override var type: GridTradeViewModel.GridPolicyListType = GridTradeViewModel.GridPolicyListType.CURRENT

    /**
     * Only one listener is kept, and setting another replaces it. Data that arrived before a
     * listener was set produces no count for it.
     */
    private var onCountChangeListener: ((Int) -> Unit)? = null

    fun setOnCountChangeListener(listener: (Int) -> Unit) {
        onCountChangeListener = listener
    }

    override fun initViewsAndEvents(view: View?) {
        super.initViewsAndEvents(view)

        // The fragment itself is the lifecycle owner, so the observer is dropped when the fragment
        // is destroyed.
        mViewModel.gridCurrentPolicyListLiveData.observe(
            this@CurrentGridPolicyFragment,
            ::onDataChanged
        )
    }

    private fun onDataChanged(wrapper: GridDetailsWrapper?) {
        // A null wrapper passes null rows, and the count then falls back to the adapter's current
        // row count.
        onLoadSuccess(wrapper?.rows)
        // The server total counts every running policy, not only the pages loaded so far.
        onCountChangeListener?.invoke(wrapper?.total ?: adapter.data.size)
    }

    override fun requestData() {
        // The last two arguments are left null, since this list shows no filters.
        mViewModel.queryCurrentGridList(curPage, PAGE_SIZE, contract, null, null)
    }

    override fun isShowCoinFilter(): Boolean = false

    override fun isShowTimeFilter(): Boolean = false
}
