/*
 * Shows the profit and risk figures of one grid strategy, fed by a GridTradeViewModel shared
 * through the host activity. Each GridDetailsBean from gridDetailsLiveData goes to fillData, which
 * keeps it in the binding, derives the figures through GridCalculator and writes them into the
 * views. EventBus mark price and coin list events rerun parts of that path from the bean held in
 * the binding, so they do nothing until the first details arrive. Tapping the equity value opens a
 * margin dialog whose callback starts a transfer in or out; the transfer observers toast, post a
 * balance refresh, close the dialog and reload the details.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.order_details

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmBaseFragment
import io.lorravan.contract.common.bean.GridDetailsBean
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.CoinListSwapEvent
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.DecimalRounder
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.databinding.FragmentGridProfitDetailsBinding
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_trade.grid.dialog.GridModifyMarginDialog
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.calc.GridCalculator
import io.lorravan.contract.widget.NumberTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max

class GridProfitDetailsFragment : MvvmBaseFragment<FragmentGridProfitDetailsBinding>() {

    /**
     * Scoped to the activity, so every fragment of that activity that asks this way gets the same
     * instance and the same LiveData.
     */
    val viewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory(),
        ).get(GridTradeViewModel::class.java)
    }

    /**
     * Kept so the transfer observers can close whichever dialog is open; each tap replaces it with
     * a new one.
     */
    var modifyMarginDialog: GridModifyMarginDialog? = null

    /**
     * The transfer observers are tied to the fragment's lifecycle, not the view's, so they outlive
     * a view rebuild; without this flag each new view would add another pair and every transfer
     * would toast and reload more than once.
     */
    private var transferObserversAdded = false

    override fun getContentViewId() = R.layout.fragment_grid_profit_details

    override fun isRegisterEventBus() = true

    override fun initViewsAndEvents(view: View?) {
        // Tied to the view lifecycle, so this observer is dropped with the view and added again
        // each time the view is built.
        viewModel.gridDetailsLiveData.observe(viewLifecycleOwner) { fillData(it) }
        if (transferObserversAdded) {
            return
        }
        transferObserversAdded = true
        // The emitted value is passed straight to requestGridDetails, so the reloaded details
        // reach fillData through gridDetailsLiveData.
        viewModel.gridTransferInLiveData.observe(this) {
            ToastUtil.showSuccessToastRes(context, R.string.setting_success)
            EventBus.getDefault().post(BizEvent.Permanent.RefreshUserBalanceEvent())
            viewModel.requestGridDetails(it)
            modifyMarginDialog?.dismiss()
        }

        viewModel.gridTransferOutLiveData.observe(this) {
            ToastUtil.showSuccessToastRes(context, R.string.setting_success)
            EventBus.getDefault().post(BizEvent.Permanent.RefreshUserBalanceEvent())
            modifyMarginDialog?.dismiss()
            viewModel.requestGridDetails(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMarkPriceEvent(event: BizEvent.Permanent.MarkPriceData) {
        // Only mark prices for the bound grid's coin count, compared ignoring case; only the
        // closing price is recomputed here, not the other figures.
        if (!event.markPriceBean.n.equals(binding.gridDetails?.coinName, true)) {
            return
        }
        val bean = binding.gridDetails
        if (bean != null) {
            val floatProfit = GridCalculator.calcRunningProfit(bean)
            if (floatProfit != null) {
                updateClosePrice(bean, floatProfit)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMarketDataEvent(event: CoinListSwapEvent) {
        // A settled grid keeps its figures; only running grids are recomputed on market updates.
        if (binding.gridDetails?.isRunning == true) {
            fillData(binding.gridDetails)
        }
    }

    private fun fillData(gridDetails: GridDetailsBean?) {
        if (gridDetails == null) {
            return
        }
        this@GridProfitDetailsFragment.binding.gridDetails = gridDetails
        // Price precision of the coin, or 4 when the coin name or its config is missing;
        // updateClosePrice relies on this being set.
        binding.scale = gridDetails.coinName?.let { CommonDataHelper.getCoinConfigByName(it)?.pricePrecision }
            ?: 4

        val floatProfit = GridCalculator.calcRunningProfit(gridDetails)
        val stopLossData = requireView().findViewById<NumberTextView>(R.id.tvFloatProfitValue)
        // Rounded and shown with four decimals, or "--" when the calculator cannot produce a
        // value.
        stopLossData.text =
            floatProfit?.let { NumberUtils.formatDecimal(DecimalRounder.round(it, 4, true), 4) } ?: "--"

        // Net return is shown only while running; a ratio of 0.0123 becomes "1.23%".
        val leverRate = if (gridDetails.isRunning) GridCalculator.calcNetReturnRate(gridDetails) else null
        val tvLiverate = requireView().findViewById<NumberTextView>(R.id.tvRiskValue)
        tvLiverate.text = leverRate?.let { NumberUtils.formatDecimal(it * 100, 2) + "%" } ?: "--"

        val tvProfit = requireView().findViewById<TextView>(R.id.tv_profit)
        val totalProfit = GridCalculator.calcTotalProfit(gridDetails)
        var tvProfitStr = "--"
        // The colour is changed only when a value exists, so "--" keeps whatever colour the view
        // had. Zero counts as a rise and gets a "+" prefix; negative values carry the minus sign
        // from formatting.
        totalProfit?.let {
            tvProfit.setTextColor(
                resources.getColor(
                    if (it < 0) ColorStyleUtils.getFallColor() else ColorStyleUtils.getRiseColor()
                ),
            )
            val gt = if (it >= 0) "+" else ""
            tvProfitStr = gt + NumberUtils.formatDecimal(it, 2)
        }
        tvProfit.text = tvProfitStr

        val tvProfitRate = requireView().findViewById<TextView>(R.id.tv_profit_rate)
        val profitRate = GridCalculator.calcReturnOnMargin(gridDetails)
        var rateStr = "--"
        // Same sign and colour rules as total profit, but the ratio is scaled by 100 and shown as
        // a percentage.
        profitRate?.let {
            tvProfitRate.setTextColor(
                resources.getColor(
                    if (it < 0) ColorStyleUtils.getFallColor() else ColorStyleUtils.getRiseColor()
                ),
            )
            val gt = if (it >= 0) "+" else ""
            val rounded = NumberUtils.formatDecimal(it * 100, 2)
            rateStr = "$gt$rounded%"
        }
        tvProfitRate.text = rateStr

        val tvAnnualyield = requireView().findViewById<TextView>(R.id.tvAnnualYield)
        val annualledProfitRate = GridCalculator.calcAnnualizedReturn(gridDetails)
        var annualredStr = "--"
        annualledProfitRate?.let {
            tvAnnualyield.setTextColor(
                resources.getColor(
                    if (it < 0) ColorStyleUtils.getFallColor() else ColorStyleUtils.getRiseColor()
                ),
            )
            val gt = if (it >= 0) "+" else ""
            val rounded = NumberUtils.formatDecimal(it * 100, 2)
            annualredStr = "$gt$rounded%"
        }
        tvAnnualyield.text = annualredStr

        // The closing price line is left as it was when the float profit cannot be derived.
        floatProfit?.let {
            updateClosePrice(gridDetails, floatProfit)
        }

        // The listener is set again on every fillData, so it always captures the latest bean.
        requireView().findViewById<NumberTextView>(R.id.tvAssetCurrencyRightsValue).setOnClickListener {
            if (!gridDetails.isClosed) { // 网格运行中
                modifyMarginDialog = GridModifyMarginDialog()
                modifyMarginDialog?.bindingBean(gridDetails)
                modifyMarginDialog?.callback = callback@{ add: Boolean, value: Double ->
                    val gridId = gridDetails.gridID()
                    // Without a grid id no transfer is sent and the dialog stays open.
                    if (gridId == null) {
                        return@callback
                    }
                    if (add) {
                        // The amount goes out as text.
                        viewModel.gridTransferIn(gridId, value.toString())
                    } else {
                        viewModel.gridTransferOut(gridId, value.toString())
                    }
                }
                modifyMarginDialog?.show(this@GridProfitDetailsFragment.childFragmentManager, "")
            }
        }

        // Two decimals plus USDT while running and "0 USDT" otherwise; a missing accountBenefits
        // sets null, which a TextView shows as empty.
        requireView().findViewById<NumberTextView>(R.id.tvAssetCurrencyRightsValue).text =
            gridDetails.accountBenefits?.toDouble()?.let {
                if (gridDetails.isRunning) {
                    NumberUtils.formatDecimal(it, 2) + " USDT"
                } else { "0 USDT" }
            }
    }

    /**
     * The margin balance comes from the bean in the binding, not from the parameter; both callers
     * pass that same bean or the one just stored in it.
     */
    fun updateClosePrice(bean: GridDetailsBean, floatProfit: Double) {
        // 均保强平价格
        val marginBalance = binding.gridDetails?.accountBenefits
        if (!bean.isRunning) {
            requireView().findViewById<TextView>(R.id.tvForcePosition).text = getString(R.string.grid_average_closing_price)
            val avgClosePrice = requireView().findViewById<NumberTextView>(R.id.tvForcePositionValue)
            // A settled grid shows the average closing price from the settlement data under a
            // relabelled caption; the `!!` relies on fillData having set the binding scale before
            // this runs.
            avgClosePrice.text = bean.settleAndFeeVO?.closeCost?.toDouble()?.let { NumberUtils.formatDecimal(it, binding.scale!!) } ?: "--"
        } else {
            // is running
            val currentMarkPrice = CommonDataHelper.permanentPriceMap[bean.coinName?.toLowerCase()]
            // With no cached mark price it subscribes to the coin's USDT feed ("btc" becomes
            // "btcusdt") and leaves the old text; the next MarkPriceData event calls this method
            // again.
            if (currentMarkPrice == null) {
                val coinName = bean.coinName?.toLowerCase() ?: return
                CommonDataHelper.subMarkPriceData(coinName + "usdt")
                return
            }
            val oneLotSize = bean.coinName?.let { CommonDataHelper.getCoinConfigByName(it) }?.oneLotSize
            val gridSide = bean.settleAndFeeVO?.direction_2
            val lastFee = bean.settleAndFeeVO?.fee
            // If any input to the break-even formula is missing, the value shows "--" instead of a
            // partial result.
            if (gridSide == null || marginBalance == null || lastFee == null || oneLotSize == null) {
                requireView().findViewById<NumberTextView>(R.id.tvForcePositionValue).text = "--"
                return
            }
            val breakEvenPrice = GridCalculator.calcBreakEvenPrice(
                currentMarkPrice,
                gridSide,
                marginBalance,
                floatProfit,
                lastFee,
                bean.margin,
                bean.positionQuantity,
                oneLotSize,
            )
            // A negative result is clamped to zero before it is formatted with the coin's price
            // precision.
            requireView().findViewById<NumberTextView>(R.id.tvForcePositionValue).text =
                NumberUtils.formatDecimal(max(0.0, breakEvenPrice), binding.scale!!).toString()
        }
    }
}
