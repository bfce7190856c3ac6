/*
 * Phone-number input that inflates a layout with a country selector, a clearable number field and
 * an error label, then passes selector taps and field edits to two nullable callbacks the host
 * assigns. The host reads the trimmed number with phoneStr, writes a chosen country code back with
 * onCountryChanged, and switches the error label between shown and INVISIBLE. Views are looked up
 * by id on every call, so each method relies on the inflate in init having run.
 */
package io.lorravan.login.security.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.lorravan.contract.common.base.widget.ClearableEditTextWithIcon
import io.lorravan.contract.common.text.EmptyTextWatcher
import io.lorravan.login.R

class SecurityInputPhoneView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Runs on each tap of the country selector; while null, taps do nothing.
     */
    var onCountryClick: (() -> Unit)? = null

    /**
     * Gets the field's Editable after every edit, and that Editable may be null.
     */
    var onAfterTextChanged: ((Editable?) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.security_editer_phone_widget, this)

        findViewById<TextView>(R.id.tv_select_country).setOnClickListener {
            onCountryClick?.invoke()
        }
        findViewById<TextView>(R.id.tv_select_country).setHintTextColor(resources.getColor(R.color.security_text_hint))
        findViewById<ClearableEditTextWithIcon>(R.id.tv_editer_phone).addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                onAfterTextChanged?.invoke(s)
            }
        })
        findViewById<ClearableEditTextWithIcon>(R.id.tv_editer_phone).setDeleteImage(R.drawable.ic_edit_delete)
        // INVISIBLE rather than GONE keeps the label's space reserved, so showing an error later
        // does not shift the layout.
        findViewById<TextView>(R.id.tvErrorStatus).visibility = View.INVISIBLE
    }

    fun goneErrorStatusView() {
        findViewById<TextView>(R.id.tvErrorStatus).visibility = View.INVISIBLE
    }

    /**
     * Surrounding spaces are dropped, so a field holding " 555 " returns "555".
     */
    fun phoneStr() = findViewById<ClearableEditTextWithIcon>(R.id.tv_editer_phone).text.toString().trim()

    fun onCountryChanged(countryCode: String?) {
        // A null or empty code leaves the selector's text, drawables and selected state as they
        // were. Otherwise all compound drawables are cleared and the view is marked selected.
        if (!countryCode.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_select_country).text = countryCode
            findViewById<TextView>(R.id.tv_select_country).setCompoundDrawables(null, null, null, null)
            findViewById<TextView>(R.id.tv_select_country).isSelected = true
        }
    }

    fun showErrorStatusView(errorStr: String) {
        findViewById<TextView>(R.id.tvErrorStatus).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvErrorStatus).text = errorStr
    }
}
