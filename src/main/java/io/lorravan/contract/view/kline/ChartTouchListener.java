/*
 * Turns raw touches on a BarLineChartBase into highlight, dismiss and label-tap behavior through a
 * GestureDetector. A long press highlights the touched value and disables scrolling. While the
 * finger stays down, ACTION_MOVE events keep moving the highlight and are consumed. On release,
 * longPressed is copied into wasLongPressed, so the next single tap after a long press dismisses
 * instead of highlighting.
 */
package io.lorravan.contract.view.kline;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.l.g_2;

public class ChartTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private BarLineChartBase chart;
    private DismissListener dismissListener;//消失事件监听
    private LabelTapListener tapListener;//点击标签事件回调
    private boolean longPressed = false;
    private boolean wasLongPressed = false;

    public ChartTouchListener(BarLineChartBase chart, DismissListener dismissListener, LabelTapListener tapListener){
        this.chart = chart;
        this.dismissListener = dismissListener;
        this.tapListener = tapListener;
        gestureDetector = new GestureDetector(chart.getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                longPressed = true;
                // The highlight and scroll lock apply only when a value is found at the press
                // point.
                com.github.mikephil.charting.highlight.Highlight h = chart.getHighlightByTouchPoint(e.getX(), e.getY());
                if (h != null) {
                    chart.highlightValue(h, true);
                    chart.disableScroll();
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                //检查是否点击了标签
                for (g_2 rect : ((KlineChartRenderer) chart.getRenderer()).getLabels()) {

                    // 取得标签位置的矩形区域
                    RectF rectF = rect.g;

                    // 稍微扩展点击区域
                    rectF.inset(-20, -20);

                    // A tap inside a label counts only when tapListener is set; otherwise the
                    // later checks run.
                    if (rectF.contains(e.getX(), e.getY()) && tapListener != null) {
                        tapListener.onLabelTap();
                        return true;
                    }
                }
                // Checked before the bounds test, so any tap following a long press only
                // dismisses.
                if(wasLongPressed){
                    dismissListener.onDismiss();
                    return true;
                }
                //判断touch位置是否在scroll边界内，不在则移除十字
                if(chart.getViewPortHandler().isInBounds(e.getX(), e.getY())){
                    com.github.mikephil.charting.highlight.Highlight h = chart.getHighlightByTouchPoint(e.getX(), e.getY());
                    if (h != null) {
                        chart.highlightValue(h, true);
                        return true;
                    }
                }else{
                    dismissListener.onDismiss();
                    return true;
                }
                // Reached when an in-bounds tap finds no value.
                return super.onSingleTapUp(e);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Runs after the detector, so onSingleTapUp for this same UP still sees the previous
        // wasLongPressed.
        if ((event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_CANCEL)){
            wasLongPressed = longPressed;
            longPressed = false;
        }
        //长按后拖动时持续更新高亮位置并消费事件
        if (longPressed && event.getAction()==MotionEvent.ACTION_MOVE) {
            com.github.mikephil.charting.highlight.Highlight h = chart.getHighlightByTouchPoint(event.getX(), event.getY());
            if (h != null) {
                chart.highlightValue(h, true);
                chart.disableScroll();
            }
            return true;
        }
        // Leaves every other event unconsumed.
        return false;
    }

    public interface DismissListener{
        void onDismiss();
    }

    public interface LabelTapListener {
        void onLabelTap();
    }
}
