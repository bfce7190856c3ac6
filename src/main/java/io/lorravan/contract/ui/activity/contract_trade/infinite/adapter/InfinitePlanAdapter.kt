/*
 * Binds each pending plan order to a row showing the symbol, open price, leverage, a direction and
 * margin-mode label, margin in USDT and creation time. convert registers the cancel button as a
 * child view, so the listener set in init receives its clicks and passes the row's item to the
 * optional cancelOrder callback the caller supplies.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.util.ColorStyleUtils
import kotlinx.android.synthetic.main.item_infinite_plan_position.view.*

/**
 * Description: 永续计划委托-对象
 */
class InfinitePlanAdapter(
    val context: Context,
    private val cancelOrder: ((LorravanUserUsableBalances.UserPositionsBean) -> Unit)? = null,
    ) :
    BaseQuickAdapter<LorravanUserUsableBalances.UserPositionsBean, BaseViewHolder>(R.layout.item_infinite_plan_position) {

    init {
        // Clicks arrive by adapter position, and a stale position is dropped. With no cancelOrder
        // callback, the cancel button does nothing.
        setOnItemChildClickListener { adapter, view, position ->
            val item = data.getOrNull(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.btnCancelOrder -> {
                    cancelOrder?.invoke(item)
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: LorravanUserUsableBalances.UserPositionsBean) {
        helper.itemView.apply {
            var coinNameLowerCase = item.instrument.toLowerCase()

            // The coin config is looked up by lowercase instrument name, and when it is missing,
            // prices fall back to 2 decimals.
            val coinConfig =CommonDataHelper.getCoinConfigByName(coinNameLowerCase)
            tvSymbol.text = item.instrument.toUpperCase()+"/USDT" + " "
            // tvProfit here holds the open price, and refreshLabel later colours it by direction.
            tvProfit.text = NumberUtils.formatNumber(item.openPrice,coinConfig?.pricePrecision ?:2).toString()
            tvLeverage.text = String.format(context.getString(R.string.leverage_unit),item.leverage, "", "")

            refreshLabel(tvLabel, item, tvProfit)
            tvMarginValue.text = NumberUtils.formatNumber(item.margin,2).toString()+"  USDT"


            // The time shown is createdDate, not a close time.
            tvTime.text = context.getString(R.string.create_time)+ " " +DateUtils.formatDate(item.createdDate, "yyyy/MM/dd HH:mm:ss")

        }
        // This is required for btnCancelOrder clicks to reach the listener in init.
        helper.addOnClickListener(R.id.btnCancelOrder)
    }


    // Chooses among four label texts from the direction and from whether positionModel equals
    // WHOLE_WAREHOUSE's requestValue. Any direction other than "long" counts as short, and the
    // price colour comes from the fixed rise and fall colour resources.
    private fun refreshLabel(
        label: TextView,
        item: LorravanUserUsableBalances.UserPositionsBean,
        tvProfit: TextView
    ) {
        val isLong = TextUtils.equals(item.direction, "long")
        if (isLong) {
            if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                label.text = context.getString(R.string.order_status1)
            } else {
                label.text = context.getString(R.string.order_status3)
            }
            label.setBackgroundResource(ColorStyleUtils.getOrderBackground())
            tvProfit.setTextColor(context.getColor(R.color.rise))
        } else {
            if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                label.text = context.getString(R.string.order_status2)
            } else {
                label.text = context.getString(R.string.order_status4)
            }
            label.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
            tvProfit.setTextColor(context.getColor(R.color.fall))
        }
    }
}
