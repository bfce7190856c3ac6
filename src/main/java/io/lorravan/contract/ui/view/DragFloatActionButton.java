/*
 * A FrameLayout the user can drag inside its parent. After a drag is released, it animates to the
 * nearer left or right edge, 10dp in from that edge. On DOWN, onTouchEvent records the start point
 * and the parent's size. On MOVE it shifts the view by raw deltas, clamped to the parent. On UP it
 * snaps. The dragging flag decides whether events are consumed as a drag or passed to super, so a
 * plain tap can still click.
 */
package io.lorravan.contract.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import io.lorravan.contract.common.utlis.DensityUtils;

public class DragFloatActionButton extends FrameLayout {
    private static final String TAG = "DragButton";
    /**
     * Raw screen coordinates of the previous event; raw values stay stable while the view moves
     * under the finger, unlike view-local ones.
     */
    private int lastX;
    private int lastY;
    private boolean dragging;
    /**
     * Parent size is re-read on every DOWN and used for clamping and snapping.
     */
    private int parentHeight;
    private int parentWidth;

    private ViewGroup parentView;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void snapToEdge(int rawX){
        // Example for the right side: parent 1080, width 150, x 500 and 10dp = 30px give xBy(400),
        // ending at x = 900. The left side animates x to 10dp.
        if (rawX >= parentWidth /2) {
            this.animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(parentWidth -this.getWidth()-this.getX()- DensityUtils.dp2px(getContext(),10.0F))
                    .start();
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x",this.getX(), DensityUtils.dp2px(getContext(),10.0F));
            oa.setInterpolator(new DecelerateInterpolator());
            oa.setDuration(500);
            oa.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                setAlpha(0.9F);
                setPressed(true);
                // down 的时候请求父 View 不拦截事件，同时记录触摸坐标
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if (this.getParent() != null) {
                    parentView = (ViewGroup) this.getParent();
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                setAlpha(0.9F);
                //以当前的位置为初始位置,计算出拖动的距离
                int offsetX = rawX - lastX;
                int offsetY = rawY - lastY;

                //计算出滑动的距离
                int distance = (int) Math.sqrt(offsetX*offsetX+offsetY*offsetY);
                // Movement of more than 2px marks a drag. For example, offsets (2,1) give
                // (int)sqrt(5) = 2, so the touch stays a tap. The view still moves by small
                // offsets either way.
                if(distance>2){
                    if(!dragging){
                        dragging = true;
                    }
                }

                float left = getX() + offsetX;
                float top = getY() + offsetY;
                // Clamps the position so the view never leaves the parent's bounds.
                if(left<0){
                    left = 0;
                } else if (left > (parentWidth-getWidth())){
                    left =  parentWidth-getWidth();
                }

                if(top<0){
                    top = 0;
                } else if ((top+ getHeight())>parentHeight){
                    top = parentHeight-getHeight();
                }


                setX(left);
                setY(top);

                // Updating the last point after every move keeps each offset incremental rather
                // than cumulative.
                lastX = rawX;
                lastY = rawY;
                break;

            case MotionEvent.ACTION_UP:
                if(dragging){
                    setPressed(false);
                    //确定当前屏幕的中心线
                    snapToEdge(rawX);
                }


                break;
            default:
                break;
        }
        // While dragging, events are consumed and super is skipped, so releasing after a drag does
        // not click. If the view is not clickable, super returns false on DOWN and no MOVE events
        // follow.
        return dragging || super.onTouchEvent(event);
    }

}
