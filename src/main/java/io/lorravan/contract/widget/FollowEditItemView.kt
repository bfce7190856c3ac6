/*
 * Inflates a labelled text-input row and fills its first title, second text, right tag and input
 * hint from XML attributes. Every constructor inflates the layout before parseAttr runs, so the
 * findViewById lookups there can reach the child views. The input's background is swapped between
 * focused, common and error shapes by the focus listener and by setErrorStatus. The remaining
 * setters each update one child view after construction.
 */
package io.lorravan.contract.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.lorravan.contract.common.R

class FollowEditItemView : ConstraintLayout {


    /**
     * These four fields are filled only from XML attributes in parseAttr. The setters below change
     * the views but leave these fields as they were.
     */
    var title1: String? = null
    var title2: String? = null
    var hint: String? = null
    var tag: String? = null

    constructor(context: Context): super(context){
        LayoutInflater.from(context).inflate(R.layout.follow_edit_item_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.follow_edit_item_view, this, true)
        // Attributes are parsed only when an AttributeSet is given, so the one-argument
        // constructor leaves the layout's own texts and installs no focus listener.
        attrs?.let {
            parseAttr(it)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.follow_edit_item_view, this, true)
        attrs?.let {
            parseAttr(attrs)
        }
    }

    private fun parseAttr(attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.FollowEditItemView)

        title1 = array.getString(R.styleable.FollowEditItemView_title1)
        title2 = array.getString(R.styleable.FollowEditItemView_title2)
        hint = array.getString(R.styleable.FollowEditItemView_hint)
        tag = array.getString(R.styleable.FollowEditItemView_tag)
        // The typed array is recycled once all four strings have been read and before any view is
        // touched.
        array.recycle()
        // A missing attribute becomes empty text or an empty hint, which replaces whatever the
        // layout file set.
        findViewById<ShowTipTextView>(R.id.tvTxt1)?.setText(title1 ?: "")
        findViewById<TextView>(R.id.tvTxt2)?.setText(title2 ?: "")
        findViewById<TextView>(R.id.tvTag)?.setText(tag ?: "")
        findViewById<EditText>(R.id.etContent)?.setHint(hint ?: "")
        // The focus listener is attached only here, so focus-driven backgrounds exist only for
        // views built with attributes.
        findViewById<EditText>(R.id.etContent)?.onFocusChangeListener = OnFocusChangeListener () { view, hasFocus ->  onEditFocusChanged(this, view, hasFocus)}
    }

    /**
     * item is always this view, passed from the focus listener. A focus change replaces the input
     * background without reading isError, so it overwrites any error background.
     */
    private fun onEditFocusChanged(item: FollowEditItemView, view: View?, hasFocus: Boolean) {

        if (hasFocus) {

            item.findViewById<EditText>(R.id.etContent)?.setBackgroundResource(R.drawable.shape_edit_focus_bg)
        } else {
            item.findViewById<EditText>(R.id.etContent)?.setBackgroundResource(R.drawable.shape_edit_common_bg)
        }

    }

    fun getEditContent() : EditText? {
        return findViewById<EditText>(R.id.etContent)
    }

    /**
     * This holds the last value passed to setErrorStatus.
     */
    var isError = false

    /**
     * A status of false gives the second text the EE3E57 colour and the input the error
     * background. A status of true restores the FF878999 colour and the common background.
     */
    fun setErrorStatus(status: Boolean) {
        isError = status
        if (!status) {
            findViewById<TextView>(R.id.tvTxt2)?.setTextColor(resources.getColor(R.color.EE3E57))
            findViewById<EditText>(R.id.etContent)?.setBackgroundResource(R.drawable.shape_edit_error_bg)
        } else {
            findViewById<TextView>(R.id.tvTxt2)?.setTextColor(resources.getColor(R.color.FF878999))
            findViewById<EditText>(R.id.etContent)?.setBackgroundResource(R.drawable.shape_edit_common_bg)
        }

    }

    /**
     * Both strings are handed to the ShowTipTextView at tvTxt1.
     */
    fun setDialogContent(title: String, content: String) {
        findViewById<ShowTipTextView>(R.id.tvTxt1)?.setmTitle(title)
        findViewById<ShowTipTextView>(R.id.tvTxt1)?.setmContent(content)
    }

    fun setHint1(hint: String) {
        findViewById<EditText>(R.id.etContent)?.setHint(hint)
    }

    fun setRightTag(tag : String) {
        findViewById<TextView>(R.id.tvTag)?.setText(tag)
    }

    fun setTxt2(string: String) {
        findViewById<TextView>(R.id.tvTxt2)?.setText(string)
    }
}
