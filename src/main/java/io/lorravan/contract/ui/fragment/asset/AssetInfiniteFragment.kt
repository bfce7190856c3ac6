/*
 * Shows one account's balance breakdown from a LorravanUserUsableBalances snapshot that
 * AssetPresenter loads, and offers a transfer dialog, a records screen and a show/hide toggle.
 * Data flows from loadData to presenter.loadUsableBalances, then to showUsableBalances, which
 * stores the snapshot and calls updateViews. Pull-to-refresh, login, Placeholder events and
 * showAssets all restart that flow. mHideAsset is kept in step over EventBus: a local toggle posts
 * ToggleState, and each ToggleState received sets the flag and redraws. updateViews looks views
 * up, so it needs the view hierarchy to exist.
 */
package io.lorravan.contract.ui.fragment.asset

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.event.LorravanScoketEvent
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.ExchangeRateManager
import io.lorravan.contract.presenter.AssetPresenter
import io.lorravan.contract.ui.activity.contract_trade.infinite.InfiniteBillActivity
import io.lorravan.contract.ui.view.BalanceView
import io.lorravan.contract.util.AppPreferences
import io.lorravan.contract.util.ExchangeConstant
import io.lorravan.contract.util.FontHelper
import io.lorravan.contract.util.calc.CalculateUtil
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.event.LoginEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AssetInfiniteFragment : AbsAssetAccountFragment<AssetPresenter>(), BalanceView,
    View.OnClickListener, AssetRefreshListener {
    /**
     * Shared masking state. It is toggled here and also set by ToggleState, so all subscribers
     * stay in step.
     */
    private var mHideAsset = false
    /**
     * The latest snapshot; null means nothing is loaded or the user logged off, and updateViews
     * then shows placeholders when unmasked.
     */
    private var mUsableBalances: LorravanUserUsableBalances? = null
    /**
     * The amount offered in the transfer dialog. It is copied from noCashProfit only on an
     * unmasked redraw with data, so it keeps its last value while masked or after resetViews.
     */
    private var mInfiniteAvailable = 0.0
    private fun initListeners() {
        findView<FrameLayout>(R.id.transferLayout).setOnClickListener(this)
        findView<FrameLayout>(R.id.recordsLayout).setOnClickListener(this)
        findView<ImageView>(R.id.hideView).setOnClickListener(this)
    }

    override fun createPresenter(): AssetPresenter {
        return AssetPresenter(this, baseActivity, "")
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_asset_infinite
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    private fun initViews() {
        FontHelper.setMediumFont(
            context!!,
            findView<TextView>(R.id.balanceView)
        )
        FontHelper.setMediumFont(
            context!!,
            findView<TextView>(R.id.marginAvailableView)
        )
        FontHelper.setMediumFont(
            context!!,
            findView<TextView>(R.id.giftView)
        )
        FontHelper.setMediumFont(
            context!!,
            findView<TextView>(R.id.profitView)
        )
        FontHelper.setMediumFont(
            context!!,
            findView<TextView>(R.id.marginView)
        )
        FontHelper.setMediumFont(
            context!!,
            findView<TextView>(R.id.frozenView)
        )
        FontHelper.setMediumFont(
            context!!,
            findView<TextView>(R.id.unrealizedView)
        )
    }

    /**
     * Puts "- -" in every value field and drops the snapshot. Any later unmasked updateViews keeps
     * showing placeholders until new data is loaded.
     */
    private fun resetViews() {
        findView<TextView>(R.id.balanceView).text = "- -"
        findView<TextView>(R.id.balanceConvertView).text = "- -"
        findView<TextView>(R.id.marginAvailableView).text = "- -"
        findView<TextView>(R.id.giftView).text = "- -"
        findView<TextView>(R.id.profitView).text = "- -"
        findView<TextView>(R.id.marginView).text = "- -"
        findView<TextView>(R.id.frozenView).text = "- -"
        findView<TextView>(R.id.unrealizedView).text = "- -"
        mUsableBalances = null
    }

    /**
     * Masking overwrites every field with asterisks but keeps the snapshot, so unmasking redraws
     * the real numbers without a reload.
     */
    private fun updateViews() {
        if (mHideAsset) {
            findView<ImageView>(R.id.hideView)
                .setImageResource(R.mipmap.ic_asset_hide)
            findView<TextView>(R.id.balanceView).text = "*****"
            findView<TextView>(R.id.balanceConvertView).text =
                "*****"
            findView<TextView>(R.id.marginAvailableView).text =
                "*****"
            findView<TextView>(R.id.giftView).text = "*****"
            findView<TextView>(R.id.profitView).text = "*****"
            findView<TextView>(R.id.marginView).text = "*****"
            findView<TextView>(R.id.frozenView).text = "*****"
            findView<TextView>(R.id.unrealizedView).text = "*****"
        } else {
            findView<ImageView>(R.id.hideView)
                .setImageResource(R.mipmap.ic_asset_show)
            if (mUsableBalances != null) {
                // Floating profit is computed once and used for both the total and the unrealized
                // field, so the two always match.
                val unrealizedProfit = CalculateUtil.instance.calculateFloatingProfit(
                    mUsableBalances!!
                )
                // The total is available + totalMargin + floating profit +
                // noCashProfitTransferFreeze. For example, 100 + 20 + (-5) + 3 = 118, and at an
                // exchange rate of 7 the converted line is built from 826.
                val totalAmount = (
                        mUsableBalances!!.available
                                + mUsableBalances!!.totalMargin
                                + unrealizedProfit
                                + mUsableBalances!!.noCashProfitTransferFreeze
                        )
                findView<TextView>(R.id.balanceView)
                    .setText(NumberUtils.formatDecimal(totalAmount, 4))
                findView<TextView>(R.id.balanceConvertView)
                    .setText(
                        "≈  " + ExchangeRateManager.getCurrencySymbol() + " " + NumberUtils.formatDecimal(
                            totalAmount * ExchangeRateManager.getExchangeRate(), 2
                        )
                    )
                findView<TextView>(R.id.marginAvailableView)
                    .setText(
                        NumberUtils.formatDecimal(mUsableBalances!!.available, 4)
                    )
                findView<TextView>(R.id.giftView).setText(
                    NumberUtils.formatDecimal(mUsableBalances!!.noCashBonus, 4)
                )
                findView<TextView>(R.id.profitView).setText(
                    NumberUtils.formatDecimal(mUsableBalances!!.noCashProfit, 4)
                )
                findView<TextView>(R.id.marginView).setText(
                    NumberUtils.formatDecimal(mUsableBalances!!.totalMargin, 4)
                )
                findView<TextView>(R.id.frozenView).setText(
                    NumberUtils.formatDecimal(
                        mUsableBalances!!.noCashProfitTransferFreeze,
                        4
                    )
                )
                findView<TextView>(R.id.unrealizedView).setText(
                    NumberUtils.formatDecimal(unrealizedProfit, 4)
                )
                mInfiniteAvailable = mUsableBalances!!.noCashProfit
            } else {
                resetViews()
            }
        }
    }

    /**
     * Passes 1 and the stored "actual" int (0 if none was saved) to the presenter. It does nothing
     * while the presenter is null.
     */
    override fun loadData() {
        if (presenter != null) {
            presenter.loadUsableBalances(
                1,
                AppPreferences.getInt(baseActivity, "actual", 0)
            )
        }
    }

    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)
        // The presenter gets the refresh layout, and a swipe reruns loadData, the same path used
        // on login and on Placeholder events.
        presenter.refreshLayout =
            findView<SwipeRefreshLayout>(io.bilian.contract.bitafx.R.id.refreshLayout)
        findView<SwipeRefreshLayout>(io.bilian.contract.bitafx.R.id.refreshLayout)
            .setOnRefreshListener { loadData() }
        initViews()
        initListeners()
    }

    /**
     * These callbacks take no action on this screen.
     */
    override fun setLoading(b: Boolean) {}
    fun refreshData(event: LorravanScoketEvent?) {}
    override fun showEmpty() {}
    override fun getUserBalances(userBalances: LorravanUserBalances?) {}
    /**
     * A null snapshot is stored too, which makes updateViews fall back to placeholders.
     */
    override fun showUsableBalances(userUsableBalances: LorravanUserUsableBalances?) {
        this.mUsableBalances = userUsableBalances
        updateViews()
    }

    /**
     * A received TransferInfo triggers a full reload instead of being applied locally.
     */
    override fun showAssets(transfer: TransferInfo) {
        loadData()
    }

    /**
     * Runs on the main thread because it changes views. This fragment also receives its own
     * ToggleState posts, which just set the same value again.
     */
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
            R.id.transferLayout -> {
                // bizBalance and fee both carry mInfiniteAvailable, so they reflect the last
                // unmasked redraw. A confirmed transfer goes to presenter.transferProfit.
                DialogHelper().showTransferDialog(
                    mContext,
                    TransferInfo(
                        getString(R.string.asset_account_infinite_1),
                        getString(R.string.asset_account_contract),
                        "",
                        "",
                        ExchangeConstant.Text.getAssetTransferTip(mContext),
                        transferable = false,
                        bizEnabled = true,
                        transferAmount = 100.0,
                        bizBalance = mInfiniteAvailable,
                        fee = mInfiniteAvailable,
                    ),
                    object : TransferCallback {
                        override fun onTransfer(transfer: TransferInfo) {
                            presenter.transferProfit(transfer)
                        }
                    }
                )
            }

            // Opens the records screen with the same 1 that loadData passes to the presenter.
            R.id.recordsLayout -> InfiniteBillActivity.start(requireContext(), 1)
            R.id.hideView -> {
                // The flag flips and the views redraw before the post, so this screen is right
                // even if no other subscriber exists.
                mHideAsset = !mHideAsset
                updateViews()
                EventBus.getDefault().post(ToggleState(mHideAsset))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // Logging off clears the fields and the snapshot; any other login state is ignored.
        when (event.loginEnum) {
            LoginEvent.LoginEnum.LOGIN_IN -> loadData()
            LoginEvent.LoginEnum.LOGIN_OFF -> resetViews()
            else -> {}
        }
    }

    override fun notifyUpdate() {
        // Skips the redraw once the view is gone, since updateViews looks up views.
        if (view == null) return
        updateViews()
    }

    companion object {
        fun newInstance(): AssetInfiniteFragment {
            return AssetInfiniteFragment()
        }
    }
}
