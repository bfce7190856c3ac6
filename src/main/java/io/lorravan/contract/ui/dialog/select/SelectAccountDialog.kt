/*
 * Account picker built on the shared select dialog, listing plain strings and setting its own
 * title after the base setup runs.
 */
package io.lorravan.contract.ui.dialog.select

import android.view.View
import io.lorravan.contract.R

class SelectAccountDialog : SelectDialogFragment<String>() {
    override fun getAdapter(): SelectAdapter<*> = StringSelectAdapter(context)

    override fun initViewAndEvents(view: View) {
        super.initViewAndEvents(view)
        setTitle(getString(R.string.choose_account))
    }
}
