/*
 * Shows a bottom sheet that lets the user switch to another verification channel.
 * initViewAndEvents fills at most three rows from checkItems and ignores any item past index 2.
 * Each row is bound by its mName to a click handler and marked selected if it matches
 * currentVerifyType. Picking a channel other than the current one goes through
 * onVerifyTypeChoosed, which passes the type code and the item to onItemClicked and then dismisses
 * the sheet.
 */
package io.lorravan.login.security.dialog

import android.view.LayoutInflater
import android.view.View
import io.lorravan.contract.common.base.widget.TitleBottomSheetDialogFragment
import io.lorravan.login.R
import io.lorravan.login.bean.CheckItemBean
import io.lorravan.login.security.Security
import kotlinx.android.synthetic.main.pop_select_verify.*

class SelectVerifyDialog(
    @Security.SecurityType val currentVerifyType: Int,
    val checkItems: List<CheckItemBean>
) : TitleBottomSheetDialogFragment() {

    // If this is still null when a row is tapped, the sheet closes but the choice is reported to
    // no one.
    var onItemClicked: ((@Security.SecurityType Int, CheckItemBean) -> Unit)? = null

    private fun onEmailClicked(dialog: SelectVerifyDialog, checkItem: CheckItemBean, view: View) {
        // Tapping the channel already in use leaves the sheet open and fires no callback.
        if (dialog.currentVerifyType != Security.SECURITY_TYPE_EMAIL) {
            dialog.onVerifyTypeChoosed(Security.SECURITY_TYPE_EMAIL, checkItem)
        }
    }

    private fun onVerifyTypeChoosed(@Security.SecurityType type: Int, bean: CheckItemBean) {
        onItemClicked?.invoke(type, bean)
        dismiss()
    }

    private fun onGoogleClicked(dialog: SelectVerifyDialog, checkItem: CheckItemBean, view: View) {
        if (dialog.currentVerifyType != Security.SECURITY_TYPE_GOOGLE) {
            dialog.onVerifyTypeChoosed(Security.SECURITY_TYPE_GOOGLE, checkItem)
        }
    }

    override fun initViewAndEvents(view: View) {
        setTitle(R.string.security_choose_other_verify)
        checkItems.forEachIndexed { i, bean ->
            val item = when (i) {
                0 -> tv_security_item0
                1 -> tv_security_item1
                2 -> tv_security_item2
                else -> null
            }
            if (item != null) {
                item.visibility = View.VISIBLE
                item.setType(bean.mName)
                // Only the names email, google and mobile get a listener. A row with any other
                // name is shown with its type set, but it cannot be clicked and is never selected.
                when (bean.mName) {
                    "email" -> {
                        item.setOnClickListener {
                            onEmailClicked(this, bean, it)
                        }
                        // The literal 3 is the value of SECURITY_TYPE_EMAIL. The google and mobile
                        // branches below use 1 and 2 in the same way.
                        item.isSelected = currentVerifyType == 3
                    }
                    "google" -> {
                        item.setOnClickListener {
                            onGoogleClicked(this, bean, it)
                        }
                        item.isSelected = currentVerifyType == 1
                    }
                    "mobile" -> {
                        item.setOnClickListener {
                            onMobileClicked(this, bean, it)
                        }
                        item.isSelected = currentVerifyType == 2
                    }
                }
            }
        }
    }

    override fun onCreateContentView(from: LayoutInflater): View {
        return from.inflate(R.layout.pop_select_verify, null)
    }

    private fun onMobileClicked(dialog: SelectVerifyDialog, checkItem: CheckItemBean, view: View) {
        if (dialog.currentVerifyType != Security.SECURITY_TYPE_PHONE) {
            dialog.onVerifyTypeChoosed(Security.SECURITY_TYPE_PHONE, checkItem)
        }
    }
}
