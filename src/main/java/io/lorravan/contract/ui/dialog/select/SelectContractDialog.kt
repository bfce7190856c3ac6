/*
 * Searchable contract filter that lists an "all" entry first, then one label per known symbol, all
 * as plain strings built during view setup.
 */
package io.lorravan.contract.ui.dialog.select

import android.view.View
import io.lorravan.contract.R
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.manager.CommonDataHelper

@TypeLabel("合约历史-合约筛选弹窗")
class SelectContractDialog : SelectDialogFragment<String>() {
	private fun createAllCoin(): String {
		return getString(R.string.contact_all)
	}
	
	override fun getAdapter(): SelectAdapter<String> {
		return StringSelectAdapter(context)
	}
	
	override fun searchAble(): Boolean {
		return true
	}
	
	override fun initViewAndEvents(view: View) {
		setTitle(getString(R.string.futures_filter))
		val all = arrayListOf<String>()
		all.add(createAllCoin())
		
		// Iterates a copy of the shared symbol list, so a coin named BTC becomes "BTC/USDT " plus
		// the contract label.
		val coin = ArrayList(CommonDataHelper.symbolList)
		val contract = getString(R.string.str_contract)
		coin.forEach { all.add("${it.name}/USDT $contract") }
		// Data and title are set before calling super here, whereas the other dialogs call super
		// first.
		setData(all)
		super.initViewAndEvents(view)
	}
	
	override fun onFilter(o: Any?, s: String): Boolean {
		return super.onFilter(o as String, s)
	}
}
