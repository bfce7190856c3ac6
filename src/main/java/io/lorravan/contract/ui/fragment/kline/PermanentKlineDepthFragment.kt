/*
 * Shows a fixed 15-row order book depth list and the current depth step, and lets the user pick a
 * new step. A RecyclerView and its adapter are set up once, then fed by a PermanentDepthLiveData
 * observed for the fragment's lifetime. Picking a step in the dialog stores it per coin base in
 * PermanentHelper.AccountHolder and posts DepthStepChangeEvent. Because the fragment is registered
 * with EventBus, that event and coin changes both rerun onStepChange, which refreshes the step
 * label.
 */
package io.lorravan.contract.ui.fragment.kline

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.SelectDepthStepDialog
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.DepthStepChangeEvent
import io.lorravan.contract.common.livedata.PermanentDepthLiveData
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.ui.adapter.PermanentKlineDepthAdapter
import io.lorravan.contract.util.ColorStyleUtils
import kotlinx.android.synthetic.main.fragment_permanent_kline_depth.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PermanentKlineDepthFragment : BaseFragment() {
    override fun getContentViewId(): Int = R.layout.fragment_permanent_kline_depth
    override fun isRegisterEventBus(): Boolean = true
    private val adapter by lazy { PermanentKlineDepthAdapter(context, R.layout.item_depth_kline) }
    override fun initViewsAndEvents(rootView: View?) {
        rv.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        rv.adapter = adapter
        rv.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        rv.itemAnimator = null
        // The pool keeps up to 15 views of view type 0, one per fixed row, so scrolled rows are
        // reused rather than inflated again.
        rv.recycledViewPool.setMaxRecycledViews(0, 15)
        adapter.itemCount = 15//个固定的item

        tvBuy.setTextColor(resources.getColor(ColorStyleUtils.getRiseColor(), null))
        tvSell.setTextColor(resources.getColor(ColorStyleUtils.getFallColor(), null))
        val depthLiveData = PermanentDepthLiveData()
        // Row count asked of the live data equals the adapter's 15 fixed items.
        depthLiveData.mRows = 15
        depthLiveData.observe(this) {
            // The emitted pair is passed in the order second, then first.
            adapter.updateDepth(it.second, it.first)
            rv?.setHasFixedSize(true)
        }
        clStep?.setOnClickListener {
            val coinConfig = CommonDataHelper.getCurrentCoinConfig();
            // With no coin config or no orderBookLevel list, the click does nothing and no dialog
            // opens.
            coinConfig ?: return@setOnClickListener
            val orderBookLevel = coinConfig.orderBookLevel ?: return@setOnClickListener
            SelectDepthStepDialog(
                orderBookLevel,
                PermanentHelper.AccountHolder.getDepthStep()
            ) { dialog, index ->
                dialog.dismiss()
                // The chosen index is looked up in the level list read again at selection time,
                // and stored under the current coin's base.
                PermanentHelper.AccountHolder.getDepthStepMap()[CommonDataHelper.getCurrentCoinConfig()?.base] =
                    CommonDataHelper.getCurrentCoinConfig()?.orderBookLevel?.get(index)
                // Posting rather than calling directly also reaches onStepChange here and any
                // other subscriber.
                EventBus.getDefault().post(DepthStepChangeEvent())
            }.show(childFragmentManager, "")
        }
        // Fills the step label once at setup, since no event has arrived yet.
        onStepChange(DepthStepChangeEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeCoin(event: BizEvent.Permanent.ChangeCoin) {
        // A new coin can have a different stored step, so the label is read again.
        onStepChange(DepthStepChangeEvent())
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStepChange(event: DepthStepChangeEvent) {
        // When the view is gone, tvStep is null and the update is skipped.
        tvStep?.text = NumberUtils.format(NumberUtils.toDecimal(PermanentHelper.AccountHolder.getDepthStep()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
