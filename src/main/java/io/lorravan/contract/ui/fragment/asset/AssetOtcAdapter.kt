/*
 * Binds each CurrencyAmounts row into layout_item_asset_otc, showing the uppercased currency and
 * three amounts at four decimals, or masking them with asterisks when hiding is on. The hide flag
 * is the state shared between methods: convert reads it, and setHideAssetAndNotifyChanged changes
 * it and rebinds the whole list.
 */
package io.lorravan.contract.ui.fragment.asset

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.util.FontHelper

class AssetOtcAdapter(data: List<CurrencyAmounts>?) :
    BaseQuickAdapter<CurrencyAmounts, BaseViewHolder>(R.layout.layout_item_asset_otc, data) {

    /**
     * Starts false, so amounts show until setHideAssetAndNotifyChanged(true) is called.
     */
    private var hideAsset = false

    override fun convert(helper: BaseViewHolder, item: CurrencyAmounts) {
        val currency = item.currency

        helper.setText(R.id.nameView, currency.toUpperCase())

        if (hideAsset) {
            helper.setText(R.id.amountView, "*****")
            helper.setText(R.id.availableView, "*****")
            helper.setText(R.id.frozenView, "*****")
        } else {
            helper.setText(R.id.availableView, NumberUtils.format(item.frozen, 4))

            helper.setText(R.id.amountView, NumberUtils.format(item.available, 4))

            helper.setText(R.id.frozenView, NumberUtils.format(item.locked, 4))
        }
        // Fonts are set on every bind, masked or not, so each row gets the medium font on all four
        // views.
        FontHelper.setMediumFont(mContext, helper.getView(R.id.nameView))
        FontHelper.setMediumFont(mContext, helper.getView(R.id.amountView))
        FontHelper.setMediumFont(mContext, helper.getView(R.id.availableView))
        FontHelper.setMediumFont(mContext, helper.getView(R.id.frozenView))
    }

    /**
     * The flag must be set before notifyDataSetChanged, because convert reads it during the rebind
     * that follows.
     */
    fun setHideAssetAndNotifyChanged(hide: Boolean) {
        hideAsset = hide
        notifyDataSetChanged()
    }
}
