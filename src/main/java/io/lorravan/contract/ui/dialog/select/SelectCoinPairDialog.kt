/*
 * Searchable trading-pair picker over coin configs, where each row gets a fixed suffix and search
 * compares only the config name through the base filter.
 */
package io.lorravan.contract.ui.dialog.select

import android.view.View
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ext.getString

@TypeLabel("合约计算器-选择交易对弹窗")
class SelectCoinPairDialog : SelectDialogFragment<LorravanCoinsConfig>() {
	override fun getAdapter(): SelectAdapter<*> {
		val mContext = this@SelectCoinPairDialog.requireContext()
		// The adapter gets the suffix "/USDT " plus the localized contract label, built here with
		// requireContext, which throws if the dialog is not attached.
		return CoinSelectAdapter(mContext, "/USDT " + R.string.str_contract.getString(mContext))
	}
	
	override fun searchAble(): Boolean {
		return true
	}
	
	override fun initViewAndEvents(view: View) {
		super.initViewAndEvents(view)
		setTitle(getString(R.string.select_trade_pair))
	}
	
	override fun onFilter(o: Any?, s: String): Boolean {
		return super.onFilter((o as LorravanCoinsConfig).name, s)
	}
}
