/*
 * Edit text that keeps its end compound drawable in step with focus, text and two settings, and
 * treats a tap on that drawable as "clear". Every trigger calls updateDeleteImage, which rereads
 * isDeleteShown: a text change, a focus change, setDeleteImage and setDeleteEnable. onTouchEvent
 * applies the same test, so a hidden icon is never tappable. deleteImage stays null until
 * setDeleteImage is called, so no icon appears before that.
 */
package io.lorravan.contract.common.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Edit text that shows a delete icon at its end while it has focus and text; tapping the icon
 * clears the text. The icon is set with setDeleteImage and can be switched off with
 * setDeleteEnable(false).
 */
public class ClearableEditTextWithIcon extends AppCompatEditText {

    private Drawable deleteImage;

    private boolean deleteEnable = true;

    public ClearableEditTextWithIcon(Context context) {
        super(context);
        init();
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only afterTextChanged acts. The icon appears once the first character is typed and goes
        // away when the text becomes empty.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteImage();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteImage();
    }

    public void setDeleteImage(@DrawableRes int resId) {
        deleteImage = ContextCompat.getDrawable(getContext(), resId);
        if (deleteImage != null) {
            // setCompoundDrawablesRelative draws with the drawable's existing bounds, so they are
            // set here. Without them the icon would have no size and no touch area.
            deleteImage.setBounds(0, 0, deleteImage.getIntrinsicWidth(), deleteImage.getIntrinsicHeight());
        }
        updateDeleteImage();
    }

    public void setDeleteEnable(boolean enable) {
        deleteEnable = enable;
        updateDeleteImage();
    }

    private boolean isDeleteShown() {
        // The icon needs every condition at once. A field with text but no focus shows none, and
        // the null check on getText() comes before length().
        return deleteEnable && deleteImage != null && hasFocus() && getText() != null && getText().length() > 0;
    }

    private void updateDeleteImage() {
        // Reads the current relative drawables and replaces only the end one (index 2), so any
        // start, top and bottom drawables are kept.
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], isDeleteShown() ? deleteImage : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isDeleteShown()) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // The hit width is the icon width plus the end padding. Example: a 48 px icon, 16 px
            // end padding and a 600 px wide view give 64. In left-to-right layout an up event at x
            // ≥ 536 clears the text; in right-to-left layout the end is on the left, so x ≤ 64
            // does.
            int iconWidth = deleteImage.getBounds().width() + getPaddingEnd();
            boolean onIcon = rtl ? event.getX() <= iconWidth : event.getX() >= getWidth() - iconWidth;
            if (onIcon) {
                // Returns without calling super once the text is cleared, so this up event gets no
                // further handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
