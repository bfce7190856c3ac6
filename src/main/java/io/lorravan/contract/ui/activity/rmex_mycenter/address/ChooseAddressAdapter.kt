/*
 * Draws each address with its remark and keeps one selected data index, -1 for none; only the row
 * at that index shows iv_select.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter.address

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.AddressBean

/**
 * Saved addresses to pick one for a withdrawal; the picked row shows its check mark.
 */
class ChooseAddressAdapter(data: List<AddressBean>?) :
    BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_choose_address, data) {

    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Every row is rebound so the old mark disappears and the new one shows.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.setText(R.id.tv_remark, item.remark)
        helper.setText(R.id.tv_address, item.address)
        // adapterPosition counts header rows, so they are subtracted to get the data index; with
        // one header, the third address sits at 3 and matches selectedPosition 2.
        helper.setVisible(R.id.iv_select, helper.adapterPosition - headerLayoutCount == selectedPosition)
    }
}
