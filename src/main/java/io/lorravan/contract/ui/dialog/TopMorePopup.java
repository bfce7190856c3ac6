/*
 * Shows a drop-down menu below an anchor view with three entries: open the calculator screen, open
 * the favorites dialog, or post a grid event on the EventBus. The constructor builds the
 * PopupWindow once, and toggle shows or hides it. While the menu is shown, the host Activity
 * window is dimmed to 0.7 alpha, and the dismiss listener restores full alpha however the popup
 * closes. Dimming only happens when the Context is an Activity.
 */
package io.lorravan.contract.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import io.lorravan.contract.R;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.utlis.ClickUtils;
import io.lorravan.contract.ui.activity.calculator.CalculatorActivity;

import org.greenrobot.eventbus.EventBus;

public class TopMorePopup {

    PopupWindow popup;
    private Context context;
    private FragmentManager fragmentManager;
    private Window window;

    private int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public TopMorePopup(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        // Only an Activity has a window to dim; with any other Context, window stays null and
        // setWindowAlpha does nothing.
        if (context instanceof Activity) {
            window = ((Activity) context).getWindow();
        }
        // Built here so popup is never null when toggle runs.
        buildPopup();
    }

    public void toggle(View anchor) {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // Dimming is applied only on show; the matching restore comes from the dismiss
            // listener, so a popup closed by an outside tap or a menu entry is also undimmed.
            popup.showAsDropDown(anchor);
            setWindowAlpha(0.7f);
        }
    }

    private void buildPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_permanent_top_more, null);
        contentView.findViewById(R.id.tv_calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                context.startActivity(new Intent(context, CalculatorActivity.class));
                popup.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClickWithin(400)) {
                    return;
                }
                FavoriteDialog.Companion
                        .newInstance()
                        .show(fragmentManager, "Dialog");
                popup.dismiss();
            }
        });

        contentView.findViewById(R.id.tvGrid).setOnClickListener(v -> {
            EventBus
                    .getDefault()
                    .post(new BizEvent.Permanent.ChangeCoin("", 4));
            popup.dismiss();
        });

        popup = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch plus focus let a tap outside or the back key close the popup; a background
        // drawable is set because PopupWindow needs one to handle outside touches on older Android
        // versions.
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent, context.getTheme()));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    private void setWindowAlpha(float alpha) {
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            // Exactly 1f means fully restored, so the dim flag is cleared; any other value turns
            // it on.
            if (alpha == 1f) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // Attributes are written back because changing lp alone does not update the window.
            window.setAttributes(lp);
        }
    }

}
