/*
 * One row in a list of verification methods. It inflates a layout with a name label and a check
 * icon, shows the icon only while the row is selected, and sets the label's text and leading icon
 * from a type string. setType accepts exactly "email", "mobile" and "google"; any other value
 * throws IllegalStateException instead of leaving the row as it was.
 */
package io.lorravan.login.security.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.lorravan.login.R

@SuppressLint("Recycle")
class SecuritySelectorItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.security_select_item_widget, this)
    }

    /**
     * Hooking the View's own selection setter keeps the check icon matched to isSelected. GONE,
     * rather than INVISIBLE, frees the icon's space on unselected rows.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        findViewById<ImageView>(R.id.iv_selected).visibility = if (selected) View.VISIBLE else View.GONE
    }

    /**
     * Matching is case-sensitive, so "Email" reaches the else branch and throws. Each branch puts
     * its icon on the left side only; the 0 arguments leave top, right and bottom without a
     * drawable.
     */
    fun setType(type: String) {
        when (type) {
            "email" -> {
                findViewById<TextView>(R.id.tv_security_type_name).text =
                    resources.getString(R.string.security_choose_email_verify)
                findViewById<TextView>(R.id.tv_security_type_name).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.security_icon_email,
                    0,
                    0,
                    0
                )
            }
            "mobile" -> {
                findViewById<TextView>(R.id.tv_security_type_name).text =
                    resources.getString(R.string.security_choose_phone_verify)
                findViewById<TextView>(R.id.tv_security_type_name).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.security_icon_iphone,
                    0,
                    0,
                    0
                )
            }
            "google" -> {
                findViewById<TextView>(R.id.tv_security_type_name).text =
                    resources.getString(R.string.security_choose_google_verify)
                findViewById<TextView>(R.id.tv_security_type_name).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.security_icon_google,
                    0,
                    0,
                    0
                )
            }
            else -> {
                // An unknown type stops here before the label is touched, so the row keeps
                // whatever text and icon it had before.
                throw IllegalStateException("Not sport security_verify_type :$type")
            }
        }
    }
}
