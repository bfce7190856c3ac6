/*
 * Draws a vertical strip of index letters and reports which one a finger is over. A touch's y
 * position picks a slot. The slot's letter goes to the registered listener and to an optional
 * popup TextView, and selectedIndex drives the highlight that onDraw paints. Lifting the finger
 * clears the selection and hides the popup.
 */
package io.lorravan.contract.ui.activity.countryselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {
    // 触摸事件监听
    private OnTouchingLetterChangedListener touchingLetterListener;
    // 索引字母
    public static String[] SECTION_LETTERS =
            {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    // 选中
    private int selectedIndex = -1;
    // 弹出框
    private TextView letterTextView;
    // 画笔
    private Paint paint = new Paint();


    public SideBar(Context context) {
        super(context);
    }


    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * from MotionEvent get the currently touching alphabet
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = touchingLetterListener;
        // Example: with 28 letters and a height of 560, y = 100 gives 100/560*28 = 5, which is
        // "E"; a y above the top or below the bottom gives an index outside the array.
        final int c = (int) (y / getHeight() * SECTION_LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                // On release the background turns opaque white, the selection is cleared and the
                // popup is hidden, wherever the finger is.
                setBackgroundColor(0xffffffff);
                selectedIndex = -1;
                invalidate();
                if (letterTextView != null) {
                    letterTextView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // The listener fires only when the slot changes, so sliding within one letter
                // sends one event; out-of-range slots are ignored and keep the previous selection.
                if (oldIndex != c) {
                    if (c >= 0 && c < SECTION_LETTERS.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(SECTION_LETTERS[c]);
                        }
                        if (letterTextView != null) {
                            letterTextView.setText(SECTION_LETTERS[c]);
                            letterTextView.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
        }
        // Consumes every event, so the view keeps receiving the whole gesture.
        return true;
    }

    /**
     * Draw the index letters
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter is centred horizontally by its measured width, with its baseline at the
        // bottom of its slot, (i+1) times height/28; with a height of 560, "A" at index 1 lands at
        // y = 40.
        super.onDraw(canvas);
        // the height of the view
        final int height = getHeight();
        // the width of the view
        final int width = getWidth();
        // Height of 1 tag
        final float singleHeight = height * 1.0f / SECTION_LETTERS.length;
        // Draw a label based on the height of the tag and the width of the view set above
        for (int i = 0; i < SECTION_LETTERS.length; i++) {
            // Set the label color
            paint.setColor(Color.rgb(23, 122, 126));
            // Set the font bold
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // Enable anti-aliasing
            paint.setAntiAlias(true);
            // Set the text size
            paint.setTextSize(20);
            // If it is a selected alphabet, recolor it
            if (i == selectedIndex) {
                // The selected slot is drawn blue and fake-bold. Because paint.reset runs at the
                // end of each pass, the highlight does not carry over, which is also why color,
                // typeface, anti-aliasing and size are set again on every pass.
                paint.setColor(Color.BLUE);
                paint.setFakeBoldText(true);
            }
            // Start X coords
            final float xPosition = width / 2 - paint.measureText(SECTION_LETTERS[i]) / 2;
            // Start Y coords
            final float yPosition = i * singleHeight + singleHeight;
            // Draw text
            canvas.drawText(SECTION_LETTERS[i], xPosition, yPosition, paint);
            // reset paint
            paint.reset();
        }
    }

    /**
     * Optional; with null, touches still update the highlight and popup but notify no one.
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.touchingLetterListener = onTouchingLetterChangedListener;
    }


    /**
     * Optional popup that shows the current letter; may be null.
     */
    public void setTextView(TextView letterTextView) {
        this.letterTextView = letterTextView;
    }


    /**
     * Receives one of the SECTION_LETTERS strings, such as "*", "A" or "#".
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String text);
    }
}
