/*
 * Drives the perpetual-contract trading screen: a top child fragment, a coin-pair switcher, a
 * two-page bottom pager for positions and pending orders, and an account panel above it. Data
 * comes in three ways. LiveData in an activity-scoped view model updates the tab counters.
 * EventBus events trigger coin switches and panel refreshes. The presenter returns usable
 * balances, which are stored in PermanentHelper.usableBalances and then rendered. A coin switch
 * must reset settings while PermanentHelper.currentCoin still names the old coin, then overwrite
 * it, then apply settings for the new one. Every panel formatter shows "--" when the user is
 * logged out or no balances are held.
 */
package io.lorravan.contract.ui.activity.contract_trade

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import io.lorravan.contract.R
import io.lorravan.contract.base.MvpBaseFragment
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.bean.enumpkg.SwitchPairEnum
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.PositionChangeScoketEvent
import io.lorravan.contract.common.utlis.ClickUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.ui.activity.contract_trade.presenter.PermanentTradePresenter
import io.lorravan.contract.ui.activity.contract_trade.presenter.PermanentTradeView
import io.lorravan.contract.ui.activity.contract_history.PermanentContractHistoryActivity
import io.lorravan.contract.ui.activity.contract_trade.viewmodel.PermanentContractViewModel
import io.lorravan.contract.ui.dialog.TopMorePopup
import io.lorravan.contract.util.AppCache
import io.lorravan.contract.util.AppPreferences
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.util.ViewAnimUtils
import io.lorravan.contract.util.calc.CalculateUtil
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.LoginManager

import kotlinx.android.synthetic.main.fragment_permanent.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PermanentContractFragment : MvpBaseFragment<PermanentTradePresenter>(), PermanentTradeView {

    /**
     * Holds the open pair picker. It is cleared when the picker is dismissed, when a coin change
     * event arrives, and in onStart, so a finished dialog is not reused.
     */
    private var switchPairDialogFragment: SwitchPairDialogFragment? = null
    /**
     * Fetched from the activity's ViewModelProviders under the key "permanent_limit", so any
     * caller in the same activity using that key gets this same instance. It is assigned in
     * initViewsAndEvents, and reading it earlier throws.
     */
    lateinit var viewModel: PermanentContractViewModel

    companion object {
        fun newInstance(): PermanentContractFragment {
            return PermanentContractFragment()
        }
    }
    private val tag = "PermanentContractFragment"

    /**
     * 上半部分
     */
    private val topFragment: PermanentContractTopFragment by lazy { PermanentContractTopFragment() }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_permanent
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * True while the second title row is collapsed. It starts true, so the first tap on ivSpread
     * runs rotate180 and animateHeight(rltTitle2, true, ...), and each tap flips it.
     */
    var isHide = true
    override fun initViewsAndEvents(view: View?) {
        super.initViewsAndEvents(view)

        // activity!! throws if the fragment is not attached when views are initialised.
        viewModel = ViewModelProviders.of(
                activity!!).get("permanent_limit", PermanentContractViewModel::class.java)

        // Limit and plan orders feed one combined counter, so a change in either list recomputes
        // the sum from both current values.
        viewModel.limitPositions.observe(viewLifecycleOwner, Observer {
            refreshTabLimitNum(viewModel)
        })

        viewModel.planPositions.observe(viewLifecycleOwner, Observer {
            refreshTabLimitNum(viewModel)
        })

        viewModel.positionModel.observe(viewLifecycleOwner, Observer {
            // A null position count is shown as 0.
            refreshTabPositionNum(it ?: 0)
        })

        initFragment()

        // The pair label is built from the current coin name, e.g. "btc" becomes "BTC/USDT".
        tvSwitchPair.text = PermanentHelper.currentCoin.name.toUpperCase()+"/USDT"

        tvSwitchPair.setOnClickListener {
            // Taps that ClickUtils.isFastClick flags for the 400 interval are dropped, so a quick
            // double tap does not open two pickers.
            if (ClickUtils.isFastClick(400))
                return@setOnClickListener
            switchPairDialogFragment = SwitchPairDialogFragment.newInstance(SwitchPairEnum.PERMANENT.name, 0)
            switchPairDialogFragment?.show(this.childFragmentManager, "Dialog")
            // The dismiss listener is attached after show(). It clears the held reference so later
            // events and onStart do not act on a closed picker.
            switchPairDialogFragment?.dialogInterface = android.content.DialogInterface.OnDismissListener {
                switchPairDialogFragment = null
            }
        }

        ivKline.setOnClickListener {
            if (ClickUtils.isFastClick(400))
                return@setOnClickListener
            PermanentKlineActivity.start(requireActivity())
        }

        ivSetting.setOnClickListener {
            val topMorePopup = TopMorePopup(context, childFragmentManager)
            topMorePopup.toggle(it)
        }

        ivPermanentHistory.setOnClickListener {
            // When logged out, the history screen is not opened. logout is called instead, and
            // only if loginInterface is non-null.
            if (UserSession.isLoggedIn()) {
                startActivity(PermanentContractHistoryActivity::class.java)
            } else {
                LoginManager.loginInterface?.logout(requireContext())
            }
        }

        // Kept in a local so the same instance serves both as page 1 and as a page-change listener
        // registered below.
        val limitPlusFragment = PermanentLimitPlusFragment()

        // With only two pages, a limit of 4 keeps both pages retained.
        bottomViewPager.offscreenPageLimit = 4
        bottomViewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            private val titles = arrayOf(getString(R.string.holds_position),
                    getString(R.string.dqweit_limit))
            // The page fragments are created once with the adapter, and getItem returns these same
            // instances rather than new ones.
            private val fragments = arrayOf(
                    PermanentPositionFragment(),
                    limitPlusFragment
            )

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        val tab = bottomTab.getTabAt(1)
        if (tab != null) {
            if (tab.customView == null)
                tab.setCustomView(R.layout.tab_text_layout)
        }
        // Tab titles come from getPageTitle, giving "holds position" at index 0 and the
        // pending-limit title at index 1. The refreshTab methods rely on these indices.
        bottomTab.setupWithViewPager(bottomViewPager)
        bottomViewPager.addOnPageChangeListener(limitPlusFragment)
        bottomViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })


        // Each of the info taps below opens a one-button explanation dialog. A 300 fast-click
        // window keeps repeated taps from stacking dialogs.
        tvBalanceRate.setOnClickListener {
            if (ClickUtils.isFastClick(300))
                return@setOnClickListener
            DialogHelper().showKnowDialog(requireContext(), getString(R.string.balance_rate_title), getString(R.string.balance_rate_content))
        }

        tvTitleStr3.setOnClickListener {
            if (ClickUtils.isFastClick(300))
                return@setOnClickListener
            DialogHelper().showKnowDialog(requireContext(), getString(R.string.unrealized_loss), getString(R.string.toast_unrealized_loss))
        }

        tvTitleStr4.setOnClickListener {
            if (ClickUtils.isFastClick(300))
                return@setOnClickListener
            DialogHelper().showKnowDialog(requireContext(), getString(R.string.net_worth), getString(R.string.toast_net_worth))
        }

        tvTitleStr6.setOnClickListener {
            if (ClickUtils.isFastClick(300))
                return@setOnClickListener
            DialogHelper().showKnowDialog(requireContext(), getString(R.string.account_balance), getString(R.string.toast_account_balance))
        }

        tvTitleStr5.setOnClickListener {
            if (ClickUtils.isFastClick(300))
                return@setOnClickListener
            DialogHelper().showKnowDialog(requireContext(), getString(R.string.usable_margin), getString(R.string.toast_usable_margin))
        }

        // The panel is drawn first from whatever balances PermanentHelper already holds. Counters
        // and the balance rate follow in refreshAllData.
        refreshTitleViews()

        refreshAllData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeCoin(changeCoin: BizEvent.Permanent.ChangeCoin) {

        // Any open picker is closed first, even when the event names the coin already shown.
        switchPairDialogFragment?.dismiss()
        switchPairDialogFragment = null

        // An empty name, or the same coin in any letter case, is ignored. Example: "BTC" while
        // "btc" is current changes nothing.
        if (!TextUtils.isEmpty(changeCoin.coinName) && !TextUtils.equals(changeCoin.coinName.lowercase(), PermanentHelper.currentCoin.name.lowercase())) {
            //切换前一个币，重置前一个币的状态
            resetCoinSettings()

            val coinConfig = CommonDataHelper.getCoinConfigByName(changeCoin.coinName)
            coinConfig?.run {
                // The choice and its price precision are persisted, then each field of the shared
                // currentCoin is copied from the config.
                AppPreferences.putString2(null, "current_coin", changeCoin.coinName)
                AppPreferences.putInt2(null, "current_coin_precision", coinConfig.pricePrecision)
                PermanentHelper.currentCoin.name = coinConfig.name
                PermanentHelper.currentCoin.base = coinConfig.base
                PermanentHelper.currentCoin.pricePrecision = coinConfig.pricePrecision
                PermanentHelper.currentCoin.id = coinConfig.id

                //切换新的币
                applyCoinSettings()

                tvSwitchPair.text = context!!.getString(R.string.pair_divider, PermanentHelper.currentCoin.name.uppercase(), "USDT")

                // The shown rate becomes "--" until a new BalanceRateData event delivers the rate
                // for the new coin.
                refreshBalanceRate(null)

            }

        }

    }



    /**
     * Only the depth symbol lowercases the name. For a coin named "BTC", depth gets "btcusdt"
     * while the other five setters get "BTCusdt".
     */
    private fun applyCoinSettings() {
        CommonDataHelper.setUsdtDepth(PermanentHelper.currentCoin.name.lowercase() + "usdt")
        CommonDataHelper.setUsdtAllMarket(PermanentHelper.currentCoin.name + "usdt")
        CommonDataHelper.setUsdtKline(PermanentHelper.currentCoin.name + "usdt")
        CommonDataHelper.setUsdtFunding(PermanentHelper.currentCoin.name + "usdt")
        CommonDataHelper.setUsdtIndex(PermanentHelper.currentCoin.name + "usdt")
        CommonDataHelper.setUsdtTicker(PermanentHelper.currentCoin.name + "usdt")
    }

    /**
     * Called with the previous coin still in currentCoin. Only the mark-price symbol is
     * lowercased, the rest use the name as stored.
     */
    private fun resetCoinSettings() {
        CommonDataHelper.setUsdtMarkPriceSymbol(PermanentHelper.currentCoin.name.lowercase() + "usdt")
        CommonDataHelper.setUsdtTradeTicker(PermanentHelper.currentCoin.name + "usdt")
        CommonDataHelper.setUsdtMarkPrice(PermanentHelper.currentCoin.name + "usdt")
        CommonDataHelper.setUsdtKlineTicker(PermanentHelper.currentCoin.name + "usdt")
        CommonDataHelper.setUsdtSocketTicker(PermanentHelper.currentCoin.name + "usdt")
        CommonDataHelper.setUsdtMarkPriceAll(PermanentHelper.currentCoin.name + "usdt")
    }

    private fun initFragment() {
        // The top fragment is added once through childFragmentManager into containerTop. State
        // loss is allowed, so this commit does not throw after state has been saved.
        if (topFragment.isAdded) return
        val beginTransaction = childFragmentManager.beginTransaction()
        beginTransaction?.add(R.id.containerTop, topFragment)
        beginTransaction?.show(topFragment)
        beginTransaction?.commitAllowingStateLoss()
    }

    /**
     * 满足条件时显示历史记录引导
     */
    fun shouldShowGuide() {
        // The guide is only shown when both this fragment and its parent are visible. The
        // preference defaults to true when unset, so the guide appears until that key is stored as
        // false.
        if (parentFragment?.isVisible == true && isVisible) {
            if (AppPreferences.getBoolean(this.context, "SHOW_PERMANENT_HISTORY_GUIDE", true)) {
                activity?.let {
                    PermanentHistoryGuide(it, ivPermanentHistory)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible again re-checks whether the history guide should be shown.
        if (!hidden)
            shouldShowGuide()
    }



    override fun onStart() {
        super.onStart()
        // When the fragment restarts with a picker still visible and added, that picker is removed
        // through a transaction and the reference dropped.
        if (switchPairDialogFragment != null) {
            if (switchPairDialogFragment!!.isVisible && switchPairDialogFragment!!.isAdded) {
                switchPairDialogFragment?.let {
                    val ft: FragmentTransaction = childFragmentManager.beginTransaction()
                    ft.remove(it).commit()
                    switchPairDialogFragment = null
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun positionChange(event: PositionChangeScoketEvent?) {
        // A socket position change redraws the account panel from the balances currently held,
        // without fetching new ones.
        refreshTitleViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBalanceRateData(data: BizEvent.Permanent.BalanceRateData) {
        // The rate's r field is passed as a fraction. refreshBalanceRate multiplies it by 100 for
        // display.
        refreshBalanceRate(data.balanceRateBean.r)
    }

    override fun createPresenter(): PermanentTradePresenter {
        return PermanentTradePresenter(this, baseActivity)
    }

    /**
     * 刷新资金面板
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDepositUiEvent(ui: BizEvent.Permanent.refreshDepositUi) {
        refreshTitleViews()
    }

    /** Balance changes (orders, closes, margin, a timer on the positions page) reload the account. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserBalance(event: BizEvent.Permanent.RefreshUserBalanceEvent?) {
        // The request uses the current position mode. Its result arrives in getUserUsableBalances,
        // and nothing happens if the presenter is null.
        presenter?.getUserUsableBalances(PermanentHelper.positionMode)
    }

    override fun getUserBalances(userBalances: LorravanUserBalances?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(ui: BizEvent.Permanent.refreshDepositUi?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun positionChange(success: BizEvent.Permanent.SwitchWarehouseSuccess?) {
        refreshTitleViews()
    }

    override fun setPositionModelSucess(positionModel: Int) {}

    override fun getUserUsableBalances(userUsableBalances: LorravanUserUsableBalances?) {
        // Balances are stored before the view check, so PermanentHelper stays current even when
        // this fragment has no view.
        PermanentHelper.usableBalances = userUsableBalances
        if (view == null) return
        refreshTitleViews()
        // the positions page rebuilds its rows from the balances just set
        EventBus.getDefault().post(BizEvent.Permanent.refreshDepositUi(userUsableBalances))
    }

    /**
     * Start-up state: the cached balance rate (or "--" if there is none), a position count of 0
     * until positionModel emits, and the order count from current LiveData values.
     */
    private fun refreshAllData() {
        refreshBalanceRate(AppCache.balanceRate?.r)
        refreshTabPositionNum(0)
        refreshTabLimitNum(viewModel)
    }

    fun refreshTabLimitNum(viewModel: PermanentContractViewModel) {
        // Logged-out users always see 0. Otherwise, for example, 3 limit orders plus 2 plan orders
        // show as "(5)"; a missing list counts as 0.
        var count = if (!UserSession.isLoggedIn()) 0 else (viewModel.limitPositions.value?.size ?: 0) + (viewModel.planPositions.value?.size ?: 0)
        val tab = bottomTab.getTabAt(1)
        if (tab != null) {
            tab.text = getString(R.string.dqweit_limit) + "($count)"
        }
    }

    /**
     * A null rate shows "--". Otherwise the fraction is scaled to percent before formatting to 4
     * digits, so 0.0001 becomes 0.01 before formatting, followed by "%".
     */
    private fun refreshBalanceRate(rates: Double?) {
        if (rates == null) {
            tvBalanceRate.text = getString(R.string.balance_rate) + "--"
        } else {
            tvBalanceRate.text = getString(R.string.balance_rate) + NumberUtils.castDoubleByCount(NumberUtils.castJdDouble(rates * 100).toDouble(), 4) + "%"
        }
    }

    /**
     * The count is written into the text1 view of tab 0's custom view. If the tab has no custom
     * view, or no such child, the label does not change.
     */
    fun refreshTabPositionNum(positionCount: Int) {
        val tab = bottomTab.getTabAt(0)
        if (tab != null) {
            (tab.customView?.findViewById<TextView>(android.R.id.text1))?.text = getString(R.string.holds_position) + "($positionCount)"
        }
    }

    /**
     * The branch is chosen by position mode, and click listeners are reassigned on every call,
     * replacing earlier ones. Whole-warehouse mode shows the collapsible second row and fills all
     * six values. The other mode hides that row and updates only values 1, 3 and 5, leaving 2, 4
     * and 6 as they were.
     */
    private fun refreshTitleViews() {
        if (PermanentHelper.positionMode == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
            tvTitleStr1.text = getString(R.string.holds_margin)
            tvTitleStr2.text = getString(R.string.margin_rate)
            tvTitleStr1.setOnClickListener {
                if (ClickUtils.isFastClick(300))
                    return@setOnClickListener
                DialogHelper().showKnowDialog(requireContext(), getString(R.string.holds_margin), getString(R.string.toast_position_margin))
            }
            tvTitleStr2.setOnClickListener {
                if (ClickUtils.isFastClick(300))
                    return@setOnClickListener
                DialogHelper().showKnowDialog(requireContext(), getString(R.string.margin_rate), getString(R.string.toast_margin_rate))
            }
            rltTitle2.show()
            ivSpread.show()
            ivSpread.setOnClickListener {
                if (ClickUtils.isFastClick(300))
                    return@setOnClickListener
                if (isHide) {
                    ViewAnimUtils.rotate180(ivSpread, requireContext())
                } else {
                    ViewAnimUtils.rotate180To360(ivSpread, requireContext())
                }
                // The second row animates over a fixed height of 50 dp, converted to pixels for
                // this context.
                ViewAnimUtils.animateHeight(rltTitle2, isHide, DensityUtils.dpToPx(context, 50f))
                isHide = !isHide
            }

            tvTitle1.text = formatTotalMargin(PermanentHelper.usableBalances)
            bindRiskRate(PermanentHelper.usableBalances, tvTitle2)
            bindUnrealizedLoss(PermanentHelper.usableBalances, tvTitle3)
            tvTitle4.text = formatPositionValue(PermanentHelper.usableBalances)
            tvTitle5.text = formatUsedDeposit(PermanentHelper.usableBalances)
            tvTitle6.text = formatAvailableBalance(PermanentHelper.usableBalances)
        } else {
            rltTitle2.hide()
            ivSpread.hide()
            tvTitleStr1.text = getString(R.string.position_margin)
            tvTitleStr5.text = getString(R.string.usable_margin)
            tvTitleStr1.setOnClickListener {
                if (ClickUtils.isFastClick(300))
                    return@setOnClickListener
                DialogHelper().showKnowDialog(requireContext(), getString(R.string.position_margin), getString(R.string.toast_position_margin))
            }

            tvTitleStr5.setOnClickListener {
                if (ClickUtils.isFastClick(300))
                    return@setOnClickListener
                DialogHelper().showKnowDialog(requireContext(), getString(R.string.usable_margin), getString(R.string.toast_usable_margin))
            }

            tvTitle1.text = formatTotalMarginValue(PermanentHelper.usableBalances)
            tvTitle5.text = formatAvailableMargin(PermanentHelper.usableBalances)
            bindUnrealizedLossWarehouse(PermanentHelper.usableBalances, tvTitle3)
        }
    }


    /**
     * Total margin formatted to 2 digits, used in whole-warehouse mode.
     */
    private fun formatTotalMargin(balance: LorravanUserUsableBalances?): String {
        return if (UserSession.isLoggedIn() && balance != null) {
            NumberUtils.castDoubleByCount(balance.totalMargin, 2)
        } else {
            "--"
        }
    }

    /**
     * Produces the same result as formatTotalMargin and is used in the other position mode.
     */
    private fun formatTotalMarginValue(balance: LorravanUserUsableBalances?): String {
        return if (UserSession.isLoggedIn() && balance != null) {
            NumberUtils.castDoubleByCount(balance.totalMargin, 2)
        } else {
            "--"
        }
    }

    private fun formatAvailableBalance(balance: LorravanUserUsableBalances?): String {
        return if (UserSession.isLoggedIn() && balance != null) {
            NumberUtils.castDoubleByCount(balance.available, 2)
        } else {
            "--"
        }
    }

    private fun formatPositionValue(balance: LorravanUserUsableBalances?): String {
        return if (UserSession.isLoggedIn() && balance != null) {
            // The shown value is the net value computed by CalculateUtil from the whole balance
            // object, not a single field.
            NumberUtils.castDoubleByCount(CalculateUtil.calculateNetValue(balance), 2)
        } else {
            "--"
        }
    }

    private fun formatUsedDeposit(balance: LorravanUserUsableBalances?): String {
        return if (UserSession.isLoggedIn() && balance != null) {
            // The usable deposit comes from CalculateUtil and passes through clampToZero before
            // formatting.
            NumberUtils.castDoubleByCount(CalculateUtil.clampToZero(CalculateUtil.calculateUsableDeposit(balance)), 2)
        } else {
            "--"
        }
    }

    private fun formatAvailableMargin(balance: LorravanUserUsableBalances?): String {
        return if (UserSession.isLoggedIn() && balance != null) {
            NumberUtils.castDoubleByCount(CalculateUtil.clampToZero(balance.available), 2)
        } else {
            "--"
        }
    }

    /**
     * A net profit of 0 or more uses the rise color, and a negative one uses the fall color. The
     * color is only changed when logged in with balances.
     */
    private fun bindUnrealizedLoss(balance: LorravanUserUsableBalances?, tv: TextView) {
        if (UserSession.isLoggedIn() && balance != null) {
            val netProfit = CalculateUtil.calculateNetProfit(balance)
            if (netProfit >= 0) {
                tv.setTextColor(ContextCompat.getColor(requireContext(), ColorStyleUtils.getRiseColor()))
            } else {
                tv.setTextColor(ContextCompat.getColor(requireContext(), ColorStyleUtils.getFallColor()))
            }
            tv.text = NumberUtils.castDoubleByCount(netProfit, 2)
        } else {
            tv.text = "--"
        }
    }

    private fun bindUnrealizedLossWarehouse(balance: LorravanUserUsableBalances?, tv: TextView) {
        if (UserSession.isLoggedIn() && balance != null) {
            // Floating profit minus the total funding fee. For example, 12.5 - 0.5 gives 12.0,
            // shown in the rise color.
            val netProfit = CalculateUtil.updateFloatingProfits(1, balance, requireContext()) - balance.totalFundingFee
            if (netProfit >= 0) {
                tv.setTextColor(ContextCompat.getColor(requireContext(), ColorStyleUtils.getRiseColor()))
            } else {
                tv.setTextColor(ContextCompat.getColor(requireContext(), ColorStyleUtils.getFallColor()))
            }
            tv.text = NumberUtils.castDoubleByCount(netProfit, 2)
        } else {
            tv.text = "--"
        }
    }

    /**
     * The color is only set when totalMargin is above 0. A ratio of 20 or less, e.g. 15, turns the
     * fall color, and above 20 uses the default text color. With zero margin the ratio is still
     * written, but the previous color stays.
     */
    private fun bindRiskRate(balance: LorravanUserUsableBalances?, tv: TextView) {
        if (UserSession.isLoggedIn() && balance != null) {
            val riskRate = CalculateUtil.calculateMarginRatio(balance)
            if (balance.totalMargin > 0) {
                if (riskRate <= 20) {
                    tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.fall))
                } else {
                    tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.daynightFF333333))
                }
            }
            tv.text = NumberUtils.castDoubleByCount(riskRate, 2)
        } else {
            tv.text = "--"
        }
    }
}
