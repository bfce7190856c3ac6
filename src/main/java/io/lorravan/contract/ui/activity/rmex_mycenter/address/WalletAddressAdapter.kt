/*
 * Binds each saved address to its remark and address text and registers tv_delete as a child view.
 * Taps on tv_delete therefore reach the OnItemChildClickListener that the screen sets on this
 * adapter, not the row's item click.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter.address

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.AddressBean

/**
 * Saved addresses on the address management screen: remark and address, with a delete button
 * (tv_delete) handled through the child click listener.
 */
class WalletAddressAdapter(data: List<AddressBean>?) :
    BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_wallet_address, data) {

    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.setText(R.id.tv_remark, item.remark)
        helper.setText(R.id.tv_address, item.address)
        helper.addOnClickListener(R.id.tv_delete)
    }
}
