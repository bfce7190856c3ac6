/*
 * Marks the selected tab by switching the text paint to fake bold inside setSelected, so selecting
 * through the normal View API is enough and no separate style or typeface is needed.
 */
package io.lorravan.contract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One time-frame tab above the K-line chart (1min, 15min, 1h, more...): a title that shows
 * bold while the tab is selected.
 */
public class TabKLineItemView extends AppCompatTextView {

    public TabKLineItemView(Context context) {
        this(context, null);
    }

    public TabKLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTitle(String title) {
        setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Fake bold thickens the strokes of the current typeface at draw time; invalidate is
        // needed because changing the paint alone does not trigger a redraw.
        getPaint().setFakeBoldText(selected);
        invalidate();
    }
}
