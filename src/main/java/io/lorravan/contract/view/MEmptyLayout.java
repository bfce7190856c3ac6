/*
 * Its own visibility is its only state: both show methods make it visible, while showContent, hide
 * and hideEmpty make it gone. The text view used by the image-and-tip form is built on first use
 * and reused afterward, so repeated calls change only its drawable and text.
 */
package io.lorravan.contract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Placeholder shown over a list: visible while the list is empty or failed to load, gone while the
 * content shows.
 */
public class MEmptyLayout extends FrameLayout {
    private TextView emptyText;

    public MEmptyLayout(Context context) {
        super(context);
    }

    public MEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
    }

    public void showError() {
        setVisibility(VISIBLE);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Shows the placeholder with the image imageRes above the text tip. */
    public void showEmpty(int imageRes, String tip) {
        // Created lazily, so a single centered text view exists however often this is called.
        if (emptyText == null) {
            emptyText = new TextView(getContext());
            emptyText.setGravity(Gravity.CENTER);
            addView(emptyText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // imageRes goes in the top compound drawable slot, so the image draws above the text; 0
        // leaves the slot empty.
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        emptyText.setText(tip);
        showEmpty();
    }

    public void hideEmpty() {
        hide();
    }
}
