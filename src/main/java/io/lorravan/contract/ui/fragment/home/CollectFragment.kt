/*
 * Shows the user's collected contracts, or, when the locally stored collect list is empty, a grid
 * of recommended symbols the user can tick and add. The "type" argument picks the layout and the
 * adapter: 0 gives MarketListAdapter with a sortable header, and any other value gives
 * SwitchPairAdapter. ViewModel results, EventBus CollectChangeEvent and the initial setup all end
 * in refreshCollectList. That method reads MarketCollectStore, swaps the RecyclerView's layout
 * manager and adapter between the two modes, and reports emptiness to the callback. Logged-in
 * users get the collect list reloaded on resume, unhide, visibility hint and login. The callback
 * lives in a field, not in the arguments, so only instances built by newInstance have one.
 */
package io.lorravan.contract.ui.fragment.home

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.lorravan.contract.R
import io.lorravan.contract.base.MvpBaseFragment
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.CoinListSwapEvent
import io.lorravan.contract.common.event.CollectChangeEvent
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.LogUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.MarketCollectStore
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.adapter.SwitchPairAdapter
import io.lorravan.contract.ui.fragment.home.like.CollectViewModel
import io.lorravan.contract.ui.fragment.home.like.MarketRecommendAdapter
import io.lorravan.contract.ui.fragment.maintab01.adapter.MarketListAdapter
import io.lorravan.contract.presenter.CoinListPresenter
import io.lorravan.contract.ui.view.CoinListView
import io.lorravan.login.event.LoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectFragment: MvpBaseFragment<CoinListPresenter>(), CoinListView {
    /**
     * 0 selects the page layout and MarketListAdapter, and any other value selects the dialog
     * layout and SwitchPairAdapter; it is read from arguments in both getContentViewId and
     * initViewsAndEvents.
     */
    private var fragmentType = 0
    private var viewModel: CollectViewModel? = null
    /**
     * Holds one of two unrelated adapter classes, so every use branches with an is check.
     */
    private var marketListAdapter: RecyclerView.Adapter<*>? = null
    private var recommendAdapter: MarketRecommendAdapter? = null
    private var header: View? = null
    private var ivRiseAndFall: ImageView? = null
    private var ivLatestTransactionPrice: ImageView? = null
    private var tvAddSelect: TextView? = null
    /**
     * Symbols currently ticked in the recommendation grid; the same list object is handed to
     * MarketRecommendAdapter's constructor.
     */
    private val batchList: ArrayList<String> = arrayListOf()
    /**
     * Receives true after a refresh that found the stored collect list empty, false otherwise.
     */
    private var collectChangeCallBack: ((Boolean) -> Unit)? = null

    override fun getContentViewId(): Int {
        // The layout is chosen here, before initViewsAndEvents runs, so the argument must already
        // be read at this point.
        fragmentType = arguments?.getInt("type") ?: 0
        return if (fragmentType == 0) {
            R.layout.fragment_rank_list
        } else {
            R.layout.fragment_rank_list_dialog
        }

    }

    /**
     * Only MarketListAdapter exposes its rows, so in SwitchPairAdapter mode, or before the adapter
     * exists, this yields null.
     */
    override fun getData(): List<LorravanCoinsConfig>? {
        return when (val adapter = this.marketListAdapter) {
            is MarketListAdapter -> {
                return adapter.data
            }
            else -> {
                null
            }
        }
    }

    override fun initViewsAndEvents(view: View?) {
        super.initViewsAndEvents(view)
        if (!isAdded) {
            LogUtils.log("collect isadded")
            return
        }

        fragmentType = arguments?.getInt("type") ?: 0

        // NewInstanceFactory scoped to this fragment, so the ViewModel survives until the fragment
        // is destroyed.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CollectViewModel::class.java)
        // Arrival of recommendations re-runs the refresh so that the empty-state grid picks them
        // up.
        viewModel?.getRecommendLiveData()?.observe(this, Observer { list->
            refreshCollectList()
        })
        // A collect-list result posts CollectChangeEvent, which onCollectionChanged turns back
        // into refreshCollectList.
        viewModel?.getCollectListLiveData()?.observe(this, Observer {
            EventBus.getDefault().post(CollectChangeEvent())
        })
        // A result of 1 stores the selected symbols locally; any other result still posts the
        // event, so the view redraws from whatever the store holds.
        viewModel?.getBatchSymbolsLiveData()?.observe(this, Observer {
            if (it == 1) {
                MarketCollectStore.instance.saveCollectList(batchList)
            }
            EventBus.getDefault().post(CollectChangeEvent())
        })

        // Inflated without a parent; only MarketListAdapter attaches it as a header, so in dialog
        // mode the sort icons are never on screen.
        header = View.inflate(context, R.layout.fragment_rank_list_header, null)
        ivRiseAndFall = header?.findViewById<ImageView>(R.id.iv_rise_and_fall)
        val tvRiseAndFall = header?.findViewById<View>(R.id.tv_rise_and_fall)
        ivLatestTransactionPrice = header?.findViewById<ImageView>(R.id.iv_latest_transaction_price)
        val tvLatestTransactionPrice = header?.findViewById<View>(R.id.tv_latest_transaction_price)

        marketListAdapter = if (fragmentType == 0) {
            MarketListAdapter().apply {
                setHeaderView(header)
                setOnItemClickListener { adapter, view, position -> // 切换币种页面
                    val item = adapter.getItem(position)
                    if (item is LorravanCoinsConfig)
                        EventBus.getDefault()
                            .post(BizEvent.Permanent.ChangeCoin(item.base))
                }
            }
        } else {
            // Dialog-mode adapter built from the showScope and from arguments, which fall back to
            // "" and 0.
            SwitchPairAdapter(context,arguments?.getString("showScope") ?: "",arguments?.getInt("from",0) ?: 0)
        }

        recommendAdapter = MarketRecommendAdapter(batchList,arguments?.getString("showScope") ?: "")
        recommendAdapter?.apply {
            // Footer button for adding the ticked recommendations; it stays enabled only while
            // batchList is non-empty.
            tvAddSelect = TextView(context).apply {
                text = resources.getString(R.string.add_select)
                setTextColor(resources.getColor(R.color.white));
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                background = resources.getDrawable(R.drawable.selector_cor3_primary_btn)

                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.topMargin = DensityUtils.dp2px(context,20f);
                this.layoutParams = layoutParams
                val dp1 = DensityUtils.dp2px(context, 45f);
                val dp = DensityUtils.dp2px(context, 13f);
                setPadding(dp1, dp, dp1, dp);
            }
            addFooterView(tvAddSelect)
        }


        // Toggles the tapped symbol. For example, with recommendations [A, B] and batchList [A,
        // B], tapping B leaves [A], and tapping A then leaves [] and disables the button.
        recommendAdapter?.setOnItemClickListener { adapter, view, position ->
            val s = viewModel?.getRecommendLiveData()?.value?.get(position)
            if (s == null) {
                return@setOnItemClickListener
            }
            if (batchList.contains(s)) {
                batchList.remove(s)
            } else {
                batchList.add(s)
            }
            adapter.notifyDataSetChanged()
            tvAddSelect?.isEnabled = batchList.isNotEmpty()
        }


        tvAddSelect?.setOnClickListener {
            // Keeps only symbols still among the current recommendations, in recommendation order.
            // For example, recommendations [A, B, C] and batchList [C, A, X] become [A, C].
            val delList = arrayListOf<String>()
            viewModel?.getRecommendLiveData()?.value?.forEach {
                if (batchList.contains(it)) {
                    delList.add(it)
                }
            }
            batchList.clear()
            batchList.addAll(delList)
            // Logged-in users go through viewModel.batchSymbols, whose result the observer above
            // handles; otherwise the selection is saved locally and the refresh event is posted
            // directly.
            if (UserSession.isLoggedIn()) {
                viewModel?.batchSymbols(batchList)
            } else {
                MarketCollectStore.instance.saveCollectList(batchList)
                EventBus.getDefault().post(CollectChangeEvent())
            }
        }
        // Recommendations are fetched up front so the empty state has something to show.
        viewModel?.getRecommends()
        ivRiseAndFall?.setOnClickListener {
            presenter.change24hSort()
        }
        // The text labels forward to the icons through performClick, so each sort has a single
        // handler.
        tvRiseAndFall?.setOnClickListener {
            ivRiseAndFall?.performClick()
        }
        ivLatestTransactionPrice?.setOnClickListener {
            presenter.changeLatestSort()
        }
        tvLatestTransactionPrice?.setOnClickListener {
            ivLatestTransactionPrice?.performClick()
        }
        // Draws once from the local store before any network result arrives.
        getInstrumentsSuccess(null)
    }

    /**
     * Works only in MarketListAdapter mode. When both sorts are 0, the rows are rebuilt in stored
     * collect order. If the store is empty, the existing rows stay as they are.
     */
    override fun notifyDateSetChanged() {
        if (marketListAdapter is MarketListAdapter) {
            if (presenter.getCurrentLatestSort() == 0 && presenter.getCurrent24hSort() == 0) {
                (marketListAdapter as? MarketListAdapter)?.data?.let { data ->
                    val list = MarketCollectStore.instance.loadCollectList()
                    if (list.isNotEmpty()) {
                        data.clear()
                        data.addAll(filterContractsByName(list))
                    }
                }
            }
            marketListAdapter?.notifyDataSetChanged()
        }
    }
    /**
     * After a login, the server collect list is fetched; its result reaches the view through the
     * collect-list observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(loginEvent: LoginEvent) {
        if (loginEvent.loginEnum == LoginEvent.LoginEnum.LOGIN_IN) {
            viewModel?.getCollectList()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionChanged(event: CollectChangeEvent?) {
        refreshCollectList()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reloads the collect list each time the fragment is unhidden, but only for a logged-in user.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (UserSession.isLoggedIn()) {
                viewModel?.getCollectList()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        if (UserSession.isLoggedIn()) {
            viewModel?.getCollectList()
        }
    }

    // 按名称取币种配置，跳过找不到的和已下线的
    private fun filterContractsByName(names: List<String>): ArrayList<LorravanCoinsConfig> {
        // Output follows the order of names. For example, [A, B, C] with B offline gives [A, C].
        val list = arrayListOf<LorravanCoinsConfig>()
        for (name in names) {
            val config = CommonDataHelper.getCoinConfigByName(name)
            if (config == null || config.status == "offline") {
                continue
            }
            list.add(config)
        }
        return list
    }

    /**
     * Central redraw: it chooses between the recommendation grid and the collect list from the
     * stored names alone, not from how many of them still resolve to configs.
     */
    private fun refreshCollectList() {
        if (!isAdded) {
            LogUtils.log("collect isadded2")
            return
        }

        val dataList = MarketCollectStore.instance.loadCollectList()
        // Empty mode clears the collect adapter, hides the title row, shows the add title only in
        // dialog mode, and shows the footer button.
        if (dataList.isEmpty()) {
            when (marketListAdapter) {
                is SwitchPairAdapter -> (marketListAdapter as SwitchPairAdapter).setCoins(emptyList())
                is MarketListAdapter -> (marketListAdapter as MarketListAdapter).setNewData(arrayListOf())
            }
            requireView().findViewById<ConstraintLayout>(R.id.rlTitle)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvAddTitle)?.visibility = if (fragmentType == 0) View.GONE else View.VISIBLE
            tvAddSelect?.visibility = View.VISIBLE

            // 设置 RecyclerView 的 LayoutParams 让其在空数据时填充整个父容器
            var layoutParams = requireView().findViewById<RecyclerView>(R.id.rvContent).layoutParams
            requireView().findViewById<RecyclerView>(R.id.rvContent)?.layoutParams = layoutParams?.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            } ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // Two grid columns on the page and one in the dialog.
            requireView().findViewById<RecyclerView>(R.id.rvContent)?.layoutManager = GridLayoutManager(requireContext(),if (fragmentType == 0) 2 else 1)
            requireView().findViewById<RecyclerView>(R.id.rvContent)?.adapter = recommendAdapter

            // Every empty-mode refresh re-ticks all recommendations, discarding manual toggles. An
            // empty recommendation list hides the footer. A null value, meaning nothing has loaded
            // yet, leaves batchList and the grid untouched.
            val data = viewModel?.getRecommendLiveData()?.value
            if (data != null) {
                batchList.clear()
                if (data.isNotEmpty()) {
                    batchList.addAll(data)
                    recommendAdapter?.setNewData(data)
                } else {
                    recommendAdapter?.setNewData(data)
                    tvAddSelect?.visibility = View.GONE
                }
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.rlTitle)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAddTitle)?.visibility = View.GONE
            tvAddSelect?.visibility = View.GONE

            // 恢复 layoutParams 为默认填充
            var layoutParams = requireView().findViewById<RecyclerView>(R.id.rvContent).layoutParams
            requireView().findViewById<RecyclerView>(R.id.rvContent)?.layoutParams = layoutParams?.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            } ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // 为收藏列表设置 LinearLayoutManager
            val layoutManager = LinearLayoutManager(context).apply {
                // Auto-measure is switched off on this manager.
                isAutoMeasureEnabled = false
            }
            requireView().findViewById<RecyclerView>(R.id.rvContent)?.layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.rvContent)?.adapter = marketListAdapter
            requireView().findViewById<RecyclerView>(R.id.rvContent)?.setHasFixedSize(true)

            when (marketListAdapter) {
                is SwitchPairAdapter -> {
                    (marketListAdapter as SwitchPairAdapter).setCoins(filterContractsByName(dataList))
                    // The pool for view type 0 is sized to the stored name count, which can exceed
                    // the filtered row count when names are skipped.
                    requireView().findViewById<RecyclerView>(R.id.rvContent)?.recycledViewPool?.setMaxRecycledViews(0, dataList.size)
                }
                is MarketListAdapter -> (marketListAdapter as MarketListAdapter).setNewData(filterContractsByName(dataList))
            }

        }
        // Animations are dropped in both modes, so data swaps redraw without item transitions.
        requireView().findViewById<RecyclerView>(R.id.rvContent)?.itemAnimator = null
        collectChangeCallBack?.invoke(dataList.isEmpty())
    }
    /**
     * Applies only in SwitchPairAdapter mode; in page mode the key is ignored.
     */
    fun setSearchKey(key: String) {
        if (marketListAdapter is SwitchPairAdapter) {
            (marketListAdapter as SwitchPairAdapter).setFilter(key)
        }
    }
    /**
     * Live market updates are applied only while both this fragment and its parent, if any, are
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMarketDataEvent(event: CoinListSwapEvent?) {
        if (!isVisible) {
            return
        }
        // 需要判断父fragment是否也为可见状态
        val parentFragment: Fragment? = parentFragment
        if (parentFragment != null && !parentFragment.isVisible()) {
            return
        }
        when (marketListAdapter) {
            is SwitchPairAdapter -> (marketListAdapter as SwitchPairAdapter).refresh()
            is MarketListAdapter -> (marketListAdapter as MarketListAdapter).notifyChange(true)
        }

    }
    companion object {
        /**
         * The callback is set on the instance rather than stored in the bundle.
         */
        fun newInstance(type: Int, showScope: String, from: Int, collectChangeCallBack: ((Boolean) -> Unit)? = null): CollectFragment{
            val fragment = CollectFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("showScope",showScope)
            bundle.putInt("from",from)
            fragment.arguments = bundle
            fragment.collectChangeCallBack = collectChangeCallBack
            return fragment
        }


    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            if (UserSession.isLoggedIn()) {
                viewModel?.getCollectList()
            }
        }
    }

    /**
     * Redraws from the local store once the fragment is attached; the data passed in does not feed
     * the redraw.
     */
    fun getInstrumentsSuccess(data: List<LorravanCoinsConfig>?) {
        if (!isAdded) {
            return
        }
        refreshCollectList()
    }

    /**
     * The sort handlers call this presenter, and it reports the result back through setSortType.
     */
    override fun createPresenter(): CoinListPresenter {
        return CoinListPresenter(true).apply {
            attachView(this@CollectFragment)
        }
    }

    /**
     * Icons update in both modes, but only MarketListAdapter receives the sort values.
     */
    override fun setSortType(
        latestPriceSort: Int,
        priceRiseSort: Int
    ) {
        // The sort values index SORT_ICONS directly, so they must stay within that array's bounds.
        ivRiseAndFall?.setImageResource(CoinListPresenter.SORT_ICONS[priceRiseSort])
        ivLatestTransactionPrice?.setImageResource(CoinListPresenter.SORT_ICONS[latestPriceSort])
        when (val adapter = this.marketListAdapter) {
            is MarketListAdapter -> {
                adapter.setSortType(
                    latestPriceSort,priceRiseSort
                )
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Requests recommendations only when none have loaded yet or the loaded list is empty.
     */
    fun loadCollectIfEmpty()
    {
        val data = viewModel?.getRecommendLiveData()?.value
        if (data != null && data.isNotEmpty()) {
            return
        }
        viewModel?.getRecommends()
    }

    /**
     * Counts adapter items; before initViewsAndEvents creates an adapter, it reports false.
     */
    fun isCollectEmpty(): Boolean {
        return when (val adapter = this.marketListAdapter) {
            is SwitchPairAdapter -> {
               adapter.itemCount == 0
            }
            is MarketListAdapter -> {
                adapter.itemCount == 0
            }
            else -> {
                false
            }
        }
    }
}
