/*
 * Binds each CurrencyAmounts to a row of layout_item_asset_bibi, showing the upper-cased currency
 * and two amounts at four decimals. When hiding is on, the amounts are masked instead, and
 * toggling hiding redraws every row.
 */
package io.lorravan.contract.ui.fragment.asset

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.util.FontHelper

class AssetBiBiAdapter(data: List<CurrencyAmounts>?) :
    BaseQuickAdapter<CurrencyAmounts, BaseViewHolder>(
        R.layout.layout_item_asset_bibi,
        data
    ) {
    /**
     * Read on every bind; change it through setHideAssetAndNotifyChanged so that visible rows are
     * rebound.
     */
    private var hideAsset = false
    override fun convert(helper: BaseViewHolder, item: CurrencyAmounts) {
        val currency = item.currency
            .toUpperCase()
        helper.setText(R.id.nameView, currency)
        // When hiding, both amount views get the mask and the real numbers are never written to
        // them.
        if (hideAsset) {
            helper.setText(R.id.amountView, "*****")
            helper.setText(R.id.availableView, "*****")
        } else {
            // availableView receives the frozen amount and amountView the available amount.
            helper.setText(R.id.availableView, NumberUtils.formatNumber(item.frozen, 4))
            helper.setText(R.id.amountView, NumberUtils.formatNumber(item.available, 4))
        }
        FontHelper.setMediumFont(mContext, helper.getView(R.id.nameView))
        FontHelper.setMediumFont(mContext, helper.getView(R.id.amountView))
        FontHelper.setMediumFont(mContext, helper.getView(R.id.availableView))
    }

    fun setHideAssetAndNotifyChanged(hide: Boolean) {
        hideAsset = hide
        // Rebinds all rows, because every row's text depends on the flag.
        notifyDataSetChanged()
    }
}
