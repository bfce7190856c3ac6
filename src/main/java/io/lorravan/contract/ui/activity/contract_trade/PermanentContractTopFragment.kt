/*
 * Collects a perpetual order from the form, sends it through the presenter, and shows the free
 * balance that the presenter or the account panel reports. The order type lives in
 * PermanentHelper.AccountHolder, so selectType writes it there and placeOrder reads it back, while
 * the side lives only in isBuy. initViewsAndEvents wires the buttons, then restores the side, the
 * shared type and the mode-lever label before the first refresh. EventBus events switch the side,
 * relabel mode and leverage, and deliver new balances.
 */
package io.lorravan.contract.ui.activity.contract_trade

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import io.lorravan.contract.R
import io.lorravan.contract.base.MvpBaseFragment
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.balance.OrderPresenter
import io.lorravan.contract.ui.activity.contract_trade.balance.UsableBalanceView
import io.lorravan.contract.ui.activity.contract_trade.viewmodel.PermanentContractViewModel
import io.lorravan.contract.ui.dialog.SwitchWarehouseLeverBottomDialogFragment
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.login.ui.LoginActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 上半部分: the upper (order-entry) part of the perpetual trading screen, added by
 * PermanentContractFragment into its containerTop: buy or sell, limit / market / plan, price,
 * amount in lots, TP-SL, the margin mode and leverage (SwitchWarehouseLeverBottomDialogFragment),
 * the usable balance. OrderPresenter places the order and loads the balance; PermanentHelper holds
 * the coin, margin mode, leverage and order type (AccountHolder.tradeType: 0 limit, 1 market,
 * 2 plan). The k-line's buy and sell buttons (ClickBuyOrSell) choose the side.
 */
class PermanentContractTopFragment : MvpBaseFragment<OrderPresenter>(), UsableBalanceView {

    /**
     * Always starts as buy on a new view; unlike the order type, it is not shared.
     */
    private var isBuy = true

    override fun getContentViewId(): Int = R.layout.fragment_permanent_contract_top

    override fun createPresenter(): OrderPresenter = OrderPresenter(this, baseActivity)

    override fun isRegisterEventBus(): Boolean = true

    /**
     * requireView throws when there is no view, which is why the event handlers check view first.
     */
    private fun text(id: Int): TextView = requireView().findViewById(id)

    private fun input(id: Int): String = requireView().findViewById<EditText>(id).text.toString().trim()

    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)
        text(R.id.tvTabBuy).setOnClickListener { selectSide(true) }
        text(R.id.tvTabSell).setOnClickListener { selectSide(false) }
        text(R.id.tvLimit).setOnClickListener { selectType(0) }
        text(R.id.tvMarket).setOnClickListener { selectType(1) }
        text(R.id.tvPlan).setOnClickListener { selectType(2) }
        text(R.id.tvModeLever).setOnClickListener {
            SwitchWarehouseLeverBottomDialogFragment.newInstance().show(childFragmentManager, "lever")
        }
        text(R.id.btnOrder).setOnClickListener { placeOrder() }
        selectSide(true)
        // Restores the shared type, so the form reopens on whatever type another screen or an
        // earlier view left behind.
        selectType(PermanentHelper.AccountHolder.tradeType)
        refreshModeLever()
        onRefresh()
    }

    private fun selectSide(buy: Boolean) {
        isBuy = buy
        text(R.id.tvTabBuy).isSelected = buy
        text(R.id.tvTabSell).isSelected = !buy
        text(R.id.btnOrder).setText(if (buy) R.string.permanent_buy else R.string.permanent_sell)
    }

    private fun selectType(type: Int) {
        PermanentHelper.AccountHolder.tradeType = type
        // Market leaves orderType at its last limit or plan value; only limit and plan set it.
        if (type != 1) PermanentHelper.AccountHolder.orderType = if (type == 2) PermanentOrderTypeEnum.PLAN else PermanentOrderTypeEnum.LIMIT
        text(R.id.tvLimit).isSelected = type == 0
        text(R.id.tvMarket).isSelected = type == 1
        text(R.id.tvPlan).isSelected = type == 2
        requireView().findViewById<View>(R.id.etTriggerPrice).visibility = if (type == 2) View.VISIBLE else View.GONE
        // The price field shows for limit and plan, and the trigger field only for plan.
        requireView().findViewById<View>(R.id.etPrice).visibility = if (type == 1) View.GONE else View.VISIBLE
    }

    private fun refreshModeLever() {
        val mode = getString(if (PermanentHelper.positionMode == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) R.string.whole_warehouse else R.string.warehouse)
        text(R.id.tvModeLever).text = getString(R.string.permanent_mode_lever, mode, PermanentHelper.AccountHolder.getLever())
    }

    private fun placeOrder() {
        // Logged-out users are sent to login before any input is checked.
        if (!UserSession.isLoggedIn()) {
            LoginActivity.start(requireActivity())
            return
        }
        val type = PermanentHelper.AccountHolder.tradeType
        val amount = input(R.id.etAmount)
        // Blank or non-numeric input parses to null and counts as 0.0, so "", "abc" and "-1" are
        // all rejected.
        if ((amount.toDoubleOrNull() ?: 0.0) <= 0.0) {
            ToastUtil.showShortToast(requireContext(), getString(R.string.permanent_input_amount))
            return
        }
        // Checks run in the order amount, trigger, price, so only the first failing field gets a
        // toast.
        val trigger = if (type == 2) input(R.id.etTriggerPrice) else ""
        if (type == 2 && (trigger.toDoubleOrNull() ?: 0.0) <= 0.0) {
            ToastUtil.showShortToast(requireContext(), getString(R.string.permanent_input_trigger))
            return
        }
        // For plan orders the price is read but may be empty; only limit requires it to be above
        // zero.
        val price = if (type == 1) "" else input(R.id.etPrice)
        if (type == 0 && (price.toDoubleOrNull() ?: 0.0) <= 0.0) {
            ToastUtil.showShortToast(requireContext(), getString(R.string.input_limit_price))
            return
        }
        // Market sends the literal execute; limit and plan send their enum request values.
        val positionType = when (type) {
            1 -> "execute"
            2 -> PermanentOrderTypeEnum.PLAN.requestValue
            else -> PermanentOrderTypeEnum.LIMIT.requestValue
        }
        // A plan order without its own price runs at market once triggered (triggerType 1).
        val triggerType = if (type == 2) (if ((price.toDoubleOrNull() ?: 0.0) > 0) "0" else "1") else ""
        // The coin is sent lowercased, e.g. BTC becomes btc; the empty strings are arguments that
        // this form has no inputs for.
        presenter.placeOrder(PermanentHelper.currentCoin.name.lowercase(), PermanentHelper.positionMode,
            if (isBuy) "long" else "short", PermanentHelper.AccountHolder.getLever().toInt(), "1", amount, positionType,
            "", "", input(R.id.etStopProfit), input(R.id.etStopLoss), trigger, price, triggerType, "", "", "", "")
    }

    override fun onUsableBalance(balances: LorravanUserUsableBalances?) {
        // Ignored once the view is gone, since text() would throw, and when the result is null.
        if (view == null || balances == null) return
        // In cross available counts the positions' margin in, and what an order may use is the
        // rest; in isolated it is the free balance itself.
        val free = if (PermanentHelper.positionMode == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) balances.available - balances.totalMargin else balances.available
        // E.g. cross with available 150 and totalMargin 40 shows 110; when totalMargin is larger
        // than available, the negative rest shows as 0.
        text(R.id.tvAvailable).text = getString(R.string.permanent_available,
            NumberUtils.castDoubleByCount(Math.max(0.0, free), 2))
    }

    /** The account panel's reloads (after a close, as after an order) bring the new free balance. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDepositUi(event: BizEvent.Permanent.refreshDepositUi) {
        onUsableBalance(event.balances)
    }

    /** Reloads the balance, and after an order the positions and the open orders. */
    override fun onRefresh() {
        // The balance is requested even when logged out; the loads below need a session.
        presenter.loadUsableBalances(2, PermanentHelper.positionMode)
        if (!UserSession.isLoggedIn()) return
        // Scoped to the activity under this key, so every fragment that asks for permanent_limit
        // shares one instance and the lists it loaded.
        val viewModel = ViewModelProviders.of(requireActivity()).get("permanent_limit", PermanentContractViewModel::class.java)
        viewModel.setContext(requireContext())
        viewModel.loadLimitPositions()
        viewModel.loadPlanPositions()
        // Tells other subscribers to reload the user's balance once this fragment's own loads are
        // started.
        EventBus.getDefault().post(BizEvent.Permanent.RefreshUserBalanceEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickBuyOrSell(event: BizEvent.Permanent.ClickBuyOrSell) {
        // Events can arrive while this fragment has no view, and selectSide would then throw.
        if (view != null) selectSide(event.isBuy)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchWarehouse(event: BizEvent.Permanent.SwitchWarehouseSuccess?) {
        // Same guard as above; the label is rebuilt from PermanentHelper after a successful mode
        // or leverage switch.
        if (view != null) refreshModeLever()
    }
}
