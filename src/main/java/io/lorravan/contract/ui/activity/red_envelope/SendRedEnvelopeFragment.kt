/*
 * Reuses the received-envelope list screen for envelopes the user sent, replacing the data source,
 * the row binding and the click target. Refresh and load-more both call loadSendRedEnvelopes with
 * the page to fetch. Each row puts receivedNumber/number into the tvState field in a fixed grey.
 */
package io.lorravan.contract.ui.activity.red_envelope

import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.redenvelope.RedEnvelopeBean
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils

class SendRedEnvelopeFragment : ReceivedRedEnvelopeFragment() {

    override fun getPos() = 1

    /**
     * Reloads curPage rather than a fixed first page.
     */
    override fun onRefresh() {
        mViewModel?.loadSendRedEnvelopes(curPage)
    }

    override fun onLoadMore(page: Int) {
        mViewModel?.loadSendRedEnvelopes(page)
    }

    override fun convert(holder: BaseViewHolder, item: RedEnvelopeBean) {
        holder.setText(R.id.tvAccount, item.subject)
        holder.setText(R.id.tvType, getRedType(item.type))
        // A null createdDate is shown as time 0 rather than left blank.
        holder.setText(R.id.tvDate, DateUtils.toTime(item.createdDate ?: 0L))
        holder.setText(
            io.bilian.contract.bitafx.R.id.tvAmount, NumberUtils.format(
                NumberUtils.scale(item.amount, 4)
            )
        )

        // Received over total, so 3 received of 10 gives "3/10".
        holder.setText(io.bilian.contract.bitafx.R.id.tvState, "${item.receivedNumber}/${item.number}")

        holder.setTextColor(
            io.bilian.contract.bitafx.R.id.tvState, requireContext().getColor(R.color.color_878999)
        )
    }

    override fun onItemClick(bean: RedEnvelopeBean?) {
        // A null bean or a null id returns early, so no details screen opens.
        RedEnvelopeDetailsActivity.start(requireContext(), bean?.id ?: return)
    }
}
