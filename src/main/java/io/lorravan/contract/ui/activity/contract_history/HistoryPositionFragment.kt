/*
 * Shows the position history list, binding each UserPositionsBean into a row with its realised
 * profit, return percentage, close reason, direction label and share button.
 * HistoryPositionPresenter does the loading: createPresenter attaches this fragment and hands over
 * its refreshLayout, and loadFirstPage asks for all data with the current filter values. Paging is
 * switched off. Taps on a row's layout or share button go through the adapter to the companion
 * handler, which reads the bean at the tapped position.
 */
package io.lorravan.contract.ui.activity.contract_history

import android.content.Intent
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
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ext.hide
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.share.ShareHelper
import io.lorravan.contract.ui.activity.contract_history.history_presenter.HistoryPositionPresenter
import io.lorravan.contract.ui.utils.FragmentLauncher
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.calc.CalculateUtil
import io.lorravan.contract.widget.NumberTextView

@TypeLabel("合于历史-历史仓位")
class HistoryPositionFragment : ContractHistoryPageFragment<HistoryPositionPresenter>() {

    companion object {
        /**
         * Static handler taking the fragment explicitly. Opening detail passes the bean's id under
         * "orderId"; sharing hands the bean and recycler view to ShareHelper.
         */
        private fun onItemChildClick(
            fragment: HistoryPositionFragment,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The cast throws if the adapter's data holds another type; the adapter is only filled
            // through convertItem's bean type.
            val item = adapter.getItem(position) as LorravanUserUsableBalances.UserPositionsBean

            when (view.id) {
                R.id.layout -> {
                    val intent = Intent()
                    intent.putExtra("orderId", item.id)
                    FragmentLauncher(fragment.mContext, "PositionDetail").setIntent(intent)
                        .start()
                }

                // Requires the fragment to be attached; activity!! throws otherwise.
                io.bilian.contract.bitafx.R.id.tvShare -> {
                    ShareHelper.sharePosition(
                        fragment.activity!!, fragment.recyclerView, item,
                        isMainCoin = true
                    )
                }
            }
        }
    }

    override fun getItemLayoutId(): Int = R.layout.item_contract_history_position

    /**
     * Called per bound row, so every view set in one branch is reset in the other, because
     * recycled rows keep the previous state.
     */
    override fun convertItem(
        helper: BaseViewHolder?,
        item: LorravanUserUsableBalances.UserPositionsBean?
    ) {
        helper?.run {
            // Leaves the row unchanged when no bean is given.
            item ?: return
            val coinConfigByName =
                CommonDataHelper.getCoinConfigByName(item.instrument.toLowerCase())
            // Null when no coin config matches the lower-cased instrument; prices then fall back
            // to 2 decimals.
            val tradePrecision: Int? = coinConfigByName?.pricePrecision
            val content = "${item.instrument.toUpperCase()}/USDT ${mContext.getString(R.string.str_contract)}"
            itemView.findViewById<NumberTextView>(R.id.tvSymbol).setText(content)
            itemView.findViewById<TextView>(R.id.tvFollow).visibility = View.VISIBLE
            // Only the two liquidation states get a styled tag; any other state, including null,
            // hides it.
            if ("TRANSACTED" == item.state) {
                itemView.findViewById<TextView>(R.id.tvFollow).setText(R.string.liquidate_all)
                itemView.findViewById<TextView>(R.id.tvFollow)
                    .setBackgroundResource(R.drawable.bg_cor1_solid_d0a858)
                itemView.findViewById<TextView>(R.id.tvFollow)
                    .setTextColor(mContext.getColor(R.color.white))
            } else if ("PART_TRANSACTED" == item.state) {
                itemView.findViewById<TextView>(R.id.tvFollow).setText(R.string.part_liquidation)
                itemView.findViewById<TextView>(R.id.tvFollow)
                    .setBackgroundResource(R.drawable.bg_cor3_stroke_d0a858)
                itemView.findViewById<TextView>(R.id.tvFollow)
                    .setTextColor(mContext.getColor(R.color.D0A858))
            } else {
                // Hidden here; it is made visible again before the branches, so a recycled row
                // shows it when rebound to a liquidated state.
                itemView.findViewById<TextView>(R.id.tvFollow).hide()
            }
            // The last two format arguments are empty strings, so only the leverage value fills
            // leverage_unit.
            itemView.findViewById<NumberTextView>(R.id.tvLeverage).text =
                String.format(
                    getString(R.string.leverage_unit),
                    item.leverage,
                    "",
                    ""
                )
            refreshLabel(itemView.findViewById(R.id.tvLabel), item)
            // Realised profit is price change times size, sign-flipped for anything not "long".
            // Example: open 100, close 110, size 2 gives 20 for long and -20 for short.
            val orderProfit = (item.closePrice - item.openPrice) * item.baseSize *(if (item.direction == "long") 1 else -1)
            // Zero profit takes the else branch, so it shows without a plus sign and in the fall
            // colour.
            if (orderProfit > 0) {
                itemView.findViewById<NumberTextView>(R.id.tvProfit)
                    .setText("+${CalculateUtil.instance.formatAmount(orderProfit)}")
                itemView.findViewById<NumberTextView>(R.id.tvProfit).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        ColorStyleUtils.getRiseColor()
                    )
                )
                // Percentage is profit over entry notional divided by leverage: with 20 profit,
                // size 2, open 100 and leverage 10, it is 20 / 20 * 100 = 100%.
                itemView.findViewById<NumberTextView>(R.id.tvFloatProfit).text =
                    "${getString(R.string.gross_pnl)}+${CalculateUtil.instance.formatAmount((orderProfit / (item.baseSize * item.openPrice / item.leverage) * 100))}%"
                itemView.findViewById<NumberTextView>(R.id.tvFloatProfit).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        ColorStyleUtils.getRiseColor()
                    )
                )
            } else {
                itemView.findViewById<NumberTextView>(R.id.tvProfit)
                    .setText(CalculateUtil.instance.formatAmount(orderProfit))
                itemView.findViewById<NumberTextView>(R.id.tvProfit).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        ColorStyleUtils.getFallColor()
                    )
                )
                // Negative values carry their own minus sign from formatAmount's input, so no sign
                // is prepended here.
                itemView.findViewById<NumberTextView>(R.id.tvFloatProfit).text =
                    "${getString(R.string.gross_pnl)}${CalculateUtil.instance.formatAmount((orderProfit / (item.baseSize * item.openPrice / item.leverage) * 100))}%"
                itemView.findViewById<NumberTextView>(R.id.tvFloatProfit).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        ColorStyleUtils.getFallColor()
                    )
                )
            }
            // Margin is always shown at 2 decimals, unlike the prices, which follow the coin's
            // precision.
            itemView.findViewById<NumberTextView>(R.id.tvMarginValue)
                .setText(NumberUtils.formatScale(item.margin, 2).toString())
            itemView.findViewById<NumberTextView>(R.id.tvOpenValue)
                .setText(NumberUtils.formatScale(item.openPrice, tradePrecision ?: 2).toString())
            itemView.findViewById<NumberTextView>(R.id.tvMarkPriceValue)
                .setText(NumberUtils.formatScale(item.closePrice, tradePrecision ?: 2).toString())
            itemView.findViewById<NumberTextView>(R.id.tvPositionValue)
                .setText(item.currentPiece.toString())
            // Fee keeps 8 decimals before thousands grouping.
            itemView.findViewById<NumberTextView>(R.id.tvFeeValue)
                .setText(NumberUtils.formatThousands(NumberUtils.formatScale(item.fee, 8)))
            itemView.findViewById<NumberTextView>(R.id.tvLiquidationTypeValue)
                .setText(getCloseType(item.liquidateBy))
            // Any isShare value other than 0 shows the share button.
            if (item.isShare == 0) {
                itemView.findViewById<TextView>(R.id.tvShare).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tvShare).visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.tvTime).text = DateUtils.formatDate(item.updatedDate)
            // Registers both ids so taps reach onItemChildClick instead of being consumed by the
            // row.
            addOnClickListener(io.bilian.contract.bitafx.R.id.tvShare)
            addOnClickListener(R.id.layout)
        }
    }

    /**
     * Maps the server's close reason to text. "bossCancel" and "adlClose" share one label, and any
     * unlisted value gives an empty label.
     */
    private fun getCloseType(item: String): String {
        return when (item) {
            "stopProfit" -> {
                getString(R.string.stop_profit)
            }

            "stopLoss" -> {
                getString(R.string.stop_loss)
            }

            "cancel" -> {
                getString(R.string.manual_cancle)
            }

            "sysCancel" -> {
                getString(R.string.sys_cancle)
            }

            "bossCancel", "adlClose" -> {
                getString(R.string.manager_close)
            }

            "coerceClose" -> {
                getString(R.string.coerce_close)
            }

            "manual" -> {
                getString(R.string.manual_close)
            }

            "overCancel" -> {
                getString(R.string.over_cancle)
            }

            else -> ""
        }
    }

    /**
     * Picks one of four labels from direction and position mode. Any direction other than "long"
     * counts as the opposite side, and the background depends only on direction.
     */
    private fun refreshLabel(
        view: TextView,
        item: LorravanUserUsableBalances.UserPositionsBean
    ) {
        if (TextUtils.equals(item.direction, "long")) {
            if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                view.text = getString(R.string.order_status1)
            } else {
                view.text = getString(R.string.order_status3)
            }

            view.setBackgroundResource(ColorStyleUtils.getOrderBackground())
        } else {
            if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                view.text = getString(R.string.order_status2)
            } else {
                view.text = getString(R.string.order_status4)
            }

            view.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
        }
    }

    /**
     * Runs after the base setup so the adapter exists before the click listener is attached.
     */
    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(
                this,
                adapter,
                view,
                position
            )
        }
        // No further pages exist because loadPage fetches nothing and loadFirstPage returns the
        // full list.
        hasMore = false
    }

    /**
     * The presenter is bound to this fragment before it is returned, so it can report results and
     * control the refresh indicator.
     */
    override fun createPresenter(): HistoryPositionPresenter {
        return HistoryPositionPresenter().apply {
            attachView(this@HistoryPositionFragment)
            refreshLayout = this@HistoryPositionFragment.refreshLayout
        }
    }

    override fun filterSupports(contractFilterFragment: ContractFilterFragment?) {
        // Tells the filter screen which page configuration to use for this list.
        contractFilterFragment?.applyPage(2)
    }

    /**
     * Resets the page counter so the state stays consistent with a fresh, complete load.
     */
    override fun loadFirstPage() {
        pageIndex = 1
        // Passes the current filter values; note that the end bound is given before the start
        // bound.
        presenter.getHistoryPositionData(contract, posType, end, start)
    }

    override fun loadPage(page: Int) {
        // 历史委托和历史仓位加载全量数据，不需要加载下一页
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
