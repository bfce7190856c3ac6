/*
 * Adapter for a list of plain string choices, created with Gravity.CENTER, that writes each item's
 * text into the row's tv_name TextView.
 */
package io.lorravan.contract.ui.activity.cw_otc

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import io.lorravan.contract.R
import io.lorravan.contract.ui.dialog.select.SelectAdapter

class LegalCurrencyAdapter(context: Context?) :
	SelectAdapter<String>(context, Gravity.CENTER) {
	override fun bindItem(item: String?, view: View?, position: Int) {
		(view!!.findViewById<View>(R.id.tv_name) as TextView).text = item
	}
}
