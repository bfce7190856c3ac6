/*
 * Shows one page of the contract history: the user's deal records. Page requests go through
 * DealRecordPresenter with the fragment's contract and time range, and the base page fragment
 * feeds each returned record to convertItem. convertItem binds the symbol, side label, order id,
 * time, fee, turnover, price and quantity. filterSupports tells the filter panel which page
 * configuration to use.
 */
package io.lorravan.contract.ui.activity.contract_history

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_history.history_presenter.DealRecordPresenter
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.widget.NumberTextView

@TypeLabel("合于历史-成交记录")
class DealRecordFragment : ContractHistoryPageFragment<DealRecordPresenter>() {

    /**
     * Resets pageIndex to 1 and requests the first page directly; loadPage requests whatever page
     * number the caller passes.
     */
    override fun loadFirstPage() {
        pageIndex = 1
        // The time range is passed as end and then start, in the same order in both load methods.
        presenter?.getDealRecordData(contract, end, start, 1)
    }

    override fun loadPage(pageNo: Int) {
        presenter?.getDealRecordData(contract, end, start, pageNo)
    }

    /**
     * refreshLayout is handed over before attachView, so the presenter has the layout as soon as
     * it is attached.
     */
    override fun createPresenter(): DealRecordPresenter {
        return DealRecordPresenter().apply {
            refreshLayout = this@DealRecordFragment.refreshLayout
            attachView(this@DealRecordFragment)
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_contract_history_deal_record
    }

    override fun convertItem(
        holder: BaseViewHolder?,
        bean: LorravanUserUsableBalances.UserPositionsBean?
    ) {

        // A null holder or bean leaves the row as it was.
        if (holder == null) {
            return
        }

        if (bean == null) {
            return
        }

        val symbol = bean.instrument
        val coinConfig = CommonDataHelper.getCoinConfigByName(symbol.lowercase())
        // Falls back to 2 decimals when the instrument has no coin config.
        val pricePrecision = coinConfig?.pricePrecision ?: 2

        val itemView = holder.itemView
        itemView.findViewById<NumberTextView>(R.id.tvSymbol)
            .setText(symbol.uppercase() + "/USDT")
        val tvLabel = itemView.findViewById<TextView>(R.id.tvLabel)
        refreshLabel(tvLabel, bean)

        itemView.findViewById<NumberTextView>(R.id.tvOrderIdValue)
            .setText(bean.orderId.toString())


        itemView.findViewById<NumberTextView>(R.id.tvTime)
            .setText(DateUtils.formatDateTime(bean.updatedDate))

        // The fee is rounded down to a fixed 8 decimals rather than the coin's precision, then
        // passed through trimTrailingZeros.
        itemView.findViewById<NumberTextView>(R.id.tvFeeValue).setText(
            NumberUtils.trimTrailingZeros(NumberUtils.roundDown(bean.fee, 8))
        )
        // turnoverVolume is converted to Double and rounded with the price precision.
        itemView.findViewById<NumberTextView>(R.id.tvDealAmountValue)
            .setText(NumberUtils.roundDown(bean.turnoverVolume.toDouble(), pricePrecision))

        itemView.findViewById<NumberTextView>(R.id.tvPriceValue)
            .setText(NumberUtils.roundDown(bean.openPrice, pricePrecision).toString())

        itemView.findViewById<NumberTextView>(R.id.tvNumberValue)
            .setText(bean.currentPiece.toString())


    }

    /**
     * The side text depends on both direction and status. short+open shows sell, short with any
     * other status shows buy, any non-short+open shows buy, and any non-short with another status
     * shows sell. Sell always uses the market-item background and buy always uses the order
     * background; for example, "long" with a status other than "open" shows sell.
     */
    private fun refreshLabel(labelView: TextView, bean: LorravanUserUsableBalances.UserPositionsBean) {
        if (TextUtils.equals(bean.direction, "short")) {
            //空
            if (TextUtils.equals(bean.status, "open")) {
                labelView.text = getString(R.string.contract_history_sell)
                labelView.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
            } else {
                labelView.text = getString(R.string.contract_history_buy)
                labelView.setBackgroundResource(ColorStyleUtils.getOrderBackground())
            }
        } else {
            //多
            if (TextUtils.equals(bean.status, "open")) {
                labelView.text = getString(R.string.contract_history_buy)
                labelView.setBackgroundResource(ColorStyleUtils.getOrderBackground())
            } else {
                labelView.text = getString(R.string.contract_history_sell)
                labelView.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
            }

        }
    }

    override fun filterSupports(filter: ContractFilterFragment?) {
        // A null filter is skipped; otherwise page value 3 is applied to it.
        filter?.applyPage(3)
    }
}
