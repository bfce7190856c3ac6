/*
 * Builds its two children in code: the bell centered and the count label pinned to the top end
 * corner. The label is drawn over the bell because it is added second. setMsgCount is the only
 * thing that changes the label.
 */
package io.lorravan.contract.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.lorravan.contract.R;

/**
 * The home page notice bell with a badge showing the unread count; the badge is hidden at 0.
 */
public class HomeNoticeView extends FrameLayout {

    private final TextView countView;

    public HomeNoticeView(Context context) {
        this(context, null);
    }

    public HomeNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView bell = new ImageView(context);
        bell.setImageResource(R.drawable.main_ic_notice);
        addView(bell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        // Size in sp, the unit setTextSize uses by default.
        countView.setTextSize(9);
        countView.setGravity(Gravity.CENTER);
        countView.setBackgroundResource(R.drawable.main_bg_notice_count);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        countView.setVisibility(View.GONE);
    }

    public void setMsgCount(int count) {
        // Counts above 99 show as 99+, so 150 reads 99+. Zero and negative counts still set the
        // text but keep the label hidden.
        countView.setText(count > 99 ? "99+" : String.valueOf(count));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
