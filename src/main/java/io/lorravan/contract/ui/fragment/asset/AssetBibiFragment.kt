/*
 * Shows the balances of the "asset" account and its total value, and masks them on request. The
 * presenter's balance callback flattens every account's currencies into mCurrencies, tagging each
 * with its account name. Nothing is drawn at that point. The screen is rebuilt only by
 * updateViews, which runs on the usable-balance callback, on notifyUpdate, and when either hide
 * toggle changes. Login, hide-state and reload events arrive through EventBus subscribers on the
 * main thread.
 */
package io.lorravan.contract.ui.fragment.asset

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.ExchangeRateManager
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity
import io.lorravan.contract.presenter.AssetPresenter
import io.lorravan.contract.ui.view.BalanceView
import io.lorravan.contract.util.FontHelper
import io.lorravan.login.event.LoginEvent

import kotlinx.android.synthetic.main.fragment_asset_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@TypeLabel("资产-》活动账户页面")
class AssetBibiFragment : AbsAssetAccountFragment<AssetPresenter>(), BalanceView, View.OnClickListener, AssetRefreshListener {
    /**
     * Read only as a null check: while null, the converted line shows "- -".
     */
    private var mUsableBalances: LorravanUserUsableBalances? = null
    private var mHideAsset = false
    private var mHideZero = false
    private lateinit var mAdapter: AssetBiBiAdapter
    /**
     * Flattened across all accounts; each entry's bizName is filled from its account in
     * getUserBalances.
     */
    private var mCurrencies = ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>()
    /**
     * Handed to the adapter at construction, so it is cleared and refilled in place and never
     * reassigned.
     */
    private var mData = ArrayList<CurrencyAmounts>()

    /**
     * Lazy, so the instance added to the container and the one given the presenter are the same.
     */
    val functionFragment: AssetBiBiFunctionFragment by lazy {
        AssetBiBiFunctionFragment()
    }

    private fun initListeners() {
        hideView.setOnClickListener(this)
        recordsLayout.setOnClickListener(this)
        // Set before the listener is attached, so it fires no change and mHideZero starts false.
        cbHideZeroAsset.isChecked = false
        cbHideZeroAsset.setOnCheckedChangeListener { _, isChecked ->
            mHideZero = isChecked
            updateViews()
        }
    }

    private fun initViews() {
        FontHelper.setMediumFont(context!!, findView(R.id.balanceView) as TextView)
        FontHelper.setMediumFont(context!!, findView(R.id.balanceView2) as TextView)
        childFragmentManager.beginTransaction().add(R.id.fg_function, functionFragment).commitAllowingStateLoss()
        functionFragment.mPresenter = presenter
    }

    /**
     * Used on logout: restores placeholders and drops all cached balances before telling the
     * adapter.
     */
    private fun resetViews() {
        balanceView.text = "- -"
        balanceConvertView.text = "- -"
        balanceView2.text = "- -"
        mCurrencies.clear()
        mUsableBalances = null
        mData.clear()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The zero filter runs before the account check. Example: available 2, hold 1, price 3 gives a
     * row whose available is 3 and whose frozen is 2, and adds 9 to the total.
     */
    private fun updateViews() {
        var assetValued = 0.0
        mData.clear()
        mCurrencies.filter {
            !mHideZero || (it.balance.available + it.balance.hold) > 0.0
        }.forEach {
            val c = CurrencyAmounts()
            c.currency = it.displayCode.toUpperCase()
            val value = it.balance.available

            c.frozen = value
            // Only currencies of the "asset" account are listed and counted
            if (it.bizName != "asset") {
                return@forEach
            }
            c.available = value + it.balance.hold
            // USDT is valued at 1. A code missing from priceMap is valued at 0, so it is still
            // listed but adds nothing to the total.
            val price: Double = when {
                isUSDT(it) -> 1.0
                else -> CommonDataHelper.priceMap[it.code.toLowerCase()] ?: 0.0
            }

            assetValued += c.available * price
            mData.add(c)
        }

        if (mHideAsset) {
            hideView.setImageResource(R.mipmap.ic_asset_hide)
            balanceView.text = "*****"
            balanceConvertView.text = "*****"
            balanceView2.text = "*****"
        } else {
            hideView.setImageResource(R.mipmap.ic_asset_show)
            balanceView.text = NumberUtils.format(assetValued, 4)
            // Example: a total of 100 and a rate of 7 show 700, formatted to two decimals, after
            // the currency symbol.
            balanceConvertView.text =
                    if (mUsableBalances != null) {
                        "≈  " + ExchangeRateManager.getCurrencySymbol() + " " +
                                NumberUtils.format(
                                        ExchangeRateManager.getExchangeRate() * assetValued,
                                        2
                                )
                    } else {
                        "- -"
                    }
            balanceView2.text = String.format(
                getString(R.string.asset_balance_with_unit),
                NumberUtils.format(assetValued, 4)
            )
        }
        // This call refreshes the list after mData has been rebuilt.
        mAdapter.setHideAssetAndNotifyChanged(mHideAsset)
    }

    private fun isUSDT(currency: LorravanUserBalances.AccountsBean.CurrenciesBean): Boolean {
        // The comparison ignores case, so "USDT" and "usdt" both match.
        return currency.code.toLowerCase() == "usdt"
    }

    /**
     * Does nothing while the presenter is null.
     */
    override fun loadData() {
        presenter?.run {
            getUserBalances()
            fetchServiceIds()
        }
    }

    /**
     * Always opens the coin chooser with type toTb; the flag b is not read.
     */
    override fun setLoading(b: Boolean) {
        val bundle = Bundle()
        bundle.putString("type", ChooseCoinsActivity.toTb)
        startActivity(ChooseCoinsActivity::class.java, bundle)
    }

    /**
     * Replaces the cached list without redrawing. Null balances or accounts leave it empty.
     */
    override fun getUserBalances(userBalances: LorravanUserBalances?) {
        mCurrencies.clear()
        userBalances?.accounts?.forEach { account ->
            account.currencies.forEach {
                it.bizName = account.biz.name
                mCurrencies.add(it)
            }
        }
    }

    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)
        presenter.refreshLayout = refreshLayout
        refreshLayout.setOnRefreshListener {
            loadData()
        }

        // The adapter must exist before initListeners, because the checkbox listener calls
        // updateViews, which uses the lateinit mAdapter.
        mAdapter = AssetBiBiAdapter(mData)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter.bindToRecyclerView(recyclerView)

        initViews()
        initListeners()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetHideEvent(event: ToggleState) {
        mHideAsset = event.isEnabled
        updateViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetLoadDataEvent(event: Placeholder) {
        loadData()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.hideView -> {
                // The new hide state is also posted as ToggleState so other asset pages follow
                // the toggle.
                mHideAsset = !mHideAsset
                updateViews()
                EventBus.getDefault().post(ToggleState(mHideAsset))
            }
            // activity!! throws if the fragment is detached.
            R.id.recordsLayout -> ContractBillsActivity.start(activity!!)
            else -> {

            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_asset_activity
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reloads balances after the base class has handled the transfer.
     */
    override fun showAssets(transfer: TransferInfo) {
        super.showAssets(transfer)
        loadData()
    }

    override fun isRegisterEventBus(): Boolean = true

    /**
     * Login reloads from the presenter; logout clears everything shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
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

    override fun notifyUpdate() {
        // updateViews touches views, so it is skipped while there is no view.
        if (view == null) {
            return
        }
        updateViews()
    }

    override fun showEmpty() {
        onClick(findView(R.id.view_exchange))
    }

    override fun createPresenter(): AssetPresenter {
        // "asset" is the same account name that updateViews filters on.
        return AssetPresenter(this, baseActivity, "asset")
    }

    /**
     * Storing a non-null value lets the converted line show a value on this redraw.
     */
    override fun showUsableBalances(userUsableBalances: LorravanUserUsableBalances?) {
        this.mUsableBalances = userUsableBalances
        updateViews()
    }

    companion object {
        fun newInstance(): AssetBibiFragment {
            return AssetBibiFragment()
        }
    }
}
