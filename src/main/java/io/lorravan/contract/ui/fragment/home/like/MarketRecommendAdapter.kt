/*
 * Binds each symbol string to a row that shows the symbol paired with USDT and a selected or
 * unchecked icon. The icon depends on whether batchList contains the symbol. A row click goes to
 * the adapter's item click listener with the holder's current position.
 */
package io.lorravan.contract.ui.fragment.home.like

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.lorravan.contract.R

class MarketRecommendAdapter(val batchList: List<String>, val showScene: String) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_like_market
) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        item ?: return
        val tvSymbol = helper.getView<TextView>(io.bilian.contract.bitafx.R.id.tvSymbol)
        // For example, "BTC" is shown as "BTC/USDT".
        tvSymbol?.text = item + "/USDT"

        helper.setImageResource(
            R.id.ivSelect,
            if (batchList.contains(item)) R.drawable.ic_round_selected else R.mipmap.collect_unchecked
        )
        helper.itemView.setOnClickListener { onItemClickListener?.onItemClick(this, helper.itemView, helper.adapterPosition) }
    }
}
