/*
 * Binds each history record to a row with two text fields: tv_coin_name from currencyName and
 * tv_trade_no from tradeNo. No other field of the bean appears in the row, and row clicks are left
 * to the screen's listeners.
 */
package io.lorravan.contract.ui.activity.rmex_assets.history

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.WithdrawHistoryBean

/**
 * One row per deposit or withdrawal: its currency and trade number; a tap opens the detail.
 */
class WithdrawHistoryAdapter(data: MutableList<WithdrawHistoryBean>?) :
    BaseQuickAdapter<WithdrawHistoryBean, BaseViewHolder>(R.layout.item_withdraw_history, data) {

    override fun convert(helper: BaseViewHolder, item: WithdrawHistoryBean) {
        helper.setText(R.id.tv_coin_name, item.currencyName)
        helper.setText(R.id.tv_trade_no, item.tradeNo)
    }
}
