/*
 * Keeps the end drawable in step with the content: the watcher shows the icon when there is text
 * and removes it when the field is empty, and onTouchEvent treats a release over that icon as a
 * clear.
 */
package io.lorravan.login.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Text field with a delete icon at its end while it holds text; touching the icon clears it.
 */
class EditTextWithDelete @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private val deleteIcon = context.resources.getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null)

    init {
        // The icon is drawn at half its intrinsic size. setCompoundDrawables uses these bounds
        // instead of the intrinsic ones.
        deleteIcon.setBounds(0, 0, deleteIcon.intrinsicWidth / 2, deleteIcon.intrinsicHeight / 2)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This runs for text set from code as well as for typing, so the icon always
                // matches the content.
                showDelete(!s.isNullOrEmpty())
            }
        })
    }

    override fun getText(): Editable = super.getText()!!

    private fun showDelete(show: Boolean) {
        // Only the end slot, index 2, is replaced; the start, top and bottom drawables are kept.
        val d = compoundDrawables
        setCompoundDrawables(d[0], d[1], if (show) deleteIcon else null, d[3])
    }

    /**
     * The hit area is the icon's width measured in from the right padding. For example, with width
     * 600, paddingRight 20 and a 48-pixel icon, x must be at least 532. The event is consumed
     * there, and clearing the text hides the icon again through the watcher.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null
            && event.x >= width - paddingRight - deleteIcon.bounds.width()
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
