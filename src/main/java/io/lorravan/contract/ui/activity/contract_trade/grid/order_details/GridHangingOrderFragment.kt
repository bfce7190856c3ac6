/*
 * Shows the pending orders of one grid strategy in a pull-to-refresh list, fed by a
 * GridTradeViewModel shared with the host activity. LiveData observers send loaded data, an empty
 * result and errors into the binding, the adapter and the empty-state views. The loaded-data and
 * error paths stop the refresh spinner, but the empty path does not. The binding's pendingBean is
 * the shared state: the adapter reads it for price precision, and the ticker event handler reads
 * it for the contract symbol and coin name. Pulling to refresh asks the view model to reload by
 * gridId.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.order_details

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmBaseFragment
import io.lorravan.contract.common.bean.GridDetailsPendingBean
import io.lorravan.contract.common.bean.GridPendingPair
import io.lorravan.contract.common.bean.socket.market.SocketTickerBean
import io.lorravan.contract.common.event.CoinListSwapEvent
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.databinding.FragmentGridHangingOrderBinding
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.view.MEmptyLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GridHangingOrderFragment : MvvmBaseFragment<FragmentGridHangingOrderBinding>(){
    override fun getContentViewId(): Int {
        return R.layout.fragment_grid_hanging_order
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Scoped to the activity, so this fragment shares one GridTradeViewModel instance, and its
     * LiveData, with other fragments of the same activity.
     */
    val viewModel: GridTradeViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory()
        )[GridTradeViewModel::class.java]
    }


    /**
     * Does nothing while gridId is null; otherwise the result arrives through the LiveData
     * observers registered in initViewsAndEvents.
     */
    private fun loadPendingOrders(fragment: GridHangingOrderFragment) {
        val gridId = fragment.gridId
        if (gridId != null) fragment.viewModel.getGridPendingOrderById(gridId)
    }

    /**
     * Must be set before a refresh can load anything; nothing in this class assigns it.
     */
    var gridId: String? = null

    override fun initViewsAndEvents(view: View?) {
        val fragment = this
        // Starts with the empty flag off; only showEmptyState turns it on.
        binding.showEmpty = false
        val pendingLiveData = fragment.viewModel.gridDetailsPendingLiveData
        pendingLiveData.observe(fragment) {
            onPendingDataLoaded(fragment, it)
        }

        val pendingNullLiveData = fragment.viewModel.gridDetailsPendingNullLiveData
        pendingNullLiveData.observe(fragment) {
            showEmptyState(fragment, it)
        }

        val errorLiveData = fragment.viewModel.errorLiveData
        errorLiveData.observe(fragment) {
            onErrorReceived(fragment, it)
        }

        val recyclerView = requireView().findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        requireView().findViewById<SwipeRefreshLayout>(R.id.sr_refresh).setOnRefreshListener {
            loadPendingOrders(fragment)
        }

        binding.colorType = ColorStyleUtils.getColorType() //数据绑定设置
    }

    /**
     * Does nothing until a pendingBean is bound. A running grid hides the empty layout and shows
     * ll_null; a stopped grid shows the no-data image with the pending-null tip and hides ll_null.
     */
    private fun fillData() {
        if (binding.pendingBean != null) {
            if (binding.pendingBean!!.isRunning) {
                requireView().findViewById<MEmptyLayout>(R.id.emptyLayout).hideEmpty()
                requireView().findViewById<View>(R.id.ll_null).show()
            } else {

                requireView().findViewById<MEmptyLayout>(R.id.emptyLayout)
                    .showEmpty(R.mipmap.nodata, resources.getString(R.string.grid_pending_null_tip))
                requireView().findViewById<View>(R.id.ll_null).hide()
            }
        }
    }

    val adapter: GridPendingAdapter = object : GridPendingAdapter() {
        // Sets the price precision on each row binding before the parent binds the row, so the
        // parent's layout can use it. For example, a coin configured with pricePrecision 6 gives
        // index 6, while a missing bean or config falls back to 4.
        override fun convert(holder: GridPendingHolder, item: GridPendingPair) {
            // 获取配置的价格小数点位数显示
            val pricePrecision = this@GridHangingOrderFragment.binding.pendingBean?.coinName()?.let { coinName ->
                CommonDataHelper.getCoinConfigByName(coinName)?.pricePrecision
            } ?: 4
            holder.binding.index = pricePrecision
            // 调用父类的绑定
            super.convert(holder, item)
        }
    }

    private fun onPendingDataLoaded(
        fragment: GridHangingOrderFragment,
        gridDetailsPendingBean: GridDetailsPendingBean
    ) {
        val data: List<GridPendingPair>  = gridDetailsPendingBean.toGridPendingPair()
        // The bean is bound before setNewData because convert reads its coin name for row
        // precision, so rows are formatted with this bean's coin settings.
        fragment.binding.pendingBean = gridDetailsPendingBean
        fragment.adapter.setNewData(data)
        fragment.fillData()
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.sr_refresh).isRefreshing = false
    }

    private fun showEmptyState(fragment: GridHangingOrderFragment, o: Any?) {
        fragment.binding.showEmpty = true
        //数据为空显示
        fragment.requireView().findViewById<MEmptyLayout>(R.id.emptyLayout)
            .showEmpty(R.mipmap.nodata, fragment.resources.getString(R.string.grid_pending_null_tip))
        fragment.requireView().findViewById<View>(R.id.ll_null).hide()
    }

    private fun onErrorReceived(fragment: GridHangingOrderFragment, s: String?) {
        // Only stops the refresh spinner; the list keeps whatever it showed before.
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.sr_refresh).isRefreshing = false
    }

    /**
     * Runs on the main thread for every coin list event, but returns early until pending data has
     * been loaded, since the contract symbol comes from the bound bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMarketDataEvent(event: CoinListSwapEvent) {
        val gridDetailsBean = this.binding.pendingBean ?: return
        val socketTickerBean: SocketTickerBean? =
            CommonDataHelper.getSocketTickerBySymbol(gridDetailsBean.getContractSymbol())


        requireView().findViewById<TextView>(R.id.tvCurrentPriceValue).text = if (socketTickerBean?.close != null) {
            val price = socketTickerBean.close!!.toDouble()
            // Falls back to 2 decimals here, not the adapter's 4, when no coin config is found;
            // with no ticker close price the field shows --.
            val priceDigit = this.binding.pendingBean?.coinName()?.let { coinName ->
                CommonDataHelper.getCoinConfigByName(coinName)?.pricePrecision
            } ?: 2
            NumberUtils.roundToPrecision(price, priceDigit).toString()
        } else {
            "--"
        }
    }
}
