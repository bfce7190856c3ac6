/*
 * Type filter built on the shared select dialog with a string adapter; it adds no entries itself,
 * only a title set after the base setup.
 */
package io.lorravan.contract.ui.dialog.select

import android.view.View
import io.lorravan.contract.R
import io.lorravan.contract.common.utlis.TypeLabel

@TypeLabel("合约历史-类型筛选弹窗")
class SelectContractTypeDialog : SelectDialogFragment<String>() {
	override fun getAdapter(): SelectAdapter<*> {
		return StringSelectAdapter(context)
	}
	
	override fun initViewAndEvents(view: View) {
		super.initViewAndEvents(view)
		setTitle(getString(R.string.type_filter))
	}
}
