/*
 * Binds each CurrencyAmounts item to a list row: the currency name in upper case and three amounts
 * formatted to four places, or a fixed mask in all three amount fields while hiding is on. The
 * hide flag is shared by every row, so it is changed through setHideAssetAndNotifyChanged.
 */
package io.lorravan.contract.ui.fragment.asset

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.util.FontHelper
import java.util.Locale

class AssetContractAdapter(data: List<CurrencyAmounts>?) : BaseQuickAdapter<CurrencyAmounts, BaseViewHolder>(R.layout.layout_item_asset_contract, data) {

    // When set, the amounts are masked instead of shown
    private var hideAsset = false

    override fun convert(helper: BaseViewHolder, item: CurrencyAmounts) {
        // Upper-casing follows the device's default locale.
        val name = item.currency.uppercase(Locale.getDefault())
        helper.setText(R.id.nameView, name)
        if (hideAsset) {
            helper.setText(R.id.amountView, "*****")
            helper.setText(R.id.availableView, "*****")
            helper.setText(R.id.holdView, "*****")
        } else {
            helper.setText(R.id.availableView, NumberUtils.format(item.frozen, 4))
            helper.setText(R.id.amountView, NumberUtils.format(item.available, 4))
            helper.setText(R.id.holdView, NumberUtils.format(item.locked, 4))
        }
        // Fonts are set on every bind, in both masked and shown modes.
        FontHelper.setMediumFont(mContext, helper.getView<View>(R.id.holdView) as TextView)
        FontHelper.setMediumFont(mContext, helper.getView<View>(R.id.nameView) as TextView)
        FontHelper.setMediumFont(mContext, helper.getView<View>(R.id.amountView) as TextView)
        FontHelper.setMediumFont(mContext, helper.getView<View>(R.id.availableView) as TextView)
    }

    fun setHideAssetAndNotifyChanged(hide: Boolean) {
        hideAsset = hide
        // Every row is rebound because the flag applies to all rows at once.
        notifyDataSetChanged()
    }
}
