/*
 * Searchable currency picker: balance currency entries are shown by a currency adapter, and search
 * matches each entry's name through the base filter.
 */
package io.lorravan.contract.ui.dialog.select

import android.view.View
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserBalances

open class SelectCoinDialog : SelectDialogFragment<LorravanUserBalances.AccountsBean.CurrenciesBean>() {
	override fun getAdapter(): SelectAdapter<*> {
		return CurrencySelectAdapter(context)
	}
	
	override fun searchAble(): Boolean {
		return true
	}
	
	override fun initViewAndEvents(view: View) {
		super.initViewAndEvents(view)
		setTitle(R.string.select_coin)
	}
	
	override fun onFilter(o: Any?, s: String): Boolean {
		// Every list item must be a currency entry, or this cast throws.
		return super.onFilter((o as LorravanUserBalances.AccountsBean.CurrenciesBean).name, s)
	}
}
