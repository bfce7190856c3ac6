/*
 * Keeps the filter values for a paged list of user positions and reloads from page 1 when filters
 * change, when a login or logout event arrives, or when a position-change event arrives. Both
 * events are delivered on the main thread through EventBus. The list rows are separated by a
 * vertical divider drawn with the st_block drawable.
 */
package io.lorravan.contract.ui.activity.contract_history

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import io.lorravan.contract.R
import io.lorravan.contract.base.BaseListFragment
import io.lorravan.contract.base.PresenterListView
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.event.PositionChangeScoketEvent
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.login.event.LoginEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base for contract history list pages. Each filter callback stores its value, then forces a
 * reload from page 1; subclasses read the stored filters in loadFirstPage.
 */
@TypeLabel("合约历史列表页面基类")
abstract class ContractHistoryPageFragment<P : MvpBasePresenter<*>> : BaseListFragment<LorravanUserUsableBalances.UserPositionsBean, P>(),
    ContractFilterListener, PresenterListView<LorravanUserUsableBalances.UserPositionsBean> {
    /**
     * Each filter stays null until its callback sets it, and a callback stores null as given, so
     * passing null clears that filter.
     */
    var contract : String? = null
    var type : String? = null
    var end : Long? = null
    var start : Long? = null
    var posType : Int? = null
    /**
     * Starts true until onCancelChecked stores the checkbox state.
     */
    var showCancel = true

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = mContext.getDrawable(R.drawable.st_block)
        // The !! throws if the drawable cannot be loaded.
        decoration.setDrawable(drawable!!)
        return decoration
    }

    override fun onDateSelect(start: Long?, end: Long?) {
        this.start = start
        this.end = end
        // refreshLayout!! throws if the layout does not exist yet, so filter callbacks must only
        // arrive after the view is created.
        refreshLayout!!.isRefreshing = true
        // Resetting pageIndex makes later paging count from the new filter's first page rather
        // than the old page number.
        pageIndex = 1
        loadFirstPage()
    }

    override fun onPosTypeSelect(posType: Int?) {
        this.posType = posType
        refreshLayout!!.isRefreshing = true
        pageIndex = 1
        loadFirstPage()
    }

    override fun onCancelChecked(checked: Boolean) {
        showCancel = checked
        refreshLayout!!.isRefreshing = true
        pageIndex = 1
        loadFirstPage()
    }

    // Subclasses perform the actual loading
    override fun loadFirstPage() {

    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessOrLoginOutEvent(event: LoginEvent) {
        pageIndex = 1
        refreshLayout!!.isRefreshing = true
        loadFirstPage()
    }

    override fun onTypeSelect(type: String?) {
        this.type = type
        refreshLayout!!.isRefreshing = true
        pageIndex = 1
        loadFirstPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun positionChange(event: PositionChangeScoketEvent?) {
        // 重新请求
        pageIndex = 1
        // The event's fields are never read, so any position change, even a null event, reloads
        // the whole list.
        refreshLayout!!.isRefreshing = true
        loadFirstPage()
    }

    override fun onContractSelect(contract: String?) {
        this.contract = contract
        refreshLayout!!.isRefreshing = true
        pageIndex = 1
        loadFirstPage()
    }

}
