/*
 * Selection dialog for string choices that reuses SelectDialogFragment's setup, supplies
 * LegalCurrencyAdapter for the rows and inflates pop_bottom_legal_currency_select as its content.
 */
package io.lorravan.contract.ui.activity.cw_otc

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import io.lorravan.contract.R
import io.lorravan.contract.ui.dialog.select.SelectAdapter
import io.lorravan.contract.ui.dialog.select.SelectDialogFragment

class SelectLegalCurrencyDialog : SelectDialogFragment<String>() {
	override fun initViewAndEvents(view: View) {
		// super runs first so the base setup finishes before the cancel listener is attached;
		// requireView throws if no view exists yet.
		super.initViewAndEvents(view)
		requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
			dismiss()
		}
	}

	override fun getAdapter(): SelectAdapter<String> {
		return LegalCurrencyAdapter(requireContext())
	}

	override fun onCreateContentView(from: LayoutInflater): View {
		return from.inflate(R.layout.pop_bottom_legal_currency_select, null)
	}
}
