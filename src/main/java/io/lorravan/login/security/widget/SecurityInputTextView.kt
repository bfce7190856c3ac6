/*
 * Labelled text input configured from XML. Init reads the title, hint, input type and
 * showRightButton attributes, applies them to the inflated title, clearable field and optional
 * right button, and forwards each edit to onAfterTextChanged. When the button is shown, the field
 * also gets setDeleteEnable(false). The error label is toggled between shown and INVISIBLE, as in
 * the phone input. After the first layout, a one-shot TitleMarginAdjuster widens the field's left
 * margin when it sits closer than 10dp to the title.
 */
package io.lorravan.login.security.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.lorravan.contract.common.base.widget.ClearableEditTextWithIcon
import io.lorravan.contract.common.text.EmptyTextWatcher
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.login.R

class SecurityInputTextView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Resolved on first access, which happens in init after the inflate, so the id is already
     * present.
     */
    val rightButtonView by lazy {
        findViewById<TextView>(R.id.tv_right_button)
    }

    var onAfterTextChanged: ((Editable?) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.security_editer_widget, this)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SecurityInputTextView)
        val title = typeArray.getString(R.styleable.SecurityInputTextView_title)
        val editHint = typeArray.getString(R.styleable.SecurityInputTextView_edit_hint)
        // If the attribute is absent, InputType.TYPE_NULL is passed to the field.
        val inputType = typeArray.getInt(R.styleable.SecurityInputTextView_android_inputType, InputType.TYPE_NULL)
        // Defaults to false, which leaves the button GONE and the field's delete setting
        // untouched.
        val showButton = typeArray.getBoolean(R.styleable.SecurityInputTextView_showRightButton, false)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvEditer = findViewById<ClearableEditTextWithIcon>(R.id.tv_editer)
        tvEditer.setDeleteImage(R.drawable.ic_edit_delete)
        if (showButton) {
            tvEditer.setDeleteEnable(false)
        }
        tvTitle.text = title
        tvEditer.setHint(editHint)
        tvEditer.setInputType(inputType)
        tvEditer.addTextChangedListener(
            object : EmptyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    onAfterTextChanged?.invoke(s)
                }
            },
        )
        rightButtonView.visibility = if (showButton) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tvErrorStatus).visibility = View.INVISIBLE
        // Recycled only after every attribute has been read; the TypedArray must not be used past
        // this line.
        typeArray.recycle()

        tvEditer.viewTreeObserver.addOnGlobalLayoutListener(TitleMarginAdjuster(context, tvEditer, tvTitle))
    }

    fun showErrorStatusView(errorStr: String) {
        findViewById<TextView>(R.id.tvErrorStatus).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvErrorStatus).text = errorStr
    }

    fun goneErrorStatusView() {
        findViewById<TextView>(R.id.tvErrorStatus).visibility = View.INVISIBLE
    }

    /**
     * Can return null when the field's text is null. Otherwise it returns the trimmed text.
     */
    fun getInputString() = findViewById<ClearableEditTextWithIcon>(R.id.tv_editer).text?.toString()?.trim()

    // Keeps a gap of at least 10dp between the title and the input field, once after the first layout.
    class TitleMarginAdjuster(
        private val context: Context,
        private val icon: ClearableEditTextWithIcon,
        private val view: TextView,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        // Worked case: suppose dp2px gives 30, the field's left is 100 and the title's right is
        // 90. The gap of 10 is below 30, so leftMargin is set to 30 - 10 = 20. This replaces the
        // margin's old value rather than adding to it.
        override fun onGlobalLayout() {
            val expectedMargin = DensityUtils.dp2px(context, 10f)
            if (icon.left - view.right < expectedMargin) {
                val layoutParams = icon.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftMargin = expectedMargin - (icon.left - view.right)
                icon.layoutParams = layoutParams
            }
            // Removed after the first callback whether or not the margin changed. As a result, the
            // relayout caused by assigning layoutParams does not run this again.
            icon.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
