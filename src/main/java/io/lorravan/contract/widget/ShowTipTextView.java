/*
 * Every constructor ends in the three-argument one, which installs the tap handler, so each
 * instance shows its tip however it is created. Title and content are read only at tap time and
 * can change at any point.
 */
package io.lorravan.contract.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label that explains itself: a tap shows a dialog with the tip title and content set through
 * setmTitle / setmContent (nothing shows while the content is empty).
 */
public class ShowTipTextView extends AppCompatTextView {
    private String mTitle;
    private String mContent;

    public ShowTipTextView(Context context) {
        this(context, null);
    }

    public ShowTipTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the default look of a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShowTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> showTip());
    }

    public void setmTitle(String title) {
        mTitle = title;
    }

    public void setmContent(String content) {
        mContent = content;
    }

    private void showTip() {
        if (TextUtils.isEmpty(mContent)) {
            return;
        }
        // A null title gives a dialog without a title.
        new AlertDialog.Builder(getContext())
                .setTitle(mTitle)
                .setMessage(mContent)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
