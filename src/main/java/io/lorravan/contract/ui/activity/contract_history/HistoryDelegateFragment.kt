/*
 * Shows a paged list of historical contract orders and draws each row from a UserPositionsBean.
 * Page requests go to HistoryDelegatePresenter with the inherited filter fields contract, type,
 * end, start and showCancel plus a page number. convertItem decides per row whether the order
 * counts as filled, then sets enabled states, arrows, background, texts and the direction/side
 * label. Tapping a row opens the detail screen with the order id and position type.
 */
package io.lorravan.contract.ui.activity.contract_history

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_history.history_presenter.HistoryDelegatePresenter
import io.lorravan.contract.ui.utils.FragmentLauncher
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.widget.NumberTextView

@TypeLabel(value = "合于历史-历史委托")
class HistoryDelegateFragment : ContractHistoryPageFragment<HistoryDelegatePresenter>() {

    /**
     * Resets the shared pageIndex to 1 before asking for data, so a fresh load always starts from
     * the first page. The arguments go in the order contract, type, end, start, showCancel, page.
     */
    override fun loadFirstPage() {
        pageIndex = 1
        presenter?.getHistoryDelegateData(contract, type, end, start, showCancel, pageIndex)
    }

    /**
     * Requests the given page but leaves pageIndex as it is.
     */
    override fun loadPage(page: Int) {
        presenter?.getHistoryDelegateData(contract, type, end, start, showCancel, page)
    }

    /**
     * Before it is returned, the presenter gets this fragment as its view and the fragment's
     * refreshLayout.
     */
    override fun createPresenter(): HistoryDelegatePresenter {
        return HistoryDelegatePresenter().also {
            it.attachView(this)
            it.refreshLayout = refreshLayout
        }
    }

    /**
     * A null holder or item leaves the row as it is. canArrow is true only for TRANSACTED and
     * PART_TRANSACTED. CANCELED shows the cancel string, and any other state shows the raw state
     * text with canArrow false.
     */
    override fun convertItem(helper: BaseViewHolder?, item: LorravanUserUsableBalances.UserPositionsBean?) {
        if (item == null) return
        if (helper == null) return
        val dealState: String
        val state = item.state
        var canArrow = false
        when (state) {
            "CANCELED" -> {
                dealState = getString(R.string.otc_order_cancel)
                canArrow = false
            }

            "TRANSACTED" -> {
                canArrow = true
                dealState = getString(R.string.chengjall)
            }

            "PART_TRANSACTED" -> {
                canArrow = true
                dealState = getString(R.string.bufencj)
            }

            else -> {
                dealState = item.state
            }
        }
        val view = helper.itemView
        // Every text view's enabled flag follows canArrow, so unfilled rows get the layout's
        // disabled look.
        view.findViewById<NumberTextView>(R.id.tvNumberValue).isEnabled = canArrow
        view.findViewById<NumberTextView>(R.id.tvPriceValue).isEnabled = canArrow
        view.findViewById<NumberTextView>(R.id.tvDealPrice).isEnabled = canArrow
        view.findViewById<NumberTextView>(R.id.tvTime).isEnabled = canArrow
        view.findViewById<NumberTextView>(R.id.tvSymbol).isEnabled = canArrow
        view.findViewById<TextView>(R.id.tvDealState).isEnabled = canArrow
        view.findViewById<NumberTextView>(R.id.tvCondition).isEnabled = canArrow
        // Filled rows show the condition line only for positionType "planTrigger". Unfilled rows
        // hide it only for "plan". For example, a CANCELED planTrigger row shows the condition,
        // and a TRANSACTED plan row hides it.
        if (canArrow) {
            view.findViewById<ImageView>(R.id.arrowAble).show()
            view.findViewById<ImageView>(R.id.arrowUnable).hide()
            if ("planTrigger".equals(item.positionType, ignoreCase = true)) {
                view.findViewById<NumberTextView>(R.id.textView4).show()
                //最新价调用
                view.findViewById<NumberTextView>(R.id.tvCondition).show()
            } else {
                view.findViewById<NumberTextView>(R.id.textView4).hide()
                view.findViewById<NumberTextView>(R.id.tvCondition).hide()
            }
            view.setBackgroundResource(R.color.main_bg)
        } else {
            view.findViewById<ImageView>(R.id.arrowAble).hide()
            view.findViewById<ImageView>(R.id.arrowUnable).show()
            if ("plan".equals(item.positionType, ignoreCase = true)) {
                view.findViewById<NumberTextView>(R.id.textView4).hide()
                view.findViewById<NumberTextView>(R.id.tvCondition).hide()
            } else {
                view.findViewById<NumberTextView>(R.id.textView4).show()
                view.findViewById<NumberTextView>(R.id.tvCondition).show()
            }
            view.setBackgroundResource(R.color.daynightF7F7F7)
        }
        // The coin config lookup uses the lowercased instrument. If no config is found, prices use
        // 2 decimals.
        val config = CommonDataHelper.getCoinConfigByName(item.instrument.toLowerCase())
        val pricePrecision =  config?.pricePrecision ?: 2
        // For example, instrument "btc" becomes "BTC/USDT " followed by the contract string.
        view.findViewById<NumberTextView>(R.id.tvSymbol).text =
            "${item.instrument.toUpperCase()}/USDT ${mContext.getString(R.string.str_contract)}"
        // Leverage fills the format's first argument, and two empty strings fill the remaining
        // placeholders.
        view.findViewById<NumberTextView>(R.id.tvLeverage).text = String.format(
            getString(R.string.leverage_unit),
            item.leverage, "", ""
        )
        view.findViewById<TextView>(R.id.tvDealState).text = dealState
        view.findViewById<NumberTextView>(R.id.tvNumberValue).text = item.quantity.toString()
        // A null executionPrice or donePrice shows "--" instead of a number.
        view.findViewById<NumberTextView>(R.id.tvPriceValue).text =
            item.executionPrice?.let { NumberUtils.formatNumber(it.toDouble()) } ?: "--"
        view.findViewById<NumberTextView>(R.id.tvDealPrice).text =
            item.donePrice?.let { NumberUtils.formatNumber(it.toDouble()) } ?: "--"
        view.findViewById<NumberTextView>(R.id.tvTime).text =
            DateUtils.formatTime(item.createdTime.toLong())
        // The condition text is written for every unfilled row and for filled planTrigger rows.
        // Filled rows of any other type keep the hidden condition view untouched.
        if (canArrow && !"planTrigger".equals(item.positionType, ignoreCase = true)) {

        } else {
            //最新价调用
            view.findViewById<NumberTextView>(R.id.tvCondition).text =
                "${getString(R.string.last_price)}${getSymbol(item)}${
                    NumberUtils.formatWithPrecision(
                        item.triggerPrice, pricePrecision
                    )
                }"
        }
        // The label's text and background depend on direction, side and position mode; see
        // refreshLabel.
        val labelTv = view.findViewById<TextView>(R.id.tvLabel)
        refreshLabel(labelTv, item)
        // Every row is clickable, whatever its state.
        view.setOnClickListener {
            openDelegateDetail(this, item, it)
        }
    }

    /**
     * Passes orderId and positionType as intent extras and launches the "DelegateDetail" screen
     * through FragmentLauncher, using the fragment's mContext.
     */
    private fun openDelegateDetail(
        fragment: HistoryDelegateFragment,
        item: LorravanUserUsableBalances.UserPositionsBean,
        clickedView: View,
    ) {
        val intent = Intent()
        intent.putExtra("orderId", item.id)
        intent.putExtra("positionType", item.positionType)
        FragmentLauncher(fragment.mContext, "DelegateDetail").setIntent(intent).start()
    }

    /**
     * Picks one of eight strings from three tests: direction equal to "long" or not, side equal to
     * "BUY" or not, and positionModel equal to WHOLE_WAREHOUSE or not. long+BUY and
     * non-long+non-BUY get the order background, while the mixed cases get the market item
     * background. For example, "short", "SELL", whole warehouse gives order_status8 on the order
     * background.
     */
    private fun refreshLabel(
        tv: TextView,
        contractPositionEntity: LorravanUserUsableBalances.UserPositionsBean
    ) {
        if (TextUtils.equals(contractPositionEntity.direction, "long")) {
            if (TextUtils.equals(contractPositionEntity.side, "BUY")) {
                //如果仓位模式为全仓
                if (contractPositionEntity.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                    tv.text = getString(R.string.order_status1)
                } else {
                    tv.text = getString(R.string.order_status3)
                }
                tv.setBackgroundResource(ColorStyleUtils.getOrderBackground())
            } else {
                if (contractPositionEntity.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                    tv.text = getString(R.string.order_status7)
                } else {
                    tv.text = getString(R.string.order_status5)
                }
                tv.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
            }
        } else {
            if (TextUtils.equals(contractPositionEntity.side, "BUY")) {
                if (contractPositionEntity.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                    tv.text = getString(R.string.order_status2)
                } else {
                    tv.text = getString(R.string.order_status4)
                }
                tv.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
            } else {
                if (contractPositionEntity.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                    tv.text = getString(R.string.order_status8)
                } else {
                    tv.text = getString(R.string.order_status6)
                }
                tv.setBackgroundResource(ColorStyleUtils.getOrderBackground())
            }
        }
    }

    /**
     * When orderPrice is at or above triggerPrice the symbol is "≤", otherwise "≥". For example,
     * order 100 and trigger 90 gives "≤", and order 80 and trigger 90 gives "≥".
     */
    private fun getSymbol(item: LorravanUserUsableBalances.UserPositionsBean): String {
        return if (item.orderPrice >= item.triggerPrice) {
            "≤"
        } else {
            "≥"
        }
    }

    /**
     * An attached filter fragment is told to apply page 1. A null filter fragment does nothing.
     */
    override fun onFilterFragmentAttached(filterFragment: ContractFilterFragment?) {
        filterFragment?.apply {
            applyPage(1)
        }
    }

    /**
     * Layout used for each history row, which must contain every view id looked up in convertItem.
     */
    override fun getItemLayoutId(): Int {
        return R.layout.item_contract_history_delegate
    }

}
