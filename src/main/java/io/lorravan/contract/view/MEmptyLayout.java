package io.lorravan.contract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Placeholder shown over a list: visible while the list is empty or failed to load, gone while the
 * content shows.
 */
public class MEmptyLayout extends FrameLayout {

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
}
