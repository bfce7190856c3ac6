/*
 * Fills four columns from each record row: the currency code in upper case and the amount passed
 * through NumberUtils.format with 4. The transfer state is shown as received, and the creation
 * date goes through DateUtils.format with the pattern yyyy-MM-dd HH:mm:ss, which gives a
 * four-digit year and 24-hour time.
 */
package io.lorravan.contract.ui.activity.rmex_assets.record

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.AssetsRecordBean
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils

/**
 * One row per transfer record: currency, amount, state and creation time, in the columns of
 * view_assets_record_header.
 */
class AssetsRecordAdapter(data: List<AssetsRecordBean.RowsBean>?) :
    BaseQuickAdapter<AssetsRecordBean.RowsBean, BaseViewHolder>(R.layout.item_assets_record, data) {

    override fun convert(helper: BaseViewHolder, item: AssetsRecordBean.RowsBean) {
        helper.setText(R.id.tv_coin_name, item.currencyCode?.toUpperCase())
        helper.setText(R.id.tv_amount, NumberUtils.format(item.amount, 4))
        helper.setText(R.id.tv_status, item.transferState)
        helper.setText(R.id.tv_time, DateUtils.format(item.createdDate, "yyyy-MM-dd HH:mm:ss"))
    }
}
