/*
 * Binds one contract bill to a list row. It shows the pair name, the time, the signed size
 * coloured by direction, the type, an optional audit status and the balance after the change.
 */
package io.lorravan.contract.ui.fragment.asset

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.ContractBillBean
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.util.AmountFormatter
import io.lorravan.contract.util.ColorStyleUtils
import java.util.Locale

class ContractBillsAdapter(data: List<ContractBillBean>?) : BaseQuickAdapter<ContractBillBean, BaseViewHolder>(R.layout.layout_item_contract_bill, data) {

    override fun convert(helper: BaseViewHolder, item: ContractBillBean) {
        // An empty instrument shows only "USDT". Otherwise "btc" becomes "BTC/USDT".
        if (TextUtils.isEmpty(item.instrument)) {
            helper.setText(R.id.viewContractName, "USDT")
        } else {
            helper.setText(R.id.viewContractName, item.instrument.uppercase(Locale.getDefault()) + "/USDT")
        }
        helper.setText(R.id.viewTime, DateUtils.formatDate(item.createdDate))
        helper.setText(R.id.viewSize, NumberUtils.format(AmountFormatter.format(item.size, 4, AmountFormatter.FormatMode.NotFillZeroNoComma)))
        helper.setText(R.id.viewType, item.type)
        // The audit status view is shown only when the status is non-empty and is gone otherwise.
        helper.setGone(R.id.auditStatus, !TextUtils.isEmpty(item.auditStatus))
        helper.setText(R.id.auditStatus, item.auditStatus)
        // The balance shows "--" only when it is exactly 0.0 and an audit status is present.
        // Otherwise it is truncated to 4 decimals.
        helper.setText(R.id.viewBalance, if (item.postBalance == 0.0 && !TextUtils.isEmpty(item.auditStatus)) "--" else NumberUtils.format(NumberUtils.truncate(item.postBalance, 4)))
        // Zero counts as a rise, so only negative sizes get the fall colour.
        if (item.size >= 0) {
            helper.setTextColor(R.id.viewSize, ContextCompat.getColor(mContext, ColorStyleUtils.getRiseColor()))
        } else {
            helper.setTextColor(R.id.viewSize, ContextCompat.getColor(mContext, ColorStyleUtils.getFallColor()))
        }
    }

}
