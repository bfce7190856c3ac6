/*
 * Shows one past contract order: a header summarising the order and, below it, a list of its
 * individual fills. The fragment arguments supply orderId and positionType, which
 * initViewsAndEvents checks before it installs the header layout, and loadFirstPage hands both to
 * the presenter. showPosition, from DealDetailView, fills the header from the returned position
 * and passes the position's items to showList. Paging is off: hasMore is set false and loadPage
 * does nothing, so the list shows only what one response carries.
 */
package io.lorravan.contract.ui.activity.contract_history

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseListFragment
import io.lorravan.contract.common.bean.DealDetailBean
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.http.beans.PageResult
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ext.hide
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_history.detail.DealDetailView
import io.lorravan.contract.ui.activity.contract_history.history_presenter.HistoryDelegateDetailPresenter
import io.lorravan.contract.widget.NumberTextView
import kotlinx.android.synthetic.main.fragment_histroy_delegate_detail.*

@TypeLabel("\u5408\u4e8e\u5386\u53f2-\u5386\u53f2\u59d4\u6258\u8be6\u60c5")
class HistoryDelegateDetailFragment : BaseListFragment<DealDetailBean, HistoryDelegateDetailPresenter>(),
    DealDetailView {
    var orderId: Long = 0
    var positionType: String = ""

    override fun loadFirstPage() {
        presenter?.getHistoryDelegateDetail(orderId, positionType)
    }

    override fun showList(list: MutableList<DealDetailBean>?) {
        super.showList(list)
        emptyLayout.hide()
    }

    override fun initViewsAndEvents(view: View?) {
        // Missing arguments, a zero orderId or an empty positionType close the host activity and
        // return before any list setup runs.
        if (arguments == null) {
            hostActivity()?.finish()
            return
        }
        val bundle = arguments!!
        orderId = bundle.getLong("orderId")
        positionType = bundle.getString("positionType", "")
        if (orderId == 0L || positionType.isEmpty()) {
            hostActivity()?.finish()
            return
        }
        // Keeps the header showing even while the list shows its empty view.
        this.adapter.setHeaderAndEmpty(true)
        super.initViewsAndEvents(view)
        this.adapter.setHeaderView(
            View.inflate(
                view!!.context,
                R.layout.fragment_histroy_delegate_detail,
                null
            )
        )
        titleController?.setTitle(getString(R.string.order_detail))
        // Stops the base list from asking for more pages.
        hasMore = false
    }

    override fun createPresenter(): HistoryDelegateDetailPresenter {
        val presenter = HistoryDelegateDetailPresenter()
        presenter.attachView(this)
        presenter.refreshLayout = this.refreshLayout
        return presenter
    }

    override fun showPosition(bean: LorravanUserUsableBalances.UserPositionsBean) {
        val config = CommonDataHelper.getCoinConfigByName(bean.instrument.toLowerCase())
        // Uses two decimals when no coin config matches the lowercased instrument name.
        val coinPrecision = if (config == null) 2 else config.pricePrecision
        // Binds the order summary into the header container with selection turned off.
        ContractHistoryItemHolder(clHeader,bean).apply {
            selected = false
            bind()
        }
        // Hides both arrow views in this header.
        arrowAble.hide()
        arrowUnable.hide()
        tvDealAmont.text = bean.doneQuantity.toString()
        // Any price type other than LIMIT or MARKET shows blank text.
        tvDelegateType.text = when (bean.priceType) {
            "LIMIT" -> {
                getString(R.string.ordertype_limit)
            }

            "MARKET" -> {
                getString(R.string.ordertype_market)
            }

            else -> {
                ""
            }
        }

        // A null trigger value or done value shows "--" in place of a number.
        tvDelegateValue.text = bean.triggerValue?.let {
            NumberUtils.formatDecimal(it.toDouble(), coinPrecision)
        } ?: "--"

        tvDealValue.text = bean.doneValue?.let {
            NumberUtils.formatDecimal(it.toDouble(), coinPrecision)
        } ?: "--"

        // The fee is formatted to eight decimal places and then has its trailing zeros stripped.
        tvFee.text = NumberUtils.stripTrailingZeros(NumberUtils.formatDecimal(bean.fee.toDouble(), 8))

        // Falls back to the creation time when the order has no update time.
        val time = bean.updatedTime ?: bean.createdTime
        tvFinishTime.text = DateUtils.formatTime(time)

        // Shows "yes" only when the side is "sell", compared without regard to case.
        tvPosOnly.text = if ("sell".equals(bean.side, true)) {
            getString(R.string.yes)
        } else {
            getString(R.string.no)
        }

        // The position's items become the list rows.
        showList(bean.items)
    }

    override fun onDataLoaded(pageResult: PageResult<DealDetailBean>?) {
        super.onDataLoaded(pageResult)
        // Hides the empty layout after every load, as showList also does.
        emptyLayout.hide()
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_contract_history_delegate_detail
    }

    override fun convertItem(baseViewHolder: BaseViewHolder?, item: DealDetailBean?) {
        // Null holders or items leave the row unbound.
        if (baseViewHolder == null) return
        if (item == null) return
        val itemView: View = baseViewHolder.itemView

        itemView.findViewById<NumberTextView>(R.id.tvTime).text =
            DateUtils.formatDate(item.updateTime, "MM/dd HH:mm:ss")
        itemView.findViewById<NumberTextView>(R.id.tvPrice).text =
            item.donePrice?.let { NumberUtils.formatPrice(it.toDouble()) } ?: "--"
        itemView.findViewById<NumberTextView>(R.id.tvNumber).text =
            item.doneQuantity.toString()
    }

    // Left empty because the whole list comes from one response.
    override fun loadPage(page: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
