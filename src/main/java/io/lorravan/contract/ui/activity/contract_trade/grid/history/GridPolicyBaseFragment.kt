/*
 * Shows a paged list of grid trading policies, with an optional header that filters by coin and
 * date range. Each filter choice is stored in contract, start or end and then calls onRefresh.
 * onRefresh sets curPage back to 1 and calls the subclass's requestData only while a user is
 * logged in. The view model is shared with the activity. When it reports a stopped policy or a
 * take-profit/stop-loss change, the list reloads, and EventBus position, TP/SL and login events do
 * the same. Each row's adapter binding wires share, stop, details and TP/SL buttons, each guarded
 * by a fast-click check.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.history

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmAdapter
import io.lorravan.contract.base.mvvm.MvvmListBaseFragment
import io.lorravan.contract.common.bean.GridDetailsBean
import io.lorravan.contract.common.event.CoinListSwapEvent
import io.lorravan.contract.common.event.GridChangeLSTP
import io.lorravan.contract.common.event.PositionChangeScoketEvent
import io.lorravan.contract.common.utlis.ClickUtils
import io.lorravan.contract.databinding.ItemCurrentGridPolicyBinding
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.share.ShareHelper
import io.lorravan.contract.ui.activity.contract_trade.grid.dialog.GridTPSLDialogFragment2
import io.lorravan.contract.ui.activity.contract_trade.grid.order_details.GridTradeDetailsActivity
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel
import io.lorravan.contract.ui.dialog.select.SelectContractDialog
import io.lorravan.contract.ui.dialog.select.SelectDateRangeDialog
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.event.LoginEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class GridPolicyBaseFragment :
    MvvmListBaseFragment<GridDetailsBean, ItemCurrentGridPolicyBinding, GridPolicyHolder>() {
    /**
     * Position last picked in the contract dialog, passed back to it so reopening preselects it; 0
     * is the first entry, which maps to no contract filter.
     */
    private var configSelectIndex = 0

    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance and
     * LiveData; lazy, so requireActivity runs on first use, not at construction.
     */
    protected val mViewModel: GridTradeViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
        ).get(GridTradeViewModel::class.java)
    }

    protected abstract var type: GridTradeViewModel.GridPolicyListType

    private val pageSize = 20

    /**
     * Filter values set by onContractSelect and onDateSelect; a null contract means all coins.
     */
    var contract: String? = null
    var start: Long? = null
    var end: Long? = null
    var posType: Int? = null
    var showCancel = true
    /**
     * Assigned only in createListHeader when at least one filter is shown; onContractSelect writes
     * tvCoinName, so it needs that header to exist first.
     */
    lateinit var ivTimeFilter: View
    lateinit var tvCoinName: TextView

    override fun needLoadMore(): Boolean {
        return true
    }

    override fun needManualRefresh(): Boolean {
        return true
    }

    abstract fun requestData()
    abstract fun isShowCoinFilter(): Boolean // 是否显示币种选择
    abstract fun isShowTimeFilter(): Boolean // 是否显示时间选择

    override fun isRegisterEventBus(): Boolean = true

    /**
     * Returns no header when neither filter is wanted; otherwise the coin label starts as the
     * all-coins text, matching configSelectIndex 0.
     */
    override fun createListHeader(): View? {
        if (isShowCoinFilter() || isShowTimeFilter()) {
            val view = View.inflate(requireContext(), R.layout.layout_grid_list_header, null)
            view.findViewById<TextView>(R.id.tvCoinName).setVisibility(
                if (isShowCoinFilter()) View.VISIBLE else View.GONE,
            )
            view.findViewById<ImageView>(R.id.ivTimeFilter).setVisibility(
                if (isShowTimeFilter()) View.VISIBLE else View.GONE,
            )
            view.findViewById<TextView>(R.id.tvCoinName).setText(getString(io.lorravan.contract.R.string.contact_all))
            view.findViewById<TextView>(R.id.tvCoinName).setOnClickListener {
                showCoinSelector()
            }
            view.findViewById<ImageView>(R.id.ivTimeFilter).setOnClickListener {
                showDateSelector()
            }
            ivTimeFilter = view.findViewById(R.id.ivTimeFilter)
            tvCoinName = view.findViewById(R.id.tvCoinName)
            return view
        } else {
            return null
        }
    }

    private fun showCoinSelector() {
        val dialog = SelectContractDialog()
        dialog.setSelect(configSelectIndex)
        // The label handed on is the dialog's own entry at that position, or null if the dialog
        // has no list.
        dialog.itemClickListener = android.widget.AdapterView.OnItemClickListener {
                _, _, position, _,
            ->
            this.configSelectIndex = position
            this.onContractSelect(position, dialog.list?.get(position))
        }
        dialog.show(this.childFragmentManager, "contract")
    }

    private fun showDateSelector() {
        val dialog = SelectDateRangeDialog()
        dialog.setListener { start, end ->
            this.onDateSelect(start, end)
        }
        dialog.show(childFragmentManager, "time")
    }

    // 设置日期范围
    fun onDateSelect(start: Long?, end: Long?) {
        this.start = start
        this.end = end
        onRefresh()
    }

    // 选择币种
    fun onContractSelect(position: Int, item: String?) {
        // The dialog list has an extra first entry, so symbols are offset by one: position 3 reads
        // symbolList[2], and a name of "Eth" becomes "ethusdt".
        if (position == 0) {
            this.contract = null
        } else {
            this.contract = CommonDataHelper.symbolList[position - 1].name.lowercase() + "usdt"
        }
        tvCoinName.text = item
        onRefresh()
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the drawable cannot be loaded.
        divider.setDrawable(mContext.getDrawable(R.drawable.st_block)!!)
        return divider
    }

    override fun createMvvmAdapter(): MvvmAdapter<GridDetailsBean, ItemCurrentGridPolicyBinding, GridPolicyHolder> {
        val adapter: MvvmAdapter<GridDetailsBean, ItemCurrentGridPolicyBinding, GridPolicyHolder> =
            object :
                MvvmAdapter<
                    GridDetailsBean,
                    ItemCurrentGridPolicyBinding,
                    GridPolicyHolder,
                    >(R.layout.item_current_grid_policy) {
                // Runs on every bind, and setOnClickListener replaces the previous listener, so
                // each listener captures the item currently shown in that row.
                override fun convert(holder: GridPolicyHolder, item: GridDetailsBean) {
                    super.convert(holder, item)
                    holder.binding.tvShare.setOnClickListener {
                        if (!ClickUtils.isFastClick()) {
                            ShareHelper.shareGrid(
                                this@GridPolicyBaseFragment.requireActivity(),
                                binding.recyclerView,
                                item,
                            )
                        }
                    }

                    // Confirmation text names the pair, such as "BTC/USDT". Only the yes button
                    // stops the policy, and only when gridID() is not null. The view model's
                    // stopGridPolicyLiveData then triggers the reload set up in
                    // initViewsAndEvents.
                    holder.binding.tvStopPolicy.setOnClickListener {
                        if (!ClickUtils.isFastClick()) {
                            val dialogHelper = DialogHelper()
                            val title =
                                this@GridPolicyBaseFragment.getString(R.string.grid_stop_policy)
                            val money = this@GridPolicyBaseFragment.getString(
                                R.string.grid_stop_policy_tip,
                                item.coinName?.uppercase() + "/USDT",
                            )
                            val cancel = this@GridPolicyBaseFragment.getString(R.string.cancel)
                            val confirm = this@GridPolicyBaseFragment.getString(R.string.confirm)

                            dialogHelper.showTwoChoiceDialog(
                                this.mContext,
                                title,
                                money,
                                cancel,
                                confirm,
                                object :
                                    View.OnClickListener {
                                    override fun onClick(view: View) {
                                        when (view.id) {
                                            R.id.tv_no -> dialogHelper.dismissDialog()

                                            R.id.tv_yes -> {
                                                dialogHelper.dismissDialog()
                                                item.gridID()?.let { this@GridPolicyBaseFragment.mViewModel.stopGridPolicy(it) }
                                            }

                                            else -> {}
                                        }
                                    }
                                },
                            )
                        }
                    }

                    holder.binding.tvDetails.setOnClickListener {
                        if (!ClickUtils.isFastClick()) {
                            // Reads the bean stored on the row binding and its id field, while the
                            // root click below uses item.gridID().
                            val data: GridDetailsBean? = holder.binding.gridDetails
                            if (data != null) {
                                val id: String? = data.id
                                if (id != null) {
                                    GridTradeDetailsActivity.start(
                                        this@GridPolicyBaseFragment.requireContext(),
                                        id,
                                    )
                                }
                            }
                        }
                    }

                    // Both edit icons open the same combined take-profit/stop-loss dialog.
                    holder.binding.ivStopProfitEdit.setOnClickListener {
                        if (!ClickUtils.isFastClick()) {
                            showSLTPDialog(item)
                        }
                    }
                    holder.binding.ivStopLossEdit.setOnClickListener {
                        if (!ClickUtils.isFastClick()) {
                            showSLTPDialog(item)
                        }
                    }

                    holder.binding.root.setOnClickListener {
                        if (!ClickUtils.isFastClick()) {
                            val id = item.gridID()
                            if (id != null) {
                                GridTradeDetailsActivity.start(
                                    this@GridPolicyBaseFragment.requireContext(),
                                    id,
                                )
                            }
                        }
                    }
                }
            }
        // Turns off the adapter's built-in load-more; this class handles loading more through its
        // onLoadMore override.
        adapter.setEnableLoadMore(false)
        return adapter
    }

    override val PAGE_SIZE: Int
        get() = pageSize

    @CallSuper
    override fun onRefresh() {
        if (needManualRefresh()) {
            binding.srRefresh.setRefreshing(true)
        }
        curPage = 1
        if (UserSession.isLoggedIn()) {
            requestData()
        } else {
            binding.srRefresh.setRefreshing(false)
        }
    }

    /**
     * Any position change pushed over the socket reloads the whole list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun positionChange(positionChangeSocketEvent: PositionChangeScoketEvent?) {
        onRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLSTP(event: GridChangeLSTP) {
        onRefresh()
    }

    /**
     * The empty view picks between the no-data and not-logged-in messages by session state. It is
     * inflated against rvContent for layout params but not attached, and nothing is set if the
     * adapter is still null.
     */
    override fun setEmptyView() {
        val emptyView = LayoutInflater.from(
            requireContext(),
        ).inflate(
            R.layout.view_permanent_empty,
            view?.findViewById<RecyclerView>(R.id.rvContent),
            false,
        )
        val tvNoData = emptyView.findViewById<TextView>(R.id.tvNoData)
        val tvNoLogin = emptyView.findViewById<TextView>(R.id.tvNoLogin)
        if (adapter != null) {
            if (UserSession.isLoggedIn()) {
                tvNoData.show()
                tvNoLogin.hide()
            } else {
                tvNoData.hide()
                tvNoLogin.show()
            }
            adapter!!.setEmptyView(emptyView)
        }
    }

    override fun initViewsAndEvents(view: View?) {
        super.initViewsAndEvents(view)
        // Observers are bound to this fragment's lifecycle; the emitted value is ignored, and any
        // emission reloads the list.
        mViewModel.stopGridPolicyLiveData.observe(this, {
            onRefresh()
        })
        mViewModel.stopProfitChangeLiveData.observe(this, {
            onRefresh()
        })
    }

    /**
     * The page argument is not passed on; requestData is called with no arguments, just as on
     * refresh.
     */
    override fun onLoadMore(curPage: Int) {
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessOrLoginOutEvent(eventBusBean: LoginEvent) {
        // The empty view is rebuilt first so its message matches the new login state. A login then
        // reloads, and a logout clears the rows without a request.
        setEmptyView()
        if (LoginEvent.LoginEnum.LOGIN_IN == eventBusBean.loginEnum) {
            onRefresh()
        } else if (LoginEvent.LoginEnum.LOGIN_OFF == eventBusBean.loginEnum) {
            adapter!!.replaceData(ArrayList())
        }
    }

    // 合约币对切换刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMarketDataEvent(event: CoinListSwapEvent) {
        // Rebinds every visible row without refetching, so rows can redraw against the newly
        // switched coin data.
        adapter!!.notifyItemRangeChanged(0, adapter!!.itemCount)
    }

    fun showSLTPDialog(bean: GridDetailsBean) {
        // Price precision comes from the coin's config looked up by name, falling back to 2 when
        // the coin name or its config is missing.
        var pricePrecision = bean.coinName?.let { CommonDataHelper.getCoinConfigByName(it) }?.pricePrecision
        if (pricePrecision == null) {
            pricePrecision = 2
        }
        GridTPSLDialogFragment2.newInstance(
            pricePrecision,
            bean.directionId,
            bean.lowestPrice,
            bean.highestPrice,
            bean.stopLoss,
            bean.stopProfit,
            1,
        ) { _, stopProfit, stopLoss ->
            // 等级止盈止损
            if (bean.stopLoss != stopLoss || bean.stopProfit != stopProfit) {
                // A request is sent only if at least one of the two values differs from the bean's
                // and settleAndFeeVO is present. Its gridId is used, and a null value is passed as
                // a null string rather than "null".
                bean.settleAndFeeVO?.let {
                    mViewModel.gridProfitAndLoss(
                        it.gridId,
                        stopProfit?.toString(),
                        stopLoss?.toString(),
                    )
                }
            }
        }.show(
            childFragmentManager,
            "GridTPSLDialogFragment",
        )
    }
}
