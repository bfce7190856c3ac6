/*
 * Paints a bar behind its children on each draw, sized from the stored progress and coloured by
 * the paint that setBg changes. Both setters invalidate, so a new value shows at once.
 */
package io.lorravan.contract.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A depth-row container that fills a share of its width (progress, 0 to 100, from the right
 * edge) with the background colour set by setBg, behind its children.
 */
public class ProgressRelativeLayout extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressRelativeLayout(Context context) {
        this(context, null);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this flag the bar would never be painted.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setBg(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // The value is clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, width 400 and progress 25 give a bar 100 px wide, drawn from x 300 to 400
        // at the right edge.
        float width = getWidth() * progress / 100f;
        canvas.drawRect(getWidth() - width, 0, getWidth(), getHeight(), paint);
        // onDraw runs before the children are drawn, so the bar stays behind them.
        super.onDraw(canvas);
    }
}
