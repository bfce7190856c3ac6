/*
 * Shows a full-screen popup with a QR image that Glide loads from a URL, plus the icon and name of
 * a pay type; a tap anywhere closes it. showQrCode builds the PopupWindow and showAtWindowBottom
 * displays it, so they must be called in that order.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.lorravan.contract.R;

public class QrCodePopup {

    private PopupWindow popupWindow;

    private Activity activity;

    public QrCodePopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call inflates a new view and replaces popupWindow; type picks the icon and the label.
     */
    public void showQrCode(String qrUrl, int type) {
        View root = activity.getLayoutInflater().inflate(R.layout.pop_qr, null, false);

        ImageView iv_qr = root.findViewById(R.id.iv_qr);
        TextView tv_type = root.findViewById(R.id.tv_type);
        ImageView iv_type = root.findViewById(R.id.iv_type);

        // Glide loads the image asynchronously, tied to the activity's lifecycle.
        Glide.with(activity)
                .load(qrUrl)
                .into(iv_qr);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_type.setImageResource(PayTypeHelper.INSTANCE.getIconRes(type));
        tv_type.setText(OtcPayConstants.payTypeNames.get(type));
        // MATCH_PARENT in both directions makes the root cover the screen, so the root click
        // listener closes the popup on any tap.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        popupWindow.setAnimationStyle(R.style.AnimBottomIn);
    }

    public void showAtWindowBottom() {
        // popupWindow is null until showQrCode runs.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
