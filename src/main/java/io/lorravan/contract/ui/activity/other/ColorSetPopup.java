/*
 * Builds a bottom popup for choosing between two color options and shows it over the activity.
 * create inflates the layout, marks the stored choice, and wires each option to the caller's
 * listener followed by hide. It also adds a dimming overlay to the decor view, which the dismiss
 * listener removes. create must run before showAtView or showAtBottom, because both use
 * popupWindow directly.
 */
package io.lorravan.contract.ui.activity.other;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import io.lorravan.contract.R;
import io.lorravan.contract.util.ColorStyleUtils;

public class ColorSetPopup {
    /**
     * The host activity supplies the inflater and the decor view that the overlay is added to.
     */
    private Activity activity;
    /**
     * Null until create runs, and replaced by each call to create.
     */
    private PopupWindow popupWindow;

    public ColorSetPopup(Activity activity) {
        this.activity = activity;
    }


    public void showAtView(View viewRoot) {
        // Asking to show the popup while it is already visible does nothing.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(viewRoot, Gravity.BOTTOM, 0, 0);
        }
    }

    public void showAtBottom() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void create(View.OnClickListener listener) {


        View inflate = activity.getLayoutInflater().inflate(R.layout.pop_color_set, null, false);
        View greenUp = inflate.findViewById(R.id.view_greenUp);
        View redUp = inflate.findViewById(R.id.view_redUp);
        View tvClose = inflate.findViewById(R.id.tv_close);
        ImageView greenIv = inflate.findViewById(R.id.iv_greenUp);
        ImageView redIv = inflate.findViewById(R.id.iv_redUp);
        // Only type 2 changes the marks. For any other value the images set in the layout stay as
        // they are.
        int colorType = ColorStyleUtils.getColorType();
        if (colorType == 2) {
            greenIv.setImageDrawable(null);
            redIv.setImageResource(R.drawable.ic_round_selected);
        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });


        greenUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the tapped option view itself, so the caller tells greenUp
                // from redUp by the view argument. The popup then closes.
                listener.onClick(greenUp);
                hide();
            }
        });
        redUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(redUp);
                hide();
            }
        });


        // The popup is full width and as tall as its content. The trailing true requests focus,
        // which setFocusable repeats below.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        FrameLayout decorView = (FrameLayout) this.activity.getWindow().getDecorView();


        //子view，覆盖整个父布局，用于popWindow及dimAmount蒙层效果
        final View overlayView = new View(activity);
        overlayView.setBackgroundColor(0x66000000);
        // The overlay is added here in create, not when the popup is shown, so it covers the
        // window from this call on until the popup is dismissed.
        decorView.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every dismissal path, whether close, an option or hide, goes through this listener and
        // removes the overlay.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //移除蒙层view
                decorView.removeView(overlayView);

            }
        });


        // The popup uses the same bottom-in animation style as the route picker in the diagnostics
        // screen.
        popupWindow.setAnimationStyle(R.style.AnimBottomIn);

    }

    public void hide() {
        // This check covers both a create that never ran and a popup already hidden, so hide is
        // valid at any time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface ColorSelectListener {
        /**
         * A callback that carries a color resource id.
         */
        void onColorSelected(int colorResId);
    }
}
