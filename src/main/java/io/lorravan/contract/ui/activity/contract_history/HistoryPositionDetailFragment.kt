/*
 * Shows the closed-position records of one order as a list, filled page by page through
 * HistoryPositionDetailPresenter. initViewsAndEvents reads the order id from the fragment
 * arguments, or finishes the host activity if it is missing or zero. loadFirstPage and loadPage
 * send that id and the current page number to the presenter. convertItem then binds each returned
 * UserPositionsBean: symbol, fill state, leverage, a locally computed profit, prices, fee, close
 * type, and take-profit/stop-loss panels. Each row's expanded state is stored in the bean's open
 * field, so a rebind redraws the row as the user left it.
 */
package io.lorravan.contract.ui.activity.contract_history

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseListFragment
import io.lorravan.contract.base.PresenterListView
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.http.beans.PageResult
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ext.hide
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_history.history_presenter.HistoryPositionDetailPresenter
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.widget.NumberTextView

/**
 * 历史仓位详情
 *
 */

@TypeLabel("合于历史-历史仓位详情")
class HistoryPositionDetailFragment : BaseListFragment<LorravanUserUsableBalances.UserPositionsBean, HistoryPositionDetailPresenter>(),
    PresenterListView<LorravanUserUsableBalances.UserPositionsBean> {


    /**
     * Set from the "orderId" argument in initViewsAndEvents and sent as a string on every page
     * request. The value 0 is treated as absent.
     */
    var orderId: Long = 0

    /**
     * Maps a liquidateBy code to a display string. Both "adlClose" and "bossCancel" map to
     * manager_close, and any unknown code gives an empty string, so the close-type cell is blank
     * rather than failing.
     */
    private fun getCloseType(type: String) = when (type) {
        "manual" -> getString(R.string.manual_close)
        "stopProfit" -> getString(R.string.stop_profit)
        "stopLoss" -> getString(R.string.stop_loss)
        "coerceClose" -> getString(R.string.coerce_close)
        "adlClose" -> getString(R.string.manager_close)
        "cancel" -> getString(R.string.manual_cancle)
        "overCancel" -> getString(R.string.over_cancle)
        "sysCancel" -> getString(R.string.sys_cancle)
        "bossCancel" -> getString(R.string.manager_close)
        else -> ""
    }


    /**
     * Draws a vertical-list divider using the st_divider_5 drawable. setDrawable needs a non-null
     * drawable, which is why the lookup result is force-unwrapped.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        val itemDecoration: RecyclerView.ItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = mContext.getDrawable(R.drawable.st_divider_5)
        (itemDecoration as DividerItemDecoration).setDrawable(drawable!!)
        return itemDecoration
    }

    /**
     * Resets the counter so that a refresh always asks the presenter for page "1" of the current
     * order.
     */
    override fun loadFirstPage() {
        pageIndex = 1
        presenter.getHistoryDetail(orderId.toString(), pageIndex.toString())
    }

    /**
     * The page argument is ignored; the fragment's own counter advances instead. After
     * loadFirstPage, the first call requests "2", the next "3", and so on.
     */
    override fun loadPage(page: Int) {
        pageIndex++
        presenter.getHistoryDetail(orderId.toString(), pageIndex.toString())
    }

    /**
     * Hides the empty layout after the base class has shown the list, so it stays hidden even when
     * the list is empty.
     */
    override fun showList(list: MutableList<LorravanUserUsableBalances.UserPositionsBean>?) {
        super.showList(list)
        emptyLayout.hide()
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_contract_history_position_detail
    }

    /**
     * Both guards return before any list setup, so nothing is requested for an invalid order.
     */
    override fun initViewsAndEvents(rootView: View?) {
        if (arguments == null) {
            hostActivity()?.finish()
            return
        }
        orderId = arguments!!.getLong("orderId")
        if (orderId == 0L) {
            hostActivity()?.finish()
            return
        }
        // Called before super.initViewsAndEvents so that the adapter's header and empty-view
        // option is already in place when the base class sets up the list.
        adapter.setHeaderAndEmpty(true)
        super.initViewsAndEvents(rootView)
        titleController?.setTitle(getString(R.string.close_pos_detail_title))
        // Assigned after the base setup, so this value is the one left when initialisation
        // finishes.
        hasMore = false
    }


    /**
     * The presenter gets both this view and the refresh layout before it is returned, so its
     * requests can report back and control the refresh indicator from the first call.
     */
    override fun createPresenter(): HistoryPositionDetailPresenter {
        val presenter = HistoryPositionDetailPresenter()
        presenter.attachView(this)
        presenter.refreshLayout = this.refreshLayout
        return presenter
    }

    /**
     * Binds one record. Rows are reused, so every branch below writes each view it controls, both
     * to show it and to hide it.
     */
    override fun convertItem(helper: BaseViewHolder?, item: LorravanUserUsableBalances.UserPositionsBean?) {
        if (helper == null) return
        if (item == null) return
        val mCoinConfig = CommonDataHelper.getCoinConfigByName(item!!.instrument.toLowerCase())
        helper.itemView.findViewById<NumberTextView>(R.id.tvSymbol).text = item!!.instrument.toUpperCase() + "/USDT " + mContext.getString(R.string.str_contract)
        // State badge: "TRANSACTED" gives a solid badge with the full-liquidation text,
        // "PART_TRANSACTED" gives an outlined badge with the partial text, and any other state
        // hides the badge.
        if ("TRANSACTED" == item!!.state) {
            helper.itemView.findViewById<TextView>(R.id.tvFollow).setText(R.string.liquidate_all)
            helper.itemView.findViewById<TextView>(R.id.tvFollow).setBackgroundResource(R.drawable.bg_cor1_solid_d0a858)
            helper.itemView.findViewById<TextView>(R.id.tvFollow).setTextColor(mContext.getColor(R.color.white))
        } else if ("PART_TRANSACTED" == item!!.state) {
            helper.itemView.findViewById<TextView>(R.id.tvFollow).setText(R.string.part_liquidation)
            helper.itemView.findViewById<TextView>(R.id.tvFollow).setBackgroundResource(R.drawable.bg_cor3_stroke_d0a858)
            helper.itemView.findViewById<TextView>(R.id.tvFollow).setTextColor(mContext.getColor(R.color.D0A858))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvFollow).hide()
        }
        // The leverage_unit format gets the leverage plus two empty strings for its other
        // arguments.
        helper.itemView.findViewById<NumberTextView>(R.id.tvLeverage).text =
            String.format(getString(R.string.leverage_unit), item.leverage, "", "")
        val tvLabel = helper.itemView.findViewById<TextView>(R.id.tvLabel)
        refreshLabel(tvLabel, item)
        // Profit is the price difference times baseSize, with the sign flipped when direction is
        // not "long". For example, open 100, close 110 and baseSize 2 give 20 for a long position
        // and -20 for a short one.
        val profit: Double = (item.closePrice - item.openPrice) * item.baseSize * if (item.direction == "long") 1 else -1
        // A price precision of 0 or 1, or a missing coin config, is raised to 2 decimals; any
        // other precision is used as is. For example, 4 stays 4.
        val tradePrecision = if (mCoinConfig?.pricePrecision == 1 || mCoinConfig?.pricePrecision == 0) {
            2
        } else {
            mCoinConfig?.pricePrecision ?: 2
        }
        // Only a strictly positive profit gets a "+" prefix and the rise colour. Zero falls into
        // the else branch and is shown unsigned in the fall colour.
        if (profit > 0) {
            helper.itemView.findViewById<NumberTextView>(R.id.tvProfit).text = "+" + NumberUtils.formatNumber(profit, tradePrecision)
            helper.itemView.findViewById<NumberTextView>(R.id.tvProfit)
                .setTextColor(ContextCompat.getColor(helper.itemView.context, ColorStyleUtils.getRiseColor()))

            // The percentage is profit divided by the margin implied by baseSize times openPrice
            // over leverage. For example, profit 20, baseSize 2, open 100 and leverage 10 give 20
            // / 20 × 100 = 100%.
            helper.itemView.findViewById<NumberTextView>(R.id.tvFloatProfit).text =
                getString(R.string.gross_pnl) + "+" + NumberUtils.formatNumber((profit / (item.baseSize * item.openPrice / item.leverage) * 100), 2) + "%"
            helper.itemView.findViewById<NumberTextView>(R.id.tvFloatProfit)
                .setTextColor(ContextCompat.getColor(helper.itemView.context, ColorStyleUtils.getRiseColor()))
        } else {
            helper.itemView.findViewById<NumberTextView>(R.id.tvProfit).text =
                (NumberUtils.formatNumber(profit, tradePrecision)).toString()
            helper.itemView.findViewById<NumberTextView>(R.id.tvProfit)
                .setTextColor(ContextCompat.getColor(helper.itemView.context, ColorStyleUtils.getFallColor()))

            helper.itemView.findViewById<NumberTextView>(R.id.tvFloatProfit).text =
                getString(R.string.gross_pnl) + (NumberUtils.formatNumber((profit / (item.baseSize * item.openPrice / item.leverage) * 100), 2)).toString() + "%"
            helper.itemView.findViewById<NumberTextView>(R.id.tvFloatProfit)
                .setTextColor(ContextCompat.getColor(helper.itemView.context, ColorStyleUtils.getFallColor()))
        }
        // Margin and both prices use the coin's trade precision; the position size is shown as the
        // raw piece count.
        helper.itemView.findViewById<NumberTextView>(R.id.tvMarginValue).text = (NumberUtils.formatNumber(item.margin, tradePrecision)).toString()
        helper.itemView.findViewById<NumberTextView>(R.id.tvOpenValue).text = (NumberUtils.formatNumber(item.openPrice, tradePrecision)).toString()
        helper.itemView.findViewById<NumberTextView>(R.id.tvMarkPriceValue).text = (NumberUtils.formatNumber(item.closePrice, tradePrecision)).toString()
        helper.itemView.findViewById<NumberTextView>(R.id.tvPositionValue).text = item.currentPiece.toString()
        //手续费
        helper.itemView.findViewById<NumberTextView>(R.id.tvFeeValue).text = NumberUtils.stripTrailingZeros(NumberUtils.formatNumber(item.fee, 8))
        //平仓类型
        helper.itemView.findViewById<NumberTextView>(R.id.tvLiquidationTypeValue).text = getCloseType(item.liquidateBy)
        // The update time of the record, formatted by DateUtils.
        helper.itemView.findViewById<TextView>(R.id.tvTime).text = DateUtils.formatDateTime(item.updatedDate)
        // These three values are filled while binding the take-profit and stop-loss panels, then
        // read later by the shared trigger-price and trigger-time views and by the expand rule.
        // hasTpsl is also captured by the click listener.
        var hasTpsl = false
        var chufaPrice = 0.0
        var triggerDate = ""
        // A positive stopProfitPrice means a take-profit was set; otherwise its panel is removed.
        if (item.stopProfitPrice > 0.0) {
            hasTpsl = true
            helper.itemView.findViewById<LinearLayout>(R.id.layout_tp).visibility = View.VISIBLE
            // A non-empty trigger time marks the take-profit as triggered. Only then do its price
            // and time feed chufaPrice and triggerDate, and the count shows currentPiece.
            if (!TextUtils.isEmpty(item.stopProfitTriggerTime)) {
                helper.itemView.findViewById<TextView>(R.id.tv_tp_status).setBackgroundColor(mContext.getColor(R.color.D0A858))
                helper.itemView.findViewById<TextView>(R.id.tv_tp_status).setText(R.string.tpsl_triggered)
                chufaPrice = item.stopProfitPrice
                triggerDate = item.stopProfitTriggerTime
                helper.itemView.findViewById<TextView>(R.id.tv_tp_count).setText(item.currentPiece.toString())
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_tp_status).setBackgroundColor(mContext.getColor(R.color.daynightFF111111))
                helper.itemView.findViewById<TextView>(R.id.tv_tp_status).setText(R.string.tpsl_invalid)
                helper.itemView.findViewById<TextView>(R.id.tv_tp_count).text = "- -"
            }
            helper.itemView.findViewById<TextView>(R.id.tv_tp_chufa_price).text =
                (NumberUtils.formatNumber(item.stopProfitPrice, tradePrecision).toString() + "(" + getString(R.string.mark_str) + ")")
            // For a "LIMIT" trigger type the trigger price is shown; any other type shows the
            // market-order label.
            if (TextUtils.equals(item.stopProfitTriggerType, "LIMIT")) {
                helper.itemView.findViewById<TextView>(R.id.tv_tp_weito_price).setText(NumberUtils.formatNumber(item.stopProfitTriggerPrice, tradePrecision))
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_tp_weito_price).setText(R.string.ordertype_market)
            }
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.layout_tp).visibility = View.GONE
        }
        // Same logic for stop-loss. Because this block runs second, a triggered stop-loss
        // overwrites chufaPrice and triggerDate if both were triggered.
        if (item.stopLossPrice > 0.0) {
            hasTpsl = true
            helper.itemView.findViewById<LinearLayout>(R.id.layout_sl).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(item.stopLossTriggerTime)) {
                helper.itemView.findViewById<TextView>(R.id.tv_sl_status).setBackgroundColor(mContext.getColor(R.color.D0A858))
                helper.itemView.findViewById<TextView>(R.id.tv_sl_status).setText(R.string.tpsl_triggered)
                chufaPrice = item.stopLossPrice
                triggerDate = item.stopLossTriggerTime
                helper.itemView.findViewById<TextView>(R.id.tv_sl_count).text = item.currentPiece.toString()
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_sl_count).text = "- -"
                helper.itemView.findViewById<TextView>(R.id.tv_sl_status).setBackgroundColor(mContext.getColor(R.color.daynightFF111111))
                helper.itemView.findViewById<TextView>(R.id.tv_sl_status).setText(R.string.tpsl_invalid)
            }
            helper.itemView.findViewById<TextView>(R.id.tv_sl_chufa_price).text =
                (NumberUtils.formatNumber(item.stopLossPrice, tradePrecision).toString() + "(" + getString(R.string.mark_str) + ")")
            if ("LIMIT" == item.stopLossTriggerType) {
                helper.itemView.findViewById<TextView>(R.id.tv_sl_weito_price).setText(NumberUtils.formatNumber(item.stopLossTriggerPrice, tradePrecision))
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_sl_weito_price).setText(R.string.ordertype_market)
            }
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.layout_sl).visibility = View.GONE
        }
        // With nothing triggered, chufaPrice stays 0.0 and the cell shows "- -".
        if (chufaPrice > 0.0) {
            helper.itemView.findViewById<TextView>(R.id.tv_chufa_price).text =
                (NumberUtils.formatNumber(chufaPrice, tradePrecision)).toString() + "(" + getString(R.string.mark_str) + ")"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_chufa_price).text = "- -"
        }
        // The trigger time is stored as a numeric string. It is parsed with parseDouble and the
        // same formatted value is written to all three time views.
        if (!TextUtils.isEmpty(triggerDate)) {
            helper.itemView.findViewById<TextView>(R.id.tv_tp_time).text =
                DateUtils.formatDateTime(NumberUtils.parseDouble(triggerDate))
            helper.itemView.findViewById<TextView>(R.id.tv_sl_time).text =
                DateUtils.formatDateTime(NumberUtils.parseDouble(triggerDate))
            helper.itemView.findViewById<TextView>(R.id.tv_chufa_time).text =
                DateUtils.formatDateTime(NumberUtils.parseDouble(triggerDate))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_tp_time).text = "- -"
            helper.itemView.findViewById<TextView>(R.id.tv_sl_time).text = "- -"
            helper.itemView.findViewById<TextView>(R.id.tv_chufa_time).text = "- -"
        }
        // Restores the saved expansion. When open is 0, both detail panels are collapsed.
        // Otherwise the panel is chosen by the same rule the click listener uses:
        // take-profit/stop-loss details for stopProfit, stopLoss, or coerceClose with a configured
        // take-profit or stop-loss; the empty panel for everything else.
        if (item.open == 0) {
            helper.itemView.findViewById<LinearLayout>(R.id.layout_more).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.layout_empty).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_down_1)
        } else {
            if (TextUtils.equals(item.liquidateBy, "stopProfit") ||
                TextUtils.equals(item.liquidateBy, "stopLoss") ||
                (TextUtils.equals(item.liquidateBy, "coerceClose") && hasTpsl)
            ) {
                helper.itemView.findViewById<LinearLayout>(R.id.layout_more).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.layout_empty).visibility = View.GONE
            } else {
                helper.itemView.findViewById<LinearLayout>(R.id.layout_more).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.layout_empty).visibility = View.VISIBLE
            }
            helper.itemView.findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_down_2)
        }
        // Toggles whichever panel the rule selects. Writing item.open lets the row come back in
        // the same state after it is recycled and rebound.
        helper.itemView.setOnClickListener {
            if (TextUtils.equals(item.liquidateBy, "stopProfit") ||
                TextUtils.equals(item.liquidateBy, "stopLoss") ||
                (TextUtils.equals(item.liquidateBy, "coerceClose") && hasTpsl)
            ) {
                if (helper.itemView.findViewById<LinearLayout>(R.id.layout_more).visibility == View.VISIBLE) {
                    helper.itemView.findViewById<LinearLayout>(R.id.layout_more).visibility = View.GONE
                    item.open = 0
                    helper.itemView.findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_down_1)
                } else {
                    helper.itemView.findViewById<LinearLayout>(R.id.layout_more).visibility = View.VISIBLE
                    item.open = 1
                    helper.itemView.findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_down_2)
                }
            } else {
                if (helper.itemView.findViewById<TextView>(R.id.layout_empty).visibility == View.VISIBLE) {
                    helper.itemView.findViewById<TextView>(R.id.layout_empty).visibility = View.GONE
                    item.open = 0
                    helper.itemView.findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_down_1)
                } else {
                    helper.itemView.findViewById<TextView>(R.id.layout_empty).visibility = View.VISIBLE
                    item.open = 1
                    helper.itemView.findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_down_2)
                }
            }
        }
    }

    /**
     * Long positions get the long-side background and order_status1 or order_status3. Any other
     * direction gets order_status2 or order_status4. In both cases the first string is used when
     * positionModel equals WHOLE_WAREHOUSE's requestValue.
     */
    private fun refreshLabel(labelText: TextView, item: LorravanUserUsableBalances.UserPositionsBean?) {
        if (TextUtils.equals(item?.direction, "long")) {
            if (item!!.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                labelText.setText(getString(R.string.order_status1))
            } else {
                labelText.setText(getString(R.string.order_status3))
            }
            labelText.setBackgroundResource(ColorStyleUtils.getOrderBackground())
        } else {
            if (item!!.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                labelText.setText(getString(R.string.order_status2))
            } else {
                labelText.setText(getString(R.string.order_status4))
            }
            labelText.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
        }
    }


    /**
     * As in showList, the empty layout is hidden after the base class handles each page result.
     */
    override fun onDataLoaded(data: PageResult<LorravanUserUsableBalances.UserPositionsBean>?) {
        super.onDataLoaded(data)
        emptyLayout.hide()
    }

}
