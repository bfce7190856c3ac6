/*
 * Shows the online coin symbols in a list whose header holds two sort controls. The fragment owns
 * a MarketListAdapter and exposes that adapter's data through the CoinListView getData method.
 * Header taps ask CoinListPresenter to change the 24h or latest-price sort. setSortType then
 * applies the sort values to the header icons and to the adapter. Tapping an item posts a
 * ChangeCoin event with that coin's base. A CoinListSwapEvent refreshes the list only while this
 * fragment and its parent are visible.
 */
package io.lorravan.contract.ui.fragment.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import io.lorravan.contract.R
import io.lorravan.contract.base.MvpBaseFragment
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.CoinListSwapEvent
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.fragment.maintab01.adapter.MarketListAdapter
import io.lorravan.contract.presenter.CoinListPresenter
import io.lorravan.contract.ui.view.CoinListView
import kotlinx.android.synthetic.main.fragment_rank_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RankListFragment : MvpBaseFragment<CoinListPresenter>(), CoinListView {

    /**
     * Returns null until initViewsAndEvents has created the adapter.
     */
    override fun getData(): MutableList<LorravanCoinsConfig>? {
        return marketListAdapter?.data
    }

    private var marketListAdapter: MarketListAdapter? = null

    private var header: View? = null

    private var iv_rise_and_fall: ImageView? = null
    private var iv_latest_transaction_price: ImageView? = null

    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)
        // The header is inflated without a parent because the adapter attaches it as a list header
        // instead of it being added to a layout.
        header = View.inflate(context, R.layout.fragment_rank_list_header, null)
        marketListAdapter = MarketListAdapter()
        marketListAdapter?.setHeaderView(header)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.isAutoMeasureEnabled = false

        rvContent?.layoutManager = linearLayoutManager
        rvContent?.adapter = marketListAdapter
        // With no item animator, refreshes redraw rows directly and show no change animations.
        rvContent?.itemAnimator = null
        rvContent?.setHasFixedSize(true)

        // getItem returns null for a position outside the data, and in that case no ChangeCoin
        // event is posted.
        marketListAdapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            val item = marketListAdapter?.getItem(position)
            item?.let {
                EventBus.getDefault()
                    .post(BizEvent.Permanent.ChangeCoin(it.base))
            }
        }

        iv_rise_and_fall = header?.findViewById(R.id.iv_rise_and_fall)
        val tvRiseAndFall = header?.findViewById<View>(R.id.tv_rise_and_fall)

        iv_latest_transaction_price = header?.findViewById(R.id.iv_latest_transaction_price)
        val tvLatestTransactionPrice =
            header?.findViewById<View>(R.id.tv_latest_transaction_price)

        // The presenter decides the next sort state; the icon changes only when setSortType is
        // called with the new values.
        iv_rise_and_fall?.setOnClickListener { view: View? ->
            presenter.change24hSort()
        }

        // The label delegates to the icon's click, so tapping the text or the icon triggers the
        // same presenter call.
        tvRiseAndFall?.setOnClickListener { view: View? ->
            iv_rise_and_fall?.performClick()
        }

        iv_latest_transaction_price?.setOnClickListener { view: View? ->
            presenter.changeLatestSort()
        }

        tvLatestTransactionPrice?.setOnClickListener { view: View? ->
            iv_latest_transaction_price?.performClick()
        }

        // Fills the list from the online symbols as soon as the adapter exists.
        getInstrumentsSuccess(null)
    }

    override fun notifyDateSetChanged() {
        marketListAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMarketDataEvent(event: CoinListSwapEvent?) {
        // isVisible can be true for this fragment while its parent is hidden, which is why the
        // parent is checked as well.
        if (!isVisible) {
            return
        }
        if (parentFragment != null && !parentFragment!!.isVisible) {
            return
        }
        marketListAdapter?.notifyChange(true)
    }

    override fun createPresenter(): CoinListPresenter {
        val coinListPresenter = CoinListPresenter()
        // The fragment is attached as the view before the presenter is returned to the base class.
        coinListPresenter.attachView(this)
        return coinListPresenter
    }

    override fun getContentViewId(): Int = R.layout.fragment_rank_list

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    fun getInstrumentsSuccess(data: List<LorravanCoinsConfig>?) {
        // toMutableList gives the adapter its own list, so changes to the adapter data do not
        // affect the collection returned by CommonDataHelper.
        marketListAdapter?.setNewData(CommonDataHelper.getOnlineSymbols().toMutableList())
    }

    override fun setSortType(currentLatestSort: Int, current24hSort: Int) {
        // The sort values index SORT_ICONS directly, so they must stay within that array's bounds.
        iv_rise_and_fall?.setImageResource(CoinListPresenter.SORT_ICONS[current24hSort])
        iv_latest_transaction_price?.setImageResource(CoinListPresenter.SORT_ICONS[currentLatestSort])
        // The adapter receives the same pair of sort values that the header icons show.
        marketListAdapter?.setSortType(currentLatestSort, current24hSort)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): RankListFragment {
            val bundle = Bundle()
            val fragment =
                RankListFragment()
            // The Bundle is empty, but setting it means arguments is non-null when the fragment is
            // recreated.
            fragment.arguments = bundle
            return fragment
        }
    }

}
