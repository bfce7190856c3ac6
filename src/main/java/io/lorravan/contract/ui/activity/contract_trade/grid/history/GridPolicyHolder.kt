/*
 * RecyclerView holder that renders one grid strategy: its price range, total profit and return on
 * margin, plus position size and unrealized PnL while it runs. Each figure comes from
 * GridCalculator, shows as "--" when the calculator returns null, and is otherwise signed and
 * coloured with the rise or fall colour. Running and stopped strategies fill different label/value
 * pairs, but the profit and yield colours are set on both pairs either way.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.history

import android.view.View
import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmHolder
import io.lorravan.contract.common.bean.GridDetailsBean
import io.lorravan.contract.common.utlis.DecimalRounder
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.databinding.ItemCurrentGridPolicyBinding
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.util.calc.GridCalculator
import io.lorravan.contract.util.ColorStyleUtils

class GridPolicyHolder(view: View) :
    MvvmHolder<GridDetailsBean, ItemCurrentGridPolicyBinding>(view) {

    override fun bind(bean: GridDetailsBean) {

        binding.gridDetails = bean
        // Falls back to two decimals when the coin name or its config is missing.
        binding.coinPricePrecision =
            if (bean.coinName == null) {
                2
            } else {
                CommonDataHelper.getCoinConfig(bean.coinName!!)?.pricePrecision ?: 2
            }

        // Only lowercase usdt is split, so btcusdt becomes BTC/USDT followed by the contract
        // label.
        binding.contractNameView.text =
            bean.contractSymbol.replace("usdt", "/usdt")
                .toUpperCase() + " " + itemView.context.getString(R.string.str_contract)

        //网格区间
        binding.priceRangeView.text =
            "${NumberUtils.format(bean.lowestPrice, binding.coinPricePrecision!!.toInt())}-${
                NumberUtils.format(bean.highestPrice, binding.coinPricePrecision!!.toInt())
            }"

        val netProfit = GridCalculator.calcTotalProfit(bean)
        var profit = "--"
        if (netProfit != null) {
            val profitValue = netProfit.toDouble()
            val color = itemView.resources.getColor(
                if (profitValue >= 0) {
                    ColorStyleUtils.getRiseColor()
                } else {
                    ColorStyleUtils.getFallColor()
                }
            )
            binding.gridProfitView.setTextColor(color)
            binding.totalProfitView.setTextColor(color)

            // Only non-negative values get a plus sign, so 12.5 shows as +12.50.
            profit = (if (profitValue >= 0) "+" else "") + NumberUtils.format(profitValue, 2)
        }

        var yieldStr = "--"
        val yield = GridCalculator.calcReturnOnMargin(bean)
        if (yield != null) {
            // Turns the ratio into a percentage, so 0.0523 shows as +5.23%.
            val yieldValue = yield * 100
            val color = itemView.resources.getColor(
                if (yieldValue >= 0) {
                    ColorStyleUtils.getRiseColor()
                } else {
                    ColorStyleUtils.getFallColor()
                }
            )
            yieldStr = "${if (yieldValue >= 0) "+" else ""}${NumberUtils.format(yieldValue, 2)}%"

            binding.gridYieldView.setTextColor(color)
            binding.profitRateView.setTextColor(color)
        }

        // Running strategies fill the grid profit, yield, hold and unrealized views. Stopped ones
        // fill the total profit and profit rate views and set those labels here.
        if (bean.isRunning) {
            binding.gridProfitView.text = profit
            binding.gridYieldView.text = yieldStr

            binding.holdLabelView.text = itemView.resources.getString(R.string.hold_num)

            binding.holdValueView.text = bean.positionQuantity.toString()

            binding.unrealizedLabelView.text = itemView.resources.getString(R.string.grid_unrealized)
            val unrealized = GridCalculator.calcPositionPnl(bean)
            binding.unrealizedValueView.text = if (unrealized == null) {
                "--"
            } else {
                // Rounded to four places by DecimalRounder, then formatted to four; a null format
                // result falls back to "--".
                NumberUtils.format(DecimalRounder.round(unrealized.toDouble(), 4, true), 4) ?: "--"
            }
        } else {
            binding.totalProfitLabelView.text = itemView.resources.getString(R.string.grid_profit_totle)
            binding.totalProfitView.text = profit
            binding.profitRateLabelView.text = itemView.resources.getString(R.string.profig_rate)
            binding.profitRateView.text = yieldStr
        }

    }

}
