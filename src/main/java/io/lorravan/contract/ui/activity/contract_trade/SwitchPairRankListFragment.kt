/*
 * Shows the online trading symbols as a vertical list that can be filtered by a search key and
 * refreshed from bus events. newInstance stores showScope and from in the fragment arguments. The
 * lazy adapter reads those arguments on first use, so they must be set before anything touches
 * adapter. initViewsAndEvents binds the adapter and loads the symbols, and setSearchKey and the
 * event handler then update that same adapter.
 */
package io.lorravan.contract.ui.activity.contract_trade

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.event.CoinListSwapEvent
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_trade.adapter.SwitchPairAdapter

import kotlinx.android.synthetic.main.fragment_rank_list_dialog.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SwitchPairRankListFragment : BaseFragment() {
    companion object {
        fun newInstance(showScope: String, from: Int): SwitchPairRankListFragment {
            val arg = Bundle()
            arg.putString("showScope", showScope)
            arg.putInt("from", from)
            return SwitchPairRankListFragment().apply {
                arguments = arg
            }
        }
    }


    /**
     * Built on first access and reads the arguments at that point. Missing arguments give an empty
     * scope and a from of 0.
     */
    val adapter by lazy {
        SwitchPairAdapter(context, arguments?.getString("showScope") ?: "", arguments?.getInt("from", 0) ?: 0)
    }

    fun notifyData() {
        adapter.notifyDataSetChanged()
    }


    override fun initViewsAndEvents(view: View?) {
        rvContent.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvContent.adapter = adapter
        adapter.setCoins(CommonDataHelper.getOnlineSymbols())
        // Caps recycled views of type 0 at the item count right after setCoins; for example, 30
        // symbols allow 30 pooled rows. The cap is not updated when the filter changes later.
        rvContent.recycledViewPool.setMaxRecycledViews(0, adapter.itemCount)
        rvContent.itemAnimator = null
    }

    override fun getContentViewId(): Int = R.layout.fragment_rank_list_dialog
    override fun isRegisterEventBus(): Boolean = true
    fun setSearchKey(key: String) {
        adapter.setFilter(key)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMarketDataEvent(event: CoinListSwapEvent?) {
        // Events that arrive while the fragment is hidden are dropped, and nothing here refreshes
        // the list when it becomes visible again.
        if (isVisible) {
            adapter?.refresh()
        }
    }
}
