/*
 * Binds each closed position in a history list to one row. The row shows the symbol, realized
 * profit and its percentage, leverage, a direction and margin-mode label, margin, open and close
 * prices, fee, close reason and close time. convert runs for each row and looks up the coin's
 * config by lowercase instrument name to get price precision. It calls refreshLabel for the label
 * and getCloseType for the reason text. A share button, shown only when isShare is nonzero, is
 * registered as a child view in convert, so the click listener set in init receives it and hands
 * the row's item to ShareHelper.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.share.ShareHelper
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.calc.CalculateUtil
import kotlinx.android.synthetic.main.item_permanent_history_position.view.*

/**
 * Description: 永续合约-历史委托-委托记录-适配器
 */
class InfiniteHistoryPositionAdapter(val context: Context) :
    BaseQuickAdapter<LorravanUserUsableBalances.UserPositionsBean, BaseViewHolder>(R.layout.item_permanent_history_position) {

    // Child clicks arrive by adapter position, and getOrNull drops a click whose position no
    // longer has an item instead of throwing.
    init {
        setOnItemChildClickListener { adapter, view, position ->
            val item = data.getOrNull(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tvShare -> {
                    (context as? Activity)?.let {
                        ShareHelper.sharePosition(it, view, item, isMainCoin = true)
                    }
                }

            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: LorravanUserUsableBalances.UserPositionsBean) {
        helper.itemView.apply {
            var coinNameLowerCase = item.instrument.toLowerCase()
            val coinConfig =CommonDataHelper.getCoinConfigByName(coinNameLowerCase)
            // An isShare of 0 hides the share button and both profit fields, and any other value
            // shows them.
            if(item.isShare==0)
            {
                tvShare.visibility = View.GONE
                tvProfit.visibility = View.GONE
                tvFloatProfit.visibility = View.GONE
            }else{
                tvShare.visibility = View.VISIBLE
                tvProfit.visibility = View.VISIBLE
                tvFloatProfit.visibility = View.VISIBLE
            }
            tvSymbol.text = item.instrument.toUpperCase()+"/USDT" + " "
            // Realized profit is the price change times size, negated for any direction other than
            // "long": open 100, close 110, size 2 gives +20 for long and -20 for short.
            val profit = (item.closePrice - item.openPrice) * item.baseSize * (if (item.direction == "long") 1 else -1)
            val volumePrecision = when {
                coinConfig == null -> 2
                coinConfig.pricePrecision == 0 || coinConfig.pricePrecision == 1 -> coinConfig?.pricePrecision
                else -> coinConfig?.pricePrecision  // 其他精度
            }
            // Zero profit takes the else branch, so it shows without a plus sign and in the fall
            // colour. The percentage divides profit by size times open price over leverage, so
            // with leverage 10: 20 / (2 × 100 / 10) × 100 = 100%.
            if(profit > 0){
                tvProfit.text = "+"+ CalculateUtil.instance.formatAmount(profit)
                tvProfit.setTextColor(ContextCompat.getColor(context, ColorStyleUtils.getRiseColor()))
                tvFloatProfit.text = context.getString(R.string.gross_pnl) +"+" + CalculateUtil.instance.formatAmount(profit/ (item.baseSize * item.openPrice / item.leverage) * 100) + "%"
                tvFloatProfit.setTextColor(ContextCompat.getColor(context, ColorStyleUtils.getRiseColor()))
            }else{
                tvProfit.text = CalculateUtil.instance.formatAmount(profit).toString()
                tvProfit.setTextColor(ContextCompat.getColor(context, ColorStyleUtils.getFallColor()))
                tvFloatProfit.text = context.getString(R.string.gross_pnl) + CalculateUtil.instance.formatAmount(profit/ (item.baseSize * item.openPrice / item.leverage) * 100) + "%"
                tvFloatProfit.setTextColor(ContextCompat.getColor(context, ColorStyleUtils.getFallColor()))
            }
            // The leverage format string gets the leverage plus two empty strings for its
            // remaining placeholders.
            tvLeverage.text = String.format(context.getString(R.string.leverage_unit),item.leverage, "", "")
            refreshLabel(tvLabel, item)
            tvMarginValue.text = NumberUtils.formatNumber(item.margin,2).toString()
            // Prices use the coin's price precision, or 2 decimals when no config is found, and
            // the volume field shows the close price.
            tvOpenValue.text = NumberUtils.formatNumber(item.openPrice,coinConfig?.pricePrecision ?:2).toString()
            tvVolumeValue.text =  NumberUtils.formatNumber(item.closePrice,coinConfig?.pricePrecision ?:2).toString()
            // The fee is rounded to 4 decimals and then stripped of trailing zeros.
            tvFeeValue.text =  NumberUtils.trimTrailingZeros(NumberUtils.formatNumber(item.fee,4)).toString()
            tvLiquidationTypeValue.text = getCloseType(item.liquidateBy)

            "PositionHistory-isShare： " + item.isShare
            if(item.isShare == 0)
            {
                tvShare.visibility = View.GONE
            }else{
                tvShare.visibility = View.VISIBLE
            }
            // The close time is taken from updatedDate.
            tvTime.text = context.getString(R.string.close_date) + ": " +DateUtils.formatDate(item.updatedDate, "yyyy/MM/dd HH:mm:ss")
        }
        // Without this registration the listener in init never sees tvShare clicks.
        helper.addOnClickListener(R.id.tvShare)

    }

    // Maps liquidateBy codes to localized reasons. bossCancel and adlClose share one label, and an
    // unknown code yields an empty string.
    private fun getCloseType(liquidateBy: String): String {
        return when (liquidateBy) {
            "stopLoss" -> context.getString(R.string.stop_loss)
            "stopProfit" -> context.getString(R.string.stop_profit)
            "bossCancel" -> context.getString(R.string.manager_close)
            "adlClose" -> context.getString(R.string.manager_close)
            "cancel" -> context.getString(R.string.manual_cancle)
            "manual" -> context.getString(R.string.manual_close)
            "overCancel" -> context.getString(R.string.over_cancle)
            "sysCancel" -> context.getString(R.string.sys_cancle)
            "coerceClose" -> context.getString(R.string.coerce_close)
            else -> ""
        }
    }

    // Picks one of four label texts from the direction and from whether positionModel equals
    // WHOLE_WAREHOUSE's requestValue. The background depends on direction only, and any direction
    // other than "long" is treated as short.
    private fun refreshLabel(
        label: TextView,
        item: LorravanUserUsableBalances.UserPositionsBean
    ) {
        val isLong = TextUtils.equals(item.direction, "long")
        if (isLong) {
            if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                label.text = context.getString(R.string.order_status1)
            } else {
                label.text = context.getString(R.string.order_status3)
            }
            label.setBackgroundResource(ColorStyleUtils.getOrderBackground())
        } else {
            if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                label.text = context.getString(R.string.order_status2)
            } else {
                label.text = context.getString(R.string.order_status4)
            }
            label.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
        }
    }
}
