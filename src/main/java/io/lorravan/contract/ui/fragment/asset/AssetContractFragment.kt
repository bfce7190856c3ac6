/*
 * Shows the contract (cfd) account: a list of currency rows and three total labels: the sum, a
 * converted amount and the sum with a unit. loadData asks the presenter for balances.
 * getUserBalances flattens them into mCurrencies, and showUsableBalances stores floating-profit
 * data. updateViews then rebuilds mData from both, sums the rows and writes the labels. The
 * hide-asset flag is kept in step with other screens through EventBus ToggleState events, and
 * login events either reload or clear everything.
 */
package io.lorravan.contract.ui.fragment.asset

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ext.show
import io.lorravan.contract.manager.ExchangeRateManager
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity
import io.lorravan.contract.ui.fragment.asset.statistics.AssetsStatisticsActivity
import io.lorravan.contract.presenter.AssetPresenter
import io.lorravan.contract.ui.view.BalanceView
import io.lorravan.contract.util.AppPreferences
import io.lorravan.contract.util.FontHelper
import io.lorravan.contract.util.calc.CalculateUtil
import io.lorravan.login.event.LoginEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@TypeLabel("资产-》合约账户页面")
class AssetContractFragment : AbsAssetAccountFragment<AssetPresenter>(),BalanceView,
    View.OnClickListener , AssetRefreshListener {

    /**
     * Stays null until showUsableBalances runs. While it is null the USDT profit counts as 0.0 and
     * the converted label shows "- -".
     */
    private var mUsableBalances: LorravanUserUsableBalances? = null

    companion object {
        fun newInstance(): AssetContractFragment = AssetContractFragment()
    }

    private var mHideAsset = false
    private var mHideZero = false
    private lateinit var mAdapter: AssetContractAdapter

    /**
     * Filled from every account by getUserBalances, each entry tagged with its account's biz name.
     * updateViews only turns the "cfd" ones into rows.
     */
    private val mCurrencies = ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>()

    private fun initListeners()
    {
        findView<ImageView> (R.id.hideView).setOnClickListener(this)
        // The box is unchecked before the listener is attached, so no callback fires and it
        // matches mHideZero's starting false.
        findView<CheckBox>(R.id.cbHideZeroAsset).isChecked=false
        findView<CheckBox>(R.id.cbHideZeroAsset).setOnCheckedChangeListener { _, checked ->
            mHideZero=checked
            updateViews()
        }
        requireView().findViewById<ImageView> (R.id.iv_profit_statistics).setOnClickListener{
            startActivity(Intent(requireContext(), AssetsStatisticsActivity::class.java))
        }
    }


    private fun initViews()
    {
        FontHelper.setMediumFont(context!!, findView(R.id.balanceView))
        FontHelper.setMediumFont(context!!, findView(R.id.balanceView2))
        childFragmentManager.beginTransaction().add(R.id.fg_function, functionFragment).commitAllowingStateLoss()
        // The child fragment shares this fragment's presenter, so it must run after the presenter
        // exists.
        functionFragment.mPresenter = presenter
        requireView().findViewById<ImageView> (R.id.iv_profit_statistics).show()
    }

    private fun resetViews()
    {
        findView<TextView>(R.id.balanceView) .text = "- -"
        findView<TextView>(R.id.balanceConvertView) .text = "- -"
        findView<TextView>(R.id.balanceView2) .text = "- -"
        // mUsableBalances is cleared as well, so after logout the converted label stays "- -"
        // until usable balances arrive again.
        mCurrencies.clear()
        mUsableBalances = null
        mData.clear()
        mAdapter.notifyDataSetChanged()
    }

    private fun updateViews()
    {
        mData.clear()
        // Read on every rebuild. The default 0 means margin is included in each row's total.
        val actual = AppPreferences.getInt(baseActivity,"actual", 0)
        // Drops a currency only when hide-zero is on and available + hold is not above 0. Margin
        // is ignored here, so a row with available 0, hold 0 and margin 30 is hidden.
        var hideZeroCur = mCurrencies.filter { !(mHideZero && !(it.balance.available + it.balance.hold > 0)) }
        var sum = 0.0
        hideZeroCur.forEach {
            val symbol = CurrencyAmounts()
            symbol.currency = it.displayCode.uppercase()
            // frozen is given balance.available, while available below gets the combined total.
            symbol.frozen = it.balance.available

            if (it.bizName == "cfd")
            {
                // With several USDT cfd entries the last one wins. With none, the previous value
                // is kept.
                if(isUSDT(it)) mContractAvailable = it.balance.available
                // Floating profit belongs to the USDT row alone; before usable balances arrive it
                // is 0.0.
                var profit = if (!isUSDT(it)) 0.0 else mUsableBalances?.let { CalculateUtil . calculateFloatingProfit (mUsableBalances!!)}?:0.0
                // 0: total includes margin, 1: total without margin
                when(actual)
                {
                    0->{
                        // Example: available 100, hold 20, margin 30, profit 5 gives 155 here and
                        // 125 under mode 1. Any other mode value leaves available unset in this
                        // branch.
                        symbol.available = it.balance.available + it.balance.hold + it.balance.margin + profit
                    }
                    1->{
                        symbol.available = it.balance.available + it.balance.hold + profit
                    }
                }
                symbol.locked = it.balance.hold
                // Row totals are added as they are, with no per-currency conversion.
                sum += symbol.available
                mData.add(symbol)
            }
        }
        functionFragment.mContractAvailable=mContractAvailable
        if (mHideAsset) {
            findView<ImageView> (R.id.hideView).setImageResource(R.mipmap.ic_asset_hide)
            findView<TextView>(R.id.balanceView).text = "*****"
            findView<TextView>(R.id.balanceConvertView) .text = "*****"
            findView<TextView>(R.id.balanceView2).text = "*****"
        }
        else
        {
            findView<ImageView> (R.id.hideView).setImageResource(R.mipmap.ic_asset_show)
            findView<TextView>(R.id.balanceView) .text = NumberUtils.formatNumber(sum, 4)
            // The converted line is sum × exchange rate to 2 places, shown only once usable
            // balances have loaded.
            findView<TextView>(R.id.balanceConvertView) .text = if(mUsableBalances != null) "≈  " + ExchangeRateManager.getCurrencySymbol() + " "+ NumberUtils.formatNumber(
                sum * ExchangeRateManager.getExchangeRate(), 2) else "- -"
            findView<TextView>(R.id.balanceView2).text = String.format(getString(R.string.asset_balance_with_unit), NumberUtils.formatNumber(sum, 4))
        }
        // mData was rebuilt above, so the adapter is told the flag and redraws.
        mAdapter.setHideAssetAndNotifyChanged(mHideAsset)
    }
    override fun getContentViewId() = R.layout.fragment_asset_contract

    override fun loadData() {
        presenter?.getUserBalances()
    }

    override fun setLoading(b: Boolean) {
        // Instead of toggling a loading state, this opens ChooseCoinsActivity with type toTb.
        val bundle = Bundle()
        bundle.putString("type", ChooseCoinsActivity.toTb)
        startActivity(ChooseCoinsActivity::class.java, bundle)
    }


    override fun isRegisterEventBus() = true

    /**
     * Does not refresh the screen. Rows appear on the next updateViews call, such as
     * showUsableBalances or notifyUpdate.
     */
    override fun getUserBalances(balances: LorravanUserBalances?) {
        mCurrencies.clear()
        balances?.accounts?.forEach {
            it.currencies.forEach {currency->
                currency.bizName = it.biz.name
                mCurrencies.add(currency)
            }
        }
    }

    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)
        presenter.refreshLayout = findView<SwipeRefreshLayout> (R.id.refreshLayout)
        findView<SwipeRefreshLayout> (R.id.refreshLayout).setOnRefreshListener { loadData() }

        // The adapter holds mData itself, so clearing and refilling it in updateViews and then
        // notifying updates the list.
        mAdapter= AssetContractAdapter(mData)

        findView<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter.bindToRecyclerView(findView<RecyclerView>(R.id.recyclerView))

        initViews()
        initListeners()

        loadData()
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

    override fun onClick(v: View) {
        when (v.id)
        {
            R.id.hideView -> {
                mHideAsset = !mHideAsset
                updateViews()
                // Broadcast so other asset screens follow the same hide state. This fragment
                // subscribes to ToggleState too.
                EventBus.getDefault().post(ToggleState(mHideAsset))
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        when(event.loginEnum) {
            LoginEvent.LoginEnum.LOGIN_IN -> {
                loadData()
            }
            LoginEvent.LoginEnum.LOGIN_OFF -> {
                resetViews()
            }
            else -> {}
        }

    }


    private var mContractAvailable = 0.0

    override fun notifyUpdate() {
        // updateViews looks up views, so calls that arrive without a view are skipped.
        if(view == null) return
        updateViews()
    }

    override fun createPresenter(): AssetPresenter {
        // The "cfd" key matches the bizName filter in updateViews.
        return AssetPresenter(this, baseActivity,"cfd")
    }

    /**
     * Matches on code, not displayCode, ignoring case.
     */
    private fun isUSDT(it: LorravanUserBalances.AccountsBean.CurrenciesBean) = it.code.lowercase() == "usdt"


    override fun showUsableBalances(balances: LorravanUserUsableBalances?) {
        mUsableBalances = balances
        updateViews()
    }
    private val mData = ArrayList<CurrencyAmounts>()

    override fun showAssets(transfer: TransferInfo) {
        super.showAssets(transfer)
        // Balances are reloaded after the base class handles the transfer info.
        loadData()
    }
    /**
     * Lazy so that the same instance is added in initViews and updated with mContractAvailable in
     * updateViews.
     */
    val functionFragment: AssetContractFunctionFragment by lazy { AssetContractFunctionFragment() }

    override fun showEmpty() {

    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
