/*
 * Builds its two text rows in code, stacked by vertical orientation, with the title at 10sp above
 * a 12sp value; callers fill the rows through setTitle and setValue.
 */
package io.lorravan.contract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One figure of the K-line header (24h high, 24h low, 24h volume, mark price): a small title
 * above its value.
 */
public class KLineTargetItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView valueView;

    public KLineTargetItemView(Context context) {
        // The one-argument constructor passes null attributes, so both constructors build the same
        // two children.
        this(context, null);
    }

    public KLineTargetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        // setTextSize with a plain float uses sp units, so both sizes follow the user's font
        // scale.
        titleView.setTextSize(10f);
        valueView = new TextView(context);
        valueView.setTextSize(12f);
        addView(titleView);
        addView(valueView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
