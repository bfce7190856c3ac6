/*
 * Keeps the checked flag and its image in step: every state change goes through setChecked, which
 * swaps the drawable. The click handler set in the constructor flips the flag first and then calls
 * the listener with the new value, so the listener already sees the updated isChecked.
 */
package io.lorravan.contract.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import io.lorravan.contract.R;

/**
 * On/off switch drawn as an image (ic_switch_open / ic_switch_close); a tap flips it and tells
 * the listener. Setting the state from code does not call the listener.
 */
public class MSwitchButton extends AppCompatImageView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MSwitchButton obj, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public MSwitchButton(Context context) {
        this(context, null);
    }

    public MSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image is set at construction, so the switch shows the off drawable before any
        // setChecked call.
        refreshImage();
        // Setting a click listener also makes the view clickable. A later setOnClickListener from
        // a caller would replace this handler and stop the flipping.
        setOnClickListener(v -> {
            setChecked(!checked);
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshImage();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    private void refreshImage() {
        setImageResource(checked ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
    }
}
