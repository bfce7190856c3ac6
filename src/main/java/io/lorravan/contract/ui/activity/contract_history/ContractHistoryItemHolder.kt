/*
 * Fills one row of the contract order history list from a single UserPositionsBean. The init block
 * runs once at construction and turns the order state into the active and done flags and a status
 * string. bind then reads those flags, plus selected, to set the enabled state of the value views
 * and to choose which arrow and condition views are visible. It also writes the symbol, leverage,
 * quantity, prices, time and trigger condition, and picks a side label. Row clicks go to whatever
 * clickListener holds at the moment of the click, and selected must be set before bind is called
 * because only bind reads it.
 */
package io.lorravan.contract.ui.activity.contract_history

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances.UserPositionsBean
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.widget.NumberTextView

/**
 * Holds one bean and the row view it is drawn into; all view lookups go through itemView.
 */
class ContractHistoryItemHolder(
    val itemView: View,
    val item: UserPositionsBean
) {
    /**
     * Only read in bind: when true, the value views, the row and the state text are enabled
     * exactly when active is true; when false, their enabled state is left as it is.
     */
    var selected: Boolean = false

    /**
     * True for TRANSACTED, PART_FILLED_CANCELED and PART_TRANSACTED; stays false for CANCELED and
     * for any state not listed.
     */
    var active: Boolean = false

    /**
     * True only for a TRANSACTED order; the partial states set it back to false.
     */
    var done: Boolean = false

    var context: Context = itemView.context

    /**
     * Looked up at click time by dispatchClick, so it may be set after bind; while null, tapping
     * the row does nothing.
     */
    var clickListener: View.OnClickListener? = null

    var statusText: String = ""

    init {
        // Maps the order state to its display text; unknown states are shown as they are
        when (item.state) {
            "TRANSACTED" -> {
                active = true
                done = true
                statusText = getStringById(R.string.chengjall)
            }
            "PART_FILLED_CANCELED" -> {
                active = true
                done = false
                statusText = getStringById(R.string.otc_order_cancel)
            }
            "CANCELED" -> {
                active = false
                statusText = getStringById(R.string.otc_order_cancel)
            }
            "PART_TRANSACTED" -> {
                active = true
                done = false
                statusText = getStringById(R.string.bufencj)
            }
            else -> {
                // The raw state string is shown and active stays false, so the row is drawn as
                // inactive.
                statusText = item.state
            }
        }
    }

    fun bind() {
        if (selected) {
            itemView.findViewById<NumberTextView>(R.id.tvNumberValue).isEnabled = active
            itemView.findViewById<NumberTextView>(R.id.tvPriceValue).isEnabled = active
            itemView.findViewById<NumberTextView>(R.id.tvDealPrice).isEnabled = active
            itemView.findViewById<NumberTextView>(R.id.tvTime).isEnabled = active
            itemView.isEnabled = active
            itemView.findViewById<TextView>(R.id.tvDealState).isEnabled = active
        }
        if (active) {
            itemView.findViewById<ImageView>(R.id.arrowAble).show()
            itemView.findViewById<ImageView>(R.id.arrowUnable).hide()
            // Visibility rules differ by flag: an active row shows the condition only for
            // planTrigger, while an inactive row hides it only for plan (both compared ignoring
            // case). For example, an inactive planTrigger order shows it and an active plan order
            // hides it.
            if ("planTrigger".equals(item.positionType, true)) {
                itemView.findViewById<NumberTextView>(R.id.textView4).show()
                itemView.findViewById<NumberTextView>(R.id.tvCondition).show()
            } else {
                itemView.findViewById<NumberTextView>(R.id.textView4).hide()
                itemView.findViewById<NumberTextView>(R.id.tvCondition).hide()
            }
        } else {
            itemView.findViewById<ImageView>(R.id.arrowAble).hide()
            itemView.findViewById<ImageView>(R.id.arrowUnable).show()
            if ("plan".equals(item.positionType, true)) {
                itemView.findViewById<NumberTextView>(R.id.textView4).hide()
                itemView.findViewById<NumberTextView>(R.id.tvCondition).hide()
            } else {
                itemView.findViewById<NumberTextView>(R.id.textView4).show()
                itemView.findViewById<NumberTextView>(R.id.tvCondition).show()
            }
        }
        // The config lookup uses the lowercased instrument name; the price precision falls back to
        // 2 when no config or no precision is found.
        val coinConfig = CommonDataHelper.getCoinConfigByName(item.instrument.toLowerCase())
        val i = coinConfig?.pricePrecision ?: 2

        // For example, instrument "btc" is shown as "BTC/USDT " followed by the contract word.
        itemView.findViewById<NumberTextView>(R.id.tvSymbol).text =
            (item.instrument).toUpperCase() + "/USDT " + context.getString(R.string.str_contract)

        itemView.findViewById<NumberTextView>(R.id.tvLeverage).text =
            String.format(this.getStringById(R.string.leverage_unit), item.leverage, "", "")

        itemView.findViewById<TextView>(R.id.tvDealState).text = statusText

        itemView.findViewById<NumberTextView>(R.id.tvNumberValue).text = (item.quantity).toString()


        // A null price is shown as "--" instead of a formatted number.
        itemView.findViewById<NumberTextView>(R.id.tvPriceValue).text =
            item.executionPrice?.let { NumberUtils.formatPrice(it.toDouble()) } ?: "--"
        itemView.findViewById<NumberTextView>(R.id.tvDealPrice).text =
            item.donePrice?.let { NumberUtils.formatPrice(it.toDouble()) } ?: "--"
        itemView.findViewById<NumberTextView>(R.id.tvTime).text = DateUtils.formatTime(item.createdTime.toLong())

        // The text is set for every inactive row, even a plan row whose condition view was hidden
        // above. It is built from the last-price label, the comparison sign and the trigger price
        // rounded to the precision found above.
        if (!active || "planTrigger".equals(item.positionType, true)) {
            itemView.findViewById<NumberTextView>(R.id.tvCondition).text =
                getStringById(R.string.last_price) + (getPriceCompareSymbol(item)) + NumberUtils.formatByPrecision(
                    item.triggerPrice,
                    i
                )
        }
        bindOrderLabel(itemView.findViewById(R.id.tvLabel), item)
        // The lambda passes this holder, so the listener that is current at click time is the one
        // that runs.
        itemView.setOnClickListener { dispatchClick(this, it) }
    }

    // Sign shown between the last price and the trigger price
    private fun getPriceCompareSymbol(item: UserPositionsBean): String {
        // For example, order price 100 with trigger 95 gives "≤", and equal prices also give "≤";
        // order price 90 with trigger 95 gives "≥".
        return if (item.orderPrice >= item.triggerPrice) "≤" else "≥"
    }

    /**
     * Picks one of eight label strings from three exact, case-sensitive tests: direction "long" or
     * not, side "BUY" or not, and whole-warehouse position model or not. Long BUY and non-long
     * non-BUY get the order background; the two mixed cases get the market item background.
     */
    private fun bindOrderLabel(tvLabel: TextView, bean: UserPositionsBean) {
        if (bean.direction == "long") {
            if (bean.side == "BUY") {
                if (bean.positionModel ==
                    PermanentModeEnum.WHOLE_WAREHOUSE.requestValue
                ) {
                    tvLabel.text = (getStringById(R.string.order_status1))
                } else {
                    tvLabel.text = (getStringById(R.string.order_status3))
                }
                tvLabel.setBackgroundResource(ColorStyleUtils.getOrderBackground())
            } else {
                if (bean.positionModel ==
                    PermanentModeEnum.WHOLE_WAREHOUSE.requestValue
                ) {
                    tvLabel.text = (getStringById(R.string.order_status7))
                } else {
                    tvLabel.text = (getStringById(R.string.order_status5))
                }
                tvLabel.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
            }
        } else {
            if (bean.side == "BUY") {
                if (bean.positionModel ==
                    PermanentModeEnum.WHOLE_WAREHOUSE.requestValue
                ) {
                    tvLabel.text = (getStringById(R.string.order_status2))
                } else {
                    tvLabel.text = (getStringById(R.string.order_status4))
                }
                tvLabel.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
            } else {
                if (bean.positionModel ==
                    PermanentModeEnum.WHOLE_WAREHOUSE.requestValue
                ) {
                    tvLabel.text = (getStringById(R.string.order_status8))
                } else {
                    tvLabel.text = (getStringById(R.string.order_status6))
                }
                tvLabel.setBackgroundResource(ColorStyleUtils.getOrderBackground())
            }
        }
    }

    private fun getStringById(i: Int): String {
        return context.getString(i)
    }

    companion object {
        private fun dispatchClick(holder: ContractHistoryItemHolder, view: View) {
            holder.clickListener?.onClick(view)
        }
    }
}
