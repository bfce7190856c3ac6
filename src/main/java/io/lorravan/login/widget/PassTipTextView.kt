/*
 * A compound password input that inflates a layout with a title, an edit field, eye and delete
 * icons, a tip line and a guideline. Each constructor inflates the layout first, since every later
 * step finds child views by id, then wires the listeners and, for the attribute constructors,
 * reads the title and hint. Typing shows or hides the delete icon, the eye icon toggles between
 * masked and plain text, and copy, paste and selection on the field are suppressed. Callers can
 * then set a tip message, swap the key listener, or move the guideline.
 */
package io.lorravan.login.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.BaseKeyListener
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import io.lorravan.login.R

class PassTipTextView : ConstraintLayout {

    /**
     * Only written by setErrorStatus; nothing in this class reads it back.
     */
    var errorStatus = false

    private var title: String = ""
    private var pwdHint: String = ""

    /**
     * Starts false, so the first eye tap switches the field to plain text.
     */
    var isVisibleEye = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come before every findViewById below, or they would find no child views.
        ViewGroup.inflate(this.context, R.layout.view_pass_tip_text, this)
        findViewById<ImageView>(R.id.ivEye)?.setOnClickListener(::onEyeClicked)
        disableCopyAndPaste(findViewById(R.id.etContent))

        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Shows the delete icon for any non-empty text and hides it when empty, so the clear
            // action that writes "" also hides the icon.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                }
            }
        })
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(::onClearClicked)

        // Runs last because it writes into the inflated tvTitle and etContent.
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(this.context, R.layout.view_pass_tip_text, this)
        findViewById<ImageView>(R.id.ivEye)?.setOnClickListener(::onEyeClicked)
        disableCopyAndPaste(findViewById(R.id.etContent))

        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                }
            }
        })
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(::onClearClicked)

        initAttrs(attrs)
    }

    /**
     * Same setup as the attribute constructors but without initAttrs, so title and hint stay at
     * their empty defaults.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(this.context, R.layout.view_pass_tip_text, this)
        findViewById<ImageView>(R.id.ivEye)?.setOnClickListener(::onEyeClicked)
        disableCopyAndPaste(findViewById(R.id.etContent))
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                }
            }
        })
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(::onClearClicked)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun disableCopyAndPaste(editText: EditText?) {
        if (editText == null) {
            return
        }
        try {
            editText.setOnLongClickListener(::onEditLongClick)
            editText.isLongClickable = false
            editText.setOnTouchListener { v, event ->
                onEditTouch(editText, event)
            }
            editText.customSelectionActionModeCallback = SelectionCallback()
        } catch (e: Exception) {
        }
    }

    /**
     * Flips isVisibleEye and keeps the icon and transformation in step: true shows plain text with
     * icon_eye, false masks it with icon_eye_close.
     */
    private fun onEyeClicked(view: View) {
        isVisibleEye = !isVisibleEye
        findViewById<ImageView>(R.id.ivEye)?.setImageResource(if (isVisibleEye) R.drawable.icon_eye else R.drawable.icon_eye_close)
        if (isVisibleEye) {
            findViewById<EditText>(R.id.etContent).transformationMethod =
                HideReturnsTransformationMethod.getInstance();
        } else {
            findViewById<EditText>(R.id.etContent).transformationMethod =
                PasswordTransformationMethod.getInstance();
        }
        // Puts the cursor after the last character once the display mode changes, for example
        // position 8 for an 8-character entry, or 0 if the text is null.
        findViewById<EditText>(R.id.etContent)?.setSelection((findViewById<EditText>(R.id.etContent))?.text?.length ?: 0)
    }

    /**
     * Clearing goes through setText, so the TextWatcher fires and hides the delete icon.
     */
    private fun onClearClicked(view: View) {
        findViewById<EditText>(R.id.etContent).setText("")
    }

    private fun onEditLongClick(it: View): Boolean {
        // Returning true consumes the long click, so the field never starts its default long-press
        // selection.
        return true
    }

    /**
     * Handles only ACTION_DOWN, re-disabling the handles at the start of every gesture. It returns
     * false so the field still handles the touch normally, placing the cursor and opening the
     * keyboard.
     */
    private fun onEditTouch(editText: EditText, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                setInsertionDisabled(editText)
            }
        }
        return false
    }

    // Turns off the editor's insertion and selection handles through reflection
    private fun setInsertionDisabled(editText: EditText) {
        // A missing field or an access failure lands in the empty catch, so the handles simply
        // stay enabled.
        try {
            val editorField = TextView::class.java.getDeclaredField("mEditor")
            editorField.isAccessible = true
            val editor = editorField.get(editText)

            val editorClass = Class.forName("android.widget.Editor")

            val mInsertionControllerEnabledField =
                editorClass.getDeclaredField("mInsertionControllerEnabled")
            mInsertionControllerEnabledField.isAccessible = true
            mInsertionControllerEnabledField.set(
                editor,
                false
            )

            val mSelectionControllerEnabledField =
                editorClass.getDeclaredField("mSelectionControllerEnabled")
            mSelectionControllerEnabledField.isAccessible = true
            mSelectionControllerEnabledField.set(editor, false)
        } catch (e: Exception) {
        }
    }

    /**
     * Returning false from onCreateActionMode cancels the selection action mode, so no copy or
     * paste menu appears.
     */
    internal class SelectionCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {}
    }


    /**
     * Replaces the edit field's key listener, for example to restrict which keys it accepts.
     */
    fun setKeyListener(listener: BaseKeyListener?) {
        findViewById<EditText>(R.id.etContent)?.keyListener = listener
    }


    private fun initAttrs(attrs: AttributeSet?) {
        // With null attrs no values are found, so both getString calls return null and fall back
        // to "".
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PassTipTextView
        )
        title = typedArray.getString(R.styleable.PassTipTextView_title) ?: ""
        pwdHint = typedArray.getString(R.styleable.PassTipTextView_pwd_hint) ?: ""
        // Both strings are copied out before recycle, because the array must not be read after it
        // goes back to the pool.
        typedArray.recycle()

        findViewById<TextView>(R.id.tvTitle)?.text = title
        findViewById<EditText>(R.id.etContent)?.hint = pwdHint
    }

    /**
     * Stores the flag and sets tvTip from it: false shows str, true clears the tip.
     */
    fun setErrorStatus(errorStatus: Boolean, str: String) {
        this.errorStatus = errorStatus
        if (!errorStatus) {
            findViewById<TextView>(R.id.tvTip)?.text = str
        } else {
            findViewById<TextView>(R.id.tvTip)?.text = ""
        }
    }

    fun setLinePercent(percent: Float) {
        // Posting defers the change to the view's message queue, so it runs on the UI thread after
        // the current work.
        post { applyLinePercent(percent) }
    }

    private fun applyLinePercent(percent: Float) {
        findViewById<Guideline>(R.id.line).setGuidelinePercent(percent)
    }
}
