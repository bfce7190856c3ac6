// Stand-in for IndicatorSeekBar (com.github.warkiz, on no registry reached here): a 0..100 SeekBar that reports through OnSeekChangeListener and draws tick texts under the track.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private String[] tickTexts;
    private boolean thumbAdjustAuto = true;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        tickPaint.setColor(Color.GRAY);
        tickPaint.setTextAlign(Paint.Align.CENTER);
        tickPaint.setTextSize(10f * getResources().getDisplayMetrics().density);
    }

    public synchronized void setProgress(float progress) {
        // Rounds to a whole number, so fractional progress is lost; the library keeps progress as
        // a float (getProgressFloat).
        setProgress(Math.round(progress));
    }

    public void customTickTexts(String[] tickTexts) {
        this.tickTexts = tickTexts;
        invalidate();
    }

    /** When on, a released thumb snaps to the nearest tick. */
    public void setThumbAdjustAuto(boolean adjustAuto) {
        this.thumbAdjustAuto = adjustAuto;
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not passed on, because SeekParams here has no field for it.
                SeekParams params = new SeekParams();
                params.progress = progress;
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (thumbAdjustAuto && tickTexts != null && tickTexts.length > 1) {
                    float step = getMax() / (float) (tickTexts.length - 1);
                    setProgress(Math.round(getProgress() / step) * step);
                }
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tickTexts == null || tickTexts.length == 0) return;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() - 2f;
        for (int i = 0; i < tickTexts.length; i++) {
            float x = tickTexts.length == 1 ? left : left + width * i / (tickTexts.length - 1);
            canvas.drawText(tickTexts[i], x, y, tickPaint);
        }
    }
}
