/*
 * Binds each DataHolder to an item_infinite_position row and routes taps on the row's controls to
 * a PositionAction. convert fills the views from the holder's preformatted strings, picks the side
 * label from the bean's positionModel and direction, and registers which child views report
 * clicks. The init block installs a single listener that looks up the tapped row's bean and
 * dispatches on the view id. Click handling therefore depends on the ids registered in convert and
 * the ids matched in handleChildClick being kept in step.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.ext.setVisible
import io.lorravan.contract.share.ShareHelper
import io.lorravan.contract.util.ColorStyleUtils

/**
 * 无限合约仓位列表 Adapter
 */
class InfinitePositionAdapter(
    val context: Context,
    val positionAction: PositionAction
) : BaseQuickAdapter<DataHolder, BaseViewHolder>(R.layout.item_infinite_position) {

    /**
     * The outer index comes from positionModel: 0 uses row 0 and any other value uses row 1. The
     * inner index comes from direction: 0 for "long" and 1 for anything else. For example,
     * positionModel 2 with direction "short" shows order_status2.
     */
    private val statusStringMatrix: Array<Array<Int>> = arrayOf(
        arrayOf(R.string.order_status3, R.string.order_status4),
        arrayOf(R.string.order_status1, R.string.order_status2)
    )

    companion object {
        // Resolves the bean from the adapter's own data by list position. Because getOrNull is
        // used, an out-of-range position yields null and the tap is dropped rather than throwing.
        private fun handleChildClick(
            adapter: InfinitePositionAdapter,
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val dataList = adapter.data
            val positionBean = dataList.getOrNull(position)?.position
            if (positionBean == null) return
            when (view.id) {
                R.id.tvLiquidate -> {
                    // 平仓
                    adapter.positionAction.onLiquidate(positionBean)
                }
                R.id.tvReverseIncrease -> {
                    // 反向加仓
                    adapter.positionAction.onReverseIncrease(positionBean)
                }
                R.id.tvAddPosition -> {
                    adapter.positionAction.onAddPosition(positionBean)
                }
                R.id.ivEditProfit, R.id.ivEditLoss, R.id.tvStopProfitValue, R.id.tvStopLossValue -> {
                    // 持仓设置止盈止损
                    adapter.positionAction.onEditStopPrice(positionBean)
                }
                // Sharing needs an Activity. If the adapter was built with a non-Activity context,
                // such as the application context, this tap does nothing.
                R.id.tvShare -> {
                    (adapter.context as? Activity)?.let {
                        ShareHelper.sharePosition(it, view, positionBean, false, true)
                    }
                }
            }
        }
    }

    /**
     * Installed once at construction and shared by all rows. Only views whose ids convert
     * registers with addOnClickListener ever reach this listener.
     */
    init {
        setOnItemChildClickListener { adapter, view, pos ->
            handleChildClick(this, adapter, view, pos)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: DataHolder) {
        // Every holder must carry a bean, otherwise binding the row throws.
        val position = item.position!!
        val tvSymbol = helper.getView<TextView?>(R.id.tvSymbol)
        val tvLeverage = helper.getView<TextView?>(R.id.tvLeverage)
        val tvLabel = helper.getView<TextView?>(R.id.tvLabel)
        val tvProfit = helper.getView<TextView?>(R.id.tvProfit)
        val tvFloatProfit = helper.getView<TextView?>(R.id.tvFloatProfit)
        val tvFloatProfitLabel = helper.getView<TextView?>(R.id.tvFloatProfitLabel)
        val tv_stop_profit_time = helper.getView<TextView?>(R.id.tv_stop_profit_time)
        val tv_stop_loss_time = helper.getView<TextView?>(R.id.tv_stop_loss_time)
        val tvMarginValue = helper.getView<TextView?>(R.id.tvMarginValue)
        val tvOpenValue = helper.getView<TextView?>(R.id.tvOpenValue)
        val tvClosePriceValue = helper.getView<TextView?>(R.id.tvClosePriceValue)
        val tvStopProfitValue = helper.getView<TextView?>(R.id.tvStopProfitValue)
        val tvStopLossValue = helper.getView<TextView?>(R.id.tvStopLossValue)
        val tvFundingFeeValue = helper.getView<TextView?>(R.id.tvFundingFeeValue)
        val ivEditMargin = helper.getView<ImageView?>(R.id.ivEditMargin)
        val tvAddPosition = helper.getView<TextView?>(R.id.tvAddPosition)
        val tvTime = helper.getView<TextView?>(R.id.tvTime)
        val tvFollow = helper.getView<TextView?>(R.id.tvFollow)

        tvSymbol?.text = item.symbol
        tvProfit?.text = item.profit
        tvProfit?.setTextColor(item.profitColor)
        tvFloatProfit?.text = item.floatProfit
        tvFloatProfit?.setTextColor(item.floatProfitColor)
        tvFloatProfitLabel?.setTextColor(item.floatProfitColor)
        tvLeverage?.text = item.leverage
        tvFundingFeeValue?.text = item.fundingFee

        // 仅sunbit需要显示
        val isSunbit = context.packageName.toLowerCase().contains("sunbit")
        // The stop times are bound only when the package name, lowercased, contains "sunbit". In
        // other builds these two views are not touched here.
        if (isSunbit) {
            tv_stop_profit_time?.text = item.stopProfitTime
            tv_stop_loss_time?.text = item.stopLossTime
        }

        val labels: Array<Int>
        val labelBack: Int
        if (position.positionModel == 0) {
            labels = statusStringMatrix[0]
        } else {
            labels = statusStringMatrix[1]
        }
        // Any direction other than "long", including null, gets the second label and the
        // market-item background.
        when (position.direction) {
            "long" -> {
                labelBack = ColorStyleUtils.getOrderBackground()
                tvLabel?.setText(labels[0])
            }
            else -> {
                labelBack = ColorStyleUtils.getMarketItemBg()
                tvLabel?.setText(labels[1])
            }
        }
        tvLabel?.setBackgroundResource(labelBack)
        tvMarginValue?.text = item.marginValue
        tvOpenValue?.text = item.openValue
        // 止盈止损
        tvStopProfitValue?.text = item.stopProfitValue
        tvStopLossValue?.text = item.stopLossValue
        tvClosePriceValue?.text = item.closePriceValue
        // The margin-edit and add-position controls are shown only for positionModel 0, the same
        // value that selects row 0 of statusStringMatrix.
        ivEditMargin?.run { setVisible(position.positionModel == 0) }
        tvAddPosition?.run { setVisible(position.positionModel == 0) }
        // Built from mContext, the base adapter's context, not the constructor's context. The
        // result reads as the label, a colon, a space, then createTime.
        tvTime?.text = mContext.getString(R.string.create_time) + ": " + item.createTime
        // Of the ids registered here, handleChildClick acts on tvShare, tvLiquidate,
        // tvReverseIncrease, tvAddPosition and the four stop-price ids.
        helper.addOnClickListener(R.id.tvShare)
            // 平仓
            .addOnClickListener(R.id.tvLiquidate)
            // 保证金调整
            .addOnClickListener(R.id.tvMarginValue)
            .addOnClickListener(R.id.ivEditMargin)
            // 部分平仓
            .addOnClickListener(R.id.tvPartLiquidate)
            // 反向加仓
            .addOnClickListener(R.id.tvReverseIncrease)
            .addOnClickListener(R.id.tvAddPosition)
            // 持仓设置止盈止损
            .addOnClickListener(R.id.ivEditProfit)
            .addOnClickListener(R.id.ivEditLoss)
            .addOnClickListener(R.id.tvStopLossValue)
            .addOnClickListener(R.id.tvStopProfitValue)
            .addOnClickListener(R.id.tvFloatProfitLabel)
    }
}
