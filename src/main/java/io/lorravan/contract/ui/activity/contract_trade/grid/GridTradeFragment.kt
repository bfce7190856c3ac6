/*
 * Builds the grid trading screen: a header with the current pair and funding rate, a board
 * fragment placed in flBoard, and a one-page pager of current grid policies whose count is written
 * into the title. Clicks open the kline screen, the history screen (or call logout when not signed
 * in), a funding-rate explanation dialog, or the pair switch dialog. EventBus delivers coin
 * changes and funding-rate data on the main thread. The switch dialog reference is shared by the
 * click handler, its dismiss listener, onChangeCoin and onStart, and each clears or checks it.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentStatePagerAdapter
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.utlis.ClickUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.SwitchPairDialogFragment
import io.lorravan.contract.ui.activity.contract_trade.grid.history.GridHistoryActivity
import io.lorravan.contract.ui.activity.contract_trade.grid.kline.GridKlineActivity
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.util.AppCache
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.LoginManager
import kotlinx.android.synthetic.main.fragment_grid_trade.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GridTradeFragment : BaseFragment() {

    companion object {
        fun create(): GridTradeFragment = GridTradeFragment()
    }

    // 切换交易对弹窗
    private var switchPairDialogFragment: SwitchPairDialogFragment? = null
    /**
     * Lazy, so one board instance lives as long as this fragment; initFragment relies on its
     * isAdded flag to skip a second add when the view is rebuilt.
     */
    private val tradeBoardFragment: GridTradeBoardFragment by lazy { GridTradeBoardFragment.newInstance() }

    override fun initViewsAndEvents(rootView: View?) {
        tvGridSymbol.text =
            PermanentHelper.currentCoin.name.toUpperCase() + "/USDT"
        tvGridSymbol.setOnClickListener(::onSymbolClick)
        ivGoKline?.setOnClickListener(::onKlineClick)
        ivHistory.setOnClickListener(::onHistoryClick)
        tvGridFundingRate.setOnClickListener(::onFundingRateClick)
        // Shows the cached rate at once; the sticky BalanceRateData subscription can overwrite it
        // later.
        showBalanceRate(AppCache.balanceRate?.r)
        initFragment()
        vpCurrentGridPolicy.adapter =
            object : FragmentStatePagerAdapter(childFragmentManager) {
                private val fragments: Array<CurrentGridPolicyFragment> = arrayOf(
                    CurrentGridPolicyFragment().also {
                        // Each count report rewrites the title, e.g. a count of 3 yields the
                        // policy title followed by "(3)".
                        it.setOnCountChangeListener { count ->
                            this@GridTradeFragment.tvTitleCurrent.text =
                                "${it.getString(R.string.grid_current_policy)}($count)"
                        }
                    }
                )

                override fun getCount(): Int = fragments.size

                override fun getItem(position: Int): CurrentGridPolicyFragment =
                    fragments[position]
            }
    }

    private fun initFragment() {
        // The board is added once through childFragmentManager, and state loss is allowed on
        // commit.
        if (tradeBoardFragment.isAdded) return
        val beginTransaction = childFragmentManager.beginTransaction()
        beginTransaction?.add(R.id.flBoard, tradeBoardFragment)
        beginTransaction?.show(tradeBoardFragment)
        beginTransaction?.commitAllowingStateLoss()
    }

    private fun onKlineClick(view: View) {
        if (ClickUtils.isFastClick(400)) return
        GridKlineActivity.start(requireActivity())
    }

    private fun onHistoryClick(view: View) {
        if (UserSession.isLoggedIn()) {
            startActivity(GridHistoryActivity::class.java)
        } else {
            // The call is null-safe on loginInterface, so with no interface set the click does
            // nothing.
            LoginManager.loginInterface?.logout(requireContext())
        }
    }

    private fun onFundingRateClick(view: View) {
        if (ClickUtils.isFastClick(300)) return
        DialogHelper().showKnowDialog(
            requireContext(),
            getString(R.string.balance_rate_title),
            getString(R.string.balance_rate_content)
        )
    }

    // 切换交易对弹窗
    private fun onSymbolClick(view: View) {
        if (ClickUtils.isFastClick(400)) return

        // A new dialog is made on each accepted click and replaces any earlier reference.
        switchPairDialogFragment = SwitchPairDialogFragment.newInstance("LIGHTING", 1)
        switchPairDialogFragment?.show(childFragmentManager, "Dialog")

        // The listener is set after show; clearing the field on dismiss keeps onChangeCoin and
        // onStart from acting on a closed dialog.
        switchPairDialogFragment?.dialogInterface = DialogInterface.OnDismissListener { dialogInterface: DialogInterface ->
            switchPairDialogFragment = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeCoin(event: BizEvent.Permanent.ChangeCoin) {
        // An open switch dialog is closed once a coin change arrives.
        if (switchPairDialogFragment != null) {
            switchPairDialogFragment!!.dismiss()
            switchPairDialogFragment = null
        }
        // Built from the pair_divider resource, while the first display at view setup joins the
        // name and "/USDT" directly.
        tvGridSymbol.text = getString(R.string.pair_divider,
            PermanentHelper.currentCoin.name.toUpperCase(), "USDT")
        //重置资金费用 等待重新获取数据
        if (!event.coinName.isNullOrEmpty()) showBalanceRate(null)
    }

    /**
     * Sticky, so the last posted rate event is delivered as soon as the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshBalanceRateData(event: BizEvent.Permanent.BalanceRateData) {
        showBalanceRate(event.balanceRateBean.r)
    }

    private fun showBalanceRate(balanceRate: Double?) {
        if (balanceRate == null) {
            // A null rate shows the label followed by "--".
            tvGridFundingRate.text = getString(R.string.balance_rate) + "--"
            return
        }
        // The ratio is scaled to a percent before formatting, e.g. r = 0.0001 becomes 0.01, which
        // goes to formatDecimal with 4 and gets "%" appended.
        tvGridFundingRate.text =
            getString(R.string.balance_rate) + NumberUtils.formatDecimal(
                NumberUtils.castJdDouble(balanceRate * 100).toDouble(), 4
            ) + "%"
    }

    override fun onStart() {
        super.onStart()
        //移除已添加但不可见的切换交易对弹窗
        if (switchPairDialogFragment != null && !switchPairDialogFragment!!.isVisible) {
            // Removal is only attempted when the dialog is still attached to childFragmentManager.
            if (switchPairDialogFragment!!.isAdded) {
                childFragmentManager.beginTransaction().remove(switchPairDialogFragment!!).commit()
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.fragment_grid_trade

    override fun isRegisterEventBus(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
