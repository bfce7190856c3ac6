/*
 * A horizontal row holding one EditText and an eye icon. getEditText resolves the EditText lazily,
 * adopting the first EditText child from the layout or adding a new one. It then sets password
 * masking, attaches the change watcher and appends the eye after the field, and caches the result.
 * onFinishInflate triggers this resolution once the XML children exist; after that, every accessor
 * and the eye's toggle work on the same cached EditText.
 */
package io.lorravan.login.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.KeyListener
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Password field: an EditText (the one laid out inside, or its own) with an eye icon that shows or
 * hides the password. text, the key listener and the change listener act on that EditText.
 */
class CommonEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var editText: EditText? = null
    private val eye = ImageView(context)
    private var eyeListener: ((ImageView) -> Unit)? = null
    private var listener: ((Editable) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        eye.setImageResource(android.R.drawable.ic_menu_view)
        eye.setOnClickListener {
            // Selected means visible: HideReturnsTransformationMethod shows plain text, and the
            // password method masks it again.
            it.isSelected = !it.isSelected
            getEditText().transformationMethod = if (it.isSelected)
                HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // This keeps the cursor at the end of the text after the display mode switches.
            getEditText().setSelection(getEditText().length())
            // The listener runs after the switch, so the icon it gets already carries the new
            // selected state.
            eyeListener?.invoke(eye)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Resolving here, after the XML children are added, lets the field from the layout be
        // adopted and puts the eye after it, at the row's end.
        getEditText()
    }

    private fun getEditText(): EditText {
        // Once cached, the same field is returned, so the watcher and the eye are added only once.
        editText?.let { return it }
        val found = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is EditText } as EditText?
        val edit = found ?: EditText(context).also { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        // The field starts masked, which matches the eye's unselected state.
        edit.transformationMethod = PasswordTransformationMethod.getInstance()
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The listener is read on each change, so setListener may be called at any time.
                listener?.invoke(s)
            }
        })
        addView(eye)
        editText = edit
        return edit
    }

    val text: Editable
        get() = getEditText().text

    fun setEyeListener(listener: (ImageView) -> Unit) {
        eyeListener = listener
    }

    fun setKeyListener(keyListener: KeyListener) {
        getEditText().keyListener = keyListener
    }

    fun setListener(listener: (Editable) -> Unit) {
        this.listener = listener
    }
}
