// Stand-in for MarqueeView (com.sunfusheng, on no registry reached here): a ViewFlipper that cycles one line of text per item (CharSequence, IMarqueeItem, else toString()) and reports clicks with the item's position.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {
    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Interval and fade animations are fixed here, and the attrs are only passed to
        // ViewFlipper; the library reads its own attributes such as mvInterval, text size, text
        // color and direction, and by default slides each item up from the bottom.
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /** Shows the items one after another, flipping only when there is more than one. */
    public void startWithList(List<?> messages) {
        stopFlipping();
        removeAllViews();
        if (messages == null || messages.isEmpty()) return;
        for (int i = 0; i < messages.size(); i++) {
            Object item = messages.get(i);
            CharSequence text = item instanceof CharSequence ? (CharSequence) item
                    : item instanceof IMarqueeItem ? ((IMarqueeItem) item).marqueeMessage()
                    : String.valueOf(item);
            final TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
        if (messages.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
