/*
 * Binds a user's open plan (conditional) orders and limit orders to list rows. The multi-type
 * delegate picks each row's view type, and convert sends the row to the plan binder or the limit
 * binder based on that type. Both binders look up the coin config by the lowercase instrument to
 * get a price precision, falling back to 2, round prices down with it, and fill a direction/mode
 * label through refreshLabel. Each bound row registers its cancel button as a child click, which
 * the listener set up in init turns into a two-button confirmation dialog.
 */
package io.lorravan.contract.ui.activity.contract_history

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.FontHelper
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.contract.widget.NumberTextView

class CurrentDelegatePositionAdapter :
    BaseQuickAdapter<LorravanUserUsableBalances.UserPositionsBean, BaseViewHolder>(0) {

    init {
        // The delegate assigned here supplies each row's view type and layout, so the layout id 0
        // given to the constructor is not what convert relies on; convert compares the view type
        // against the order-type enum.
        multiTypeDelegate = PositionOrderAdapter()
        setOnItemChildClickListener { adapter, view, position ->
            if (data.getOrNull(position) == null) {
                return@setOnItemChildClickListener
            }


            when (view.id) {

                // Both convertPlan and convertLimit register btnCancelOrder with
                // addOnClickListener, which is how its clicks reach this branch.
                R.id.btnCancelOrder -> {//撤销

                    val dialogHelper = DialogHelper()
                    dialogHelper.showTwoButtonDialog(
                        mContext, getString(R.string.sureto_cancel_theorder),
                        getString(R.string.cancel), getString(R.string.confirm)
                    )
                    // Either dialog button only closes the dialog; this listener makes no other
                    // call.
                    dialogHelper.setListener(object : DialogHelper.DialogActionListener() {
                        override fun onLeftClick(dialog: AlertDialog, view: View) {
                            dialog.dismiss()
                        }

                        override fun onRightClick(dialog: AlertDialog, view: View) {
                            dialog.dismiss()
                        }
                    })

                }
            }

        }


    }


    /**
     * A view type that matches neither PLAN nor LIMIT leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder, item: LorravanUserUsableBalances.UserPositionsBean) {
        val itemViewType = helper.itemViewType
        if (itemViewType == PermanentOrderTypeEnum.PLAN.getLayoutType()) {

            convertPlan(helper, item)

        } else if (itemViewType == PermanentOrderTypeEnum.LIMIT.getLayoutType()) {

            convertLimit(helper, item)
        }

    }

    /**
     * 计划
     */
    fun convertPlan(
        helper: BaseViewHolder,
        item: LorravanUserUsableBalances.UserPositionsBean
    ) {

        val itemView = helper.itemView
        val symbol = item.instrument
        // A missing config falls back to precision 2; for example, an instrument with no entry
        // rounds every price on the row to 2 decimals.
        val coinConfig = CommonDataHelper.getCoinConfigByName(symbol.lowercase())
        val precision = coinConfig?.pricePrecision ?: 2
        itemView.findViewById<NumberTextView>(R.id.tvSymbol)
            .setText(symbol.uppercase() + "/USDT " + mContext.getString(R.string.str_contract))
        // The condition reads as the last-price label, then a comparison sign from getSymbol, then
        // the trigger price rounded to the precision.
        itemView.findViewById<NumberTextView>(R.id.tvCondition)
            .setText(getString(R.string.last_price) + getSymbol(item) + NumberUtils.roundDown(
                item.triggerPrice, precision))
        //杠杆倍数
        itemView.findViewById<NumberTextView>(R.id.tvLeverage).setText(
            String.format(
                getString(R.string.leverage_unit),
                item.leverage,
                "",
                ""
            )
        )

        val tvLabel = itemView.findViewById<TextView>(R.id.tvLabel)
        refreshLabel(tvLabel, item)

        // A quantityUnit of 0 shows the margin under the order-amount label; any other value shows
        // currentPiece under the quantity label.
        if (item.quantityUnit == 0) { //按成交额
            itemView.findViewById<TextView>(R.id.tvNumber).setText(getString(R.string.order_amount))
            itemView.findViewById<NumberTextView>(R.id.tvNumberValue).setText(item.margin.toString())
        } else {
            itemView.findViewById<TextView>(R.id.tvNumber).setText(getString(R.string.weituoshuliang))
            itemView.findViewById<NumberTextView>(R.id.tvNumberValue)
                .setText(item.currentPiece.toString())
        }


        // A triggerType of 1 shows the market-price text in place of a rounded openPrice.
        itemView.findViewById<NumberTextView>(R.id.tvPriceValue).setText(
            if (item.triggerType == 1)
                getString(R.string.market_price) else NumberUtils.roundDown(
                item.openPrice, precision
            ).toString()
        )

        itemView.findViewById<NumberTextView>(R.id.tvTime).setText(
            DateUtils.formatDate(
                item.createdDate,
                "yyyy/MM/dd HH:mm:ss"
            )
        )

        // Registering here on every bind keeps recycled rows wired to the init listener.
        helper.addOnClickListener(R.id.btnCancelOrder)
    }

    /**
     * Returns "≤" when orderPrice is at or above triggerPrice, otherwise "≥"; for example,
     * orderPrice 100 with triggerPrice 90 gives "≤", and equal prices also give "≤".
     */
    private fun getSymbol(bean: LorravanUserUsableBalances.UserPositionsBean): String {
        val sign = if (bean.orderPrice >= bean.triggerPrice) "≤"
        else "≥"
        return sign
    }

    /**
     * 限价
     */
    fun convertLimit(
        helper: BaseViewHolder,
        item: LorravanUserUsableBalances.UserPositionsBean
    ) {

        val itemView = helper.itemView
        val symbol = item.instrument
        // The config is looked up once, but each price field below repeats the fallback to
        // precision 2.
        val coinConfig = CommonDataHelper.getCoinConfigByName(symbol.lowercase())

        itemView.findViewById<NumberTextView>(R.id.tvSymbol)
            .setText(symbol.uppercase() + "/USDT " + mContext.getString(R.string.str_contract))

        itemView.findViewById<NumberTextView>(R.id.tvDealPriceValue)
            .setText(NumberUtils.roundDown(item.openPrice, coinConfig?.pricePrecision ?: 2).toString())

        //杠杆倍数
        itemView.findViewById<NumberTextView>(R.id.tvLeverage).setText(
            String.format(
                getString(R.string.leverage_unit), item.leverage,
                "", ""
            )
        )


        val tvLabel = itemView.findViewById<TextView>(R.id.tvLabel)
        refreshLabel(tvLabel, item)

        //数量
        itemView.findViewById<NumberTextView>(R.id.tvNumberValue)
            .setText(item.currentPiece.toString())

        // Margin is rounded with the price precision, the same as the price fields.
        itemView.findViewById<TextView>(R.id.tvMarginValue)
            .setText(NumberUtils.roundDown(item.margin, coinConfig?.pricePrecision ?:2).toString())

        itemView.findViewById<TextView>(R.id.tvStopLossValue).setText(
            NumberUtils.roundDown(item.stopLossPrice, coinConfig?.pricePrecision ?: 2).toString()
        )
        itemView.findViewById<TextView>(R.id.tvStopWinValue).setText(
            NumberUtils.roundDown(item.stopProfitPrice, coinConfig?.pricePrecision ?: 2).toString()
        )

        // These listeners are reassigned on each bind, so a recycled row calls goStop with the
        // item it currently shows.
        itemView.findViewById<TextView>(R.id.tvStopLossValue).setOnClickListener {
            goStop(item)
        }

        itemView.findViewById<TextView>(R.id.tvStopWinValue).setOnClickListener {
            goStop(item)
        }

        //时间
        itemView.findViewById<NumberTextView>(R.id.tvTime).setText(
            " " + DateUtils.formatDate(
                item.createdDate,
                "yyyy/MM/dd HH:mm:ss"
            )
        )


        // Bold font is applied to the value fields on every bind of a limit row.
        FontHelper.setBoldFont(
            itemView.context,
            itemView.findViewById<NumberTextView>(R.id.tvDealPriceValue)
        )
        FontHelper.setBoldFont(
            itemView.context,
            itemView.findViewById<NumberTextView>(R.id.tvNumberValue)
        )
        FontHelper.setBoldFont(
            itemView.context,
            itemView.findViewById<TextView>(R.id.tvMarginValue)
        )
        FontHelper.setBoldFont(
            itemView.context,
            itemView.findViewById<NumberTextView>(R.id.tvDealPriceValue)
        )
        FontHelper.setBoldFont(
            itemView.context,
            itemView.findViewById<TextView>(R.id.tvStopLossValue)
        )
        FontHelper.setBoldFont(
            itemView.context,
            itemView.findViewById<TextView>(R.id.tvStopWinValue)
        )


        // Same cancel-button registration as the plan row, so both row types share the init
        // dialog.
        helper.addOnClickListener(R.id.btnCancelOrder)
    }


    //编辑止盈止损
    private fun goStop(bean: LorravanUserUsableBalances.UserPositionsBean) {
    }


    /**
     * Any direction other than "long", including null, is handled as the short branch. Within each
     * branch, the position model equal to WHOLE_WAREHOUSE's request value selects one status text
     * and any other value selects the other; the background depends only on direction. For
     * example, "short" with a non-whole model gives order_status4 on the market-item background.
     */
    private fun refreshLabel(labelView: TextView, bean: LorravanUserUsableBalances.UserPositionsBean) {
        if (TextUtils.equals(bean.direction, "long")) {
            if (bean.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.getRequestValue()) {
                labelView.text = getString(R.string.order_status1)
            } else {
                labelView.text = getString(R.string.order_status3)
            }
            labelView.setBackgroundResource(ColorStyleUtils.getOrderBackground())
        } else {
            if (bean.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.getRequestValue()) {
                labelView.text = getString(R.string.order_status2)
            } else {
                labelView.text = getString(R.string.order_status4)
            }
            labelView.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
        }
    }

    /**
     * Shorthand that resolves string resources through the adapter's mContext.
     */
    private fun getString(res: Int): String {
        return mContext.getString(res)
    }
}
