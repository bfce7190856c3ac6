/*
 * Adds no behavior: the three constructors pass straight to AppCompatEditText, covering creation
 * in code and inflation from layout XML with or without a default style attribute, so it acts
 * exactly like the base class.
 */
package io.lorravan.contract.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText used for amount input (the margin dialog's value field).
 */
public class AutoPaddingEditView extends AppCompatEditText {

    public AutoPaddingEditView(Context context) {
        super(context);
    }

    public AutoPaddingEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPaddingEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
