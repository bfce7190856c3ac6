/*
 * A numeric field capped at six characters whose watcher reports the full text after every edit.
 * The screen registers one listener and compares the text length with getTextLength to decide when
 * the code is complete.
 */
package io.lorravan.login.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry field for a verification code of a fixed length (6 digits); the listener gets the whole
 * code on every change, so the screen can send it once getTextLength() digits are in.
 */
class CodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private val codeLength = 6
    private var onTextChange: ((String) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // LengthFilter caps the text at six characters, so longer typed or pasted input is cut to
        // fit.
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Until setOnTextChangeListener is called, edits are not reported; a null Editable
                // is reported as an empty string.
                onTextChange?.invoke(s?.toString() ?: "")
            }
        })
    }

    /**
     * This returns the fixed expected length, not the length of the text typed so far.
     */
    fun getTextLength(): Int = codeLength

    fun setOnTextChangeListener(listener: (String) -> Unit) {
        onTextChange = listener
    }

    /**
     * setText fires afterTextChanged, so the listener receives an empty string.
     */
    fun clear() {
        setText("")
    }
}
