/*
 * Wraps one PopupWindow whose settings are fixed at build time by one of two builders; show,
 * dismiss and isShowing then act on that window. The builder's context is kept for two uses: the
 * no-argument show, which needs an Activity to reach its decor view, and the window service that
 * dims behind the popup. Dimming is applied after showing, by changing the layout params of the
 * popup's root window view.
 */
package io.lorravan.contract.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a caller-made content view, built with DialogBuilder (shown at the bottom
 * of the activity, with optional dim behind) or PopupWindowBuilder (shown against an anchor).
 */
public class CustomDialog {

    private final Context context;
    private final PopupWindow popupWindow;
    private float dimAmount;

    private CustomDialog(Context context, View contentView, int width, int height) {
        this.context = context;
        popupWindow = new PopupWindow(contentView, width, height);
        // Every popup gets a transparent background, so only the content view's own drawing shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows at the bottom of the activity window the dialog was built for. */
    public CustomDialog show() {
        // With a context that is not an Activity, nothing is shown and the dialog is returned as
        // is.
        if (context instanceof Activity) {
            return show(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        return this;
    }

    public CustomDialog show(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        // Dimming comes after showAtLocation because the content has no window before that, so the
        // layout-params check in applyDim would fail.
        applyDim();
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private void applyDim() {
        // A dim of 0 or below, the builder default, leaves the window undimmed.
        if (dimAmount <= 0) {
            return;
        }
        // getRootView on the content view reaches the popup's top window view, whose params are
        // the WindowManager.LayoutParams the window was added with.
        View root = popupWindow.getContentView().getRootView();
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            // FLAG_DIM_BEHIND makes the system darken what lies behind this window by dimAmount,
            // from 0 for clear to 1 for black. updateViewLayout then pushes the changed params to
            // the window that is already shown.
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = dimAmount;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(root, lp);
        }
    }

    /**
     * Collects settings in fields and applies them only in build, so the order of the setter calls
     * does not matter.
     */
    public static class DialogBuilder {
        private final Context context;
        private View contentView;
        /**
         * Width and height default to wrap content when setSize is not called.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 means no animation was chosen, so build leaves the PopupWindow's own animation style.
         */
        private int animationStyle = -1;
        private float dimAmount;
        private boolean focusable;
        private boolean outsideTouchable;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public DialogBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public DialogBuilder setAnimation(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public DialogBuilder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public DialogBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public DialogBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomDialog build() {
            // Each build makes a new dialog and PopupWindow from the current field values.
            CustomDialog dialog = new CustomDialog(context, contentView, width, height);
            if (animationStyle != -1) {
                dialog.popupWindow.setAnimationStyle(animationStyle);
            }
            dialog.dimAmount = dimAmount;
            // focusable and outsideTouchable stay false when their setters are not called.
            dialog.popupWindow.setFocusable(focusable);
            dialog.popupWindow.setOutsideTouchable(outsideTouchable);
            return dialog;
        }
    }

    /**
     * Has no dim or animation setting, so applyDim returns at once for the popups it builds.
     */
    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable;
        private boolean outsideTouchable;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** A cancelable popup takes focus, so the back key dismisses it. */
        public PopupWindowBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomDialog build() {
            CustomDialog dialog = new CustomDialog(context, view, width, height);
            // setCancelable only sets focusable here; the popup has no separate cancel flag.
            dialog.popupWindow.setFocusable(cancelable);
            dialog.popupWindow.setOutsideTouchable(outsideTouchable);
            return dialog;
        }
    }
}
