/*
 * Builds and shows a bottom-anchored confirmation popup for a coin exchange, dimming the host
 * activity's window while it is open. Callers construct it with an Activity context, call init
 * with a listener to inflate the layout and wire its buttons, fill in the text with loadData, then
 * call show. The dim is undone in the popup's dismiss listener, so each way of closing it restores
 * full opacity.
 */
package io.lorravan.contract.ui.activity.rmex_assets.exchange;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.lorravan.contract.R;

public class ExchangeConfirmPopWindow {
    private Context mContext;
    private PopupWindow popupWindow;
    ViewHolder holder;

    public ExchangeConfirmPopWindow(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The context must be an Activity, or the cast throws; 0.6 dims the window under the popup and
     * 1.0 returns it to normal.
     */
    private void setBackgroundAlpha(Float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public ExchangeConfirmPopWindow init(OnConfirmListener listener) {
        View view = View.inflate(mContext, R.layout.dialog_exchange_confirm, null);
        // The last argument makes the popup focusable, so it takes touch and key input ahead of
        // the activity.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        holder = new ViewHolder(view);
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the listener is told; with a null listener the button
                // only closes it.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popupWindow.setAnimationStyle(R.style.AnimBottomIn);
        return this;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void loadData(String amountCoin, String receiveCoin, String amount, String receive, String amountReceive) {
        // Calling this before init finds no holder, so the call is ignored instead of throwing.
        if (null == holder) {
            return;
        }
        // With amountCoin usdt and receiveCoin btc this reads USDT, the localized exchange word,
        // then BTC; both coin codes must be non-null.
        holder.tvType.setText(amountCoin.toUpperCase() + " " + mContext.getString(R.string.exchange) + " " + receiveCoin.toUpperCase());
        holder.tvAmount.setText(amount + " " + amountCoin.toUpperCase());
        holder.tvReceive.setText(receive + " " + receiveCoin.toUpperCase());
        holder.tvRate.setText(amountReceive);
    }

    public void show() {
        setBackgroundAlpha(0.6f);
        View rootView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        // Without init the popup is null and nothing is shown; a popup that is already visible is
        // not shown twice.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Holds the popup's views, which ButterKnife fills in through the generated binding when the
     * holder is constructed.
     */
    class ViewHolder {
        @BindView(com.example.kyx.R.id.ivClose)
        ImageView ivClose;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_receive)
        TextView tvReceive;
        @BindView(com.example.kyx.R.id.tv_rate)
        TextView tvRate;
        @BindView(io.bilian.contract.bitafx.R.id.tvSure)
        TextView tvSure;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    public interface OnConfirmListener {

        void onConfirm();

    }
}
