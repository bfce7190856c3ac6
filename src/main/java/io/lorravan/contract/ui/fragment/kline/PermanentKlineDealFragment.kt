/*
 * Shows a rolling list of recent trades for the selected coin. Tick batches from
 * PermanentTradeTickerLiveData are observed for the view's lifetime and passed to onTick. onTick
 * prepends each batch to the adapter's data and trims the list to MAX_COUNT entries. The adapter
 * colors each row's price by trade side. A ChangeCoin event with a non-empty coin name calls
 * resetTicker on the live data.
 */
package io.lorravan.contract.ui.fragment.kline

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.bean.all.permanent.TickData
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.livedata.PermanentTradeTickerLiveData
import io.lorravan.contract.util.ColorStyleUtils
import kotlinx.android.synthetic.main.fragment_permanent_kline_deal.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.min

/**
 * 合约行情成交记录
 */
class PermanentKlineDealFragment : BaseFragment() {
    private val buyColor: Int by lazy {
        resources.getColor(ColorStyleUtils.getRiseColor(), null)
    }

    private val sellColor by lazy {
        resources.getColor(ColorStyleUtils.getFallColor(), null)
    }

    /**
     * Caps both the stored list, trimmed in onTick, and the row count reported by getItemCount, so
     * at most 50 rows are ever shown.
     */
    val MAX_COUNT = 50
    val adapter: BaseQuickAdapter<TickData, BaseViewHolder> =
        object : BaseQuickAdapter<TickData, BaseViewHolder>(R.layout.item_kline_deal) {
            override fun convert(helper: BaseViewHolder?, item: TickData?) {
                if (item == null) {
                    return
                }

                if (helper == null) {
                    return
                }
                helper.setText(R.id.date, item.uiTs)
                helper.setText(R.id.price, item.uiPrice)
                helper.setText(io.bilian.contract.bitafx.R.id.amount, item.uiVol)
                // Any side other than "buy" in any letter case, null included, gets the fall
                // color.
                helper.setTextColor(
                    R.id.price,
                    if ("buy".equals(item.side, ignoreCase = true)) buyColor else sellColor
                )
            }

            override fun getItemCount(): Int {
                return min(MAX_COUNT, super.getItemCount())
            }
        }
    private val tickerLiveData = PermanentTradeTickerLiveData()

    /**
     * New ticks go in at index 0, so the newest appear first. For example, 10 ticks added to a
     * full list of 50 give 60 entries, and the 10 oldest are then removed from the end.
     */
    private fun onTick(it: List<TickData>) {
        if (it.size != 0) {
            adapter.data.addAll(0, it)
            while (adapter.data.size > MAX_COUNT) {
                adapter.data.removeLast()
            }
            adapter.notifyDataSetChanged()
            return
        }
        // an empty batch replaces the list
        adapter.setNewData(it)
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_permanent_kline_deal
    }

    override fun initViewsAndEvents(rootView: View?) {
        rv.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        rv.descendantFocusability =
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        rv.itemAnimator = null
        rv.recycledViewPool.setMaxRecycledViews(0, 15)
        // The observer is bound to viewLifecycleOwner, so ticks stop arriving once the view is
        // destroyed, even while the fragment itself lives on.
        tickerLiveData.observe(viewLifecycleOwner) {
            onTick(it)
        }
    }
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event: BizEvent.Permanent.ChangeCoin) {
        // A null or empty coin name leaves the current ticker untouched.
        if (!TextUtils.isEmpty(event.coinName)) {
            tickerLiveData.resetTicker()
        }
    }
}
