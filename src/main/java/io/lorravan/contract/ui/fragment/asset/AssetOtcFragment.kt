/*
 * Shows the OTC account's holdings as a per-currency list plus a total valued in USDT, which can
 * be masked or limited to non-zero currencies. getUserBalances flattens every account's currencies
 * into one list, tagging each with its account's biz name, but does not redraw. updateViews runs
 * on showUsableBalances, notifyUpdate, the hide toggles and the zero-filter checkbox. It rebuilds
 * the adapter rows, sums the total with CommonDataHelper.priceMap and records the otc and cfd USDT
 * available amounts that the transfer dialog reads later. The hide state travels between screens
 * as EventBus ToggleState events, and login events reload or reset the screen.
 */
package io.lorravan.contract.ui.fragment.asset

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.event.LorravanScoketEvent
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.ExchangeRateManager
import io.lorravan.contract.presenter.AssetPresenter
import io.lorravan.contract.ui.dialog.TransferDialog
import io.lorravan.contract.ui.view.BalanceView
import io.lorravan.contract.util.FontHelper
import io.lorravan.login.event.LoginEvent

import kotlinx.android.synthetic.main.fragment_asset_otc.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AssetOtcFragment : AbsAssetAccountFragment<AssetPresenter>(), BalanceView,
    View.OnClickListener, AssetRefreshListener {
    /**
     * Redraws only while the view exists, because updateViews writes to the layout's synthetic
     * view references.
     */
    override fun notifyUpdate() {
        if (view != null) updateViews()
    }

    private var hideAsset = false
    private var hideZero = false


    /**
     * The adapter is built on this same list, so updateViews clears and refills it in place
     * instead of replacing it.
     */
    private val data = ArrayList<CurrencyAmounts>()
    /**
     * Flat list of every account's currencies, each with bizName set, filled by getUserBalances
     * and cleared on logout.
     */
    private val currencies = ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>()
    private lateinit var adapter: AssetOtcAdapter
    /**
     * Only null versus non-null is read here: while null, the converted balance shows "- -".
     */
    private var usableBalances: LorravanUserUsableBalances? = null

    override fun createPresenter() = AssetPresenter(this, baseActivity, "otc")

    override fun getContentViewId(): Int = R.layout.fragment_asset_otc

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initViewsAndEvents(view: View?) {
        super.initViewsAndEvents(view)
        presenter.refreshLayout = this.refreshLayout
        refreshLayout.setOnRefreshListener {
            loadData()
        }
        adapter = AssetOtcAdapter(data)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(recyclerView)
        applyBalanceFont()
        initListeners()
    }

    private fun applyBalanceFont() {
        FontHelper.setMediumFont(context!!, balanceView)
        FontHelper.setMediumFont(context!!, balanceView2)
    }

    private fun initListeners() {
        transferLayout.setOnClickListener(this)
        recordsLayout.setOnClickListener(this)
        hideView.setOnClickListener(this)
        // The box is unchecked before its listener is attached, so this reset does not trigger
        // updateViews.
        cbHideZeroAsset.isChecked = false
        cbHideZeroAsset.setOnCheckedChangeListener { _, isChecked ->
            hideZero = isChecked
            updateViews()
        }
    }

    /**
     * Used on logout; it also nulls usableBalances, so the converted text stays "- -" until
     * showUsableBalances runs again.
     */
    private fun resetViews() {
        balanceView.text = "- -"
        balanceConvertView.text = "- -"
        balanceView2.text = "- -"
        currencies.clear()
        usableBalances = null
        data.clear()
        adapter.notifyDataSetChanged()
    }

    private fun updateViews() {
        data.clear()
        // Both amounts are zeroed on every rebuild and stay 0.0 when no matching USDT entry
        // survives the filter.
        otcAvailable = 0.0
        cfdAvailable = 0.0
        var total = 0.0
        // With hideZero on, a currency with available 0 and hold 0 is dropped, while available 0
        // and hold 2.5 is kept.
        val list = currencies.filter { !hideZero || (it.balance.available + it.balance.hold > 0.0) }

        list.forEach {
            if ("otc" == it.bizName) {
                if (it.isUSDT()) {
                    otcAvailable = it.balance.available
                }
                val amount = CurrencyAmounts()
                amount.currency = it.displayCode.toUpperCase()
                amount.frozen = it.balance.available
                amount.available = it.balance.available + it.balance.hold
                amount.locked = it.balance.hold
                // USDT counts at 1.0; other codes are looked up in lowercase, and a missing price
                // gives 0.0, so that currency adds nothing. For example, available plus hold of
                // 2.0 at price 3.0 adds 6.0 to total.
                val currencyPrice = if (it.isUSDT()) {
                    1.0
                } else {
                    (CommonDataHelper.priceMap[it.code.toLowerCase()]) ?: 0.0
                }
                val currencyTotal = amount.available * currencyPrice
                total += currencyTotal
                data.add(amount)
            } else {
                // From non-otc accounts only the cfd USDT available amount is read; other biz
                // names are ignored.
                if ("cfd" == it.bizName && it.isUSDT()) {
                    cfdAvailable = it.balance.available
                }
            }
        }

        if (hideAsset) {
            hideView.setImageResource(R.mipmap.ic_asset_hide)
            balanceView.text = "*****"
            balanceConvertView.text = "*****"
            balanceView2.text = "*****"
        } else {
            hideView.setImageResource(R.mipmap.ic_asset_show)
            // The converted line multiplies total by ExchangeRateManager's rate and formats it
            // with 2 digits after the symbol.
            balanceView.text = NumberUtils.format(total, 4)
            // The converted value is only shown once the usable balances have arrived
            balanceConvertView.text = usableBalances?.let {
                "≈  ${ExchangeRateManager.getCurrencySymbol()} ${
                    NumberUtils.format(
                        ExchangeRateManager.getExchangeRate() * total,
                        2
                    )
                }"
            } ?: "- -"
            balanceView2.text =
                String.format(getString(R.string.asset_balance_with_unit), NumberUtils.format(total, 4))
        }
        // Passing the flag also refreshes the adapter, which shows the rows rebuilt above.
        adapter.setHideAssetAndNotifyChanged(hideAsset)
    }

    /**
     * Written by updateViews and passed to the transfer dialog as bizBalance and fee, so they hold
     * the values from the last redraw.
     */
    private var otcAvailable = 0.0
    private var cfdAvailable = 0.0

    override fun loadData() {
        presenter?.getUserBalances()
    }

    /**
     * A null result or null accounts leaves the list empty; the screen keeps its old rows until
     * updateViews runs.
     */
    override fun getUserBalances(datas: LorravanUserBalances?) {
        currencies.clear()
        datas?.accounts?.let { accounts ->
            accounts.forEach { account ->
                account.currencies.forEach { currency ->
                    currency.bizName = account.biz.name
                    currencies.add(currency)
                }
            }
        }
    }

    override fun showUsableBalances(t: LorravanUserUsableBalances?) {
        usableBalances = t
        updateViews()
    }

    override fun showEmpty() {
    }

    override fun setLoading(b: Boolean) {
    }

    /**
     * Keeps this screen's mask in step with ToggleState events posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetHideEvent(event: ToggleState) {
        hideAsset = event.isEnabled
        updateViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetLoadDataEvent(event: Placeholder) {
        loadData()
    }
    /**
     * Reloads balances after the base class handles a transfer result.
     */
    override fun showAssets(result: TransferInfo) {
        super.showAssets(result)
        loadData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.hideView -> {
                hideAsset = !hideAsset
                updateViews()
                // Posted after the local redraw so other screens follow; if this fragment is
                // registered, it also receives the event, which sets the same value.
                EventBus.getDefault().post(ToggleState(hideAsset))

            }
            R.id.recordsLayout -> {
                OTCBillActivity.start(context)
            }

            R.id.transferLayout -> {
                // Opens an otc-to-cfd transfer only when a presenter exists, using otcAvailable
                // and cfdAvailable from the last updateViews.
                presenter?.let { accountPresenter ->
                    TransferDialog(
                        requireActivity(),
                        TransferInfo(
                            getString(R.string.asset_account_otc), getString(R.string.asset_account_contract),
                            "otc", "cfd", "",
                            transferable = true, bizBalance = otcAvailable, fee = cfdAvailable
                        ),
                        null,
                        accountPresenter,
                        object : TransferCallback {
                            override fun onTransfer(transfer: TransferInfo) {
                                presenter.submitTransfer(transfer)
                            }
                        }
                    )
                }
            }
        }
    }

    fun refreshData(event: LorravanScoketEvent?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // Logging in reloads the balances; logging off clears all shown values, and other login
        // states are ignored.
        when (event.loginEnum) {
            LoginEvent.LoginEnum.LOGIN_IN -> {
                loadData()
            }
            LoginEvent.LoginEnum.LOGIN_OFF -> {
                resetViews()
            }
            else -> {
            }
        }
    }

    companion object {
        fun newInstance(): AssetOtcFragment {
            return AssetOtcFragment()
        }
    }
}

/**
 * Case-insensitive match of the currency code against "usdt", used for both pricing and the
 * available amounts.
 */
private fun LorravanUserBalances.AccountsBean.CurrenciesBean.isUSDT(): Boolean {
    return this.code.toLowerCase() == "usdt"
}
