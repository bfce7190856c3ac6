/*
 * Shows a bottom sheet that previews a coin exchange, with the source amount, the computed target
 * amount and a one-unit rate line, plus buttons to confirm or back out. createPopup must run
 * first, because it builds the window and the text views that show, setData and updateRate use.
 * setData must then come before updateRate, which reads the stored coins and amount. Confirm hands
 * the stored values to the callback, and every way of closing passes through the window's dismiss
 * listener, which undims the activity and reports onClose.
 */
package io.lorravan.contract.ui.activity.exchange;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.ExchangeRateBean;
import io.lorravan.contract.common.utlis.ClickUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.common.utlis.ToastUtils2;

public class PreviewPopup {
    private Context context;
    private TextView toCount;
    private TextView toCoinText;
    private TextView fromCount;
    private TextView rateText;
    private PopupWindow popupWindow;

    private String fromCoin;
    private String toCoin;
    private String amount;
    private PreviewCallback callback;

    public PreviewPopup(Context context, PreviewCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void createPopup() {
        View view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.layout_pop_exchange_preview, null, false);

        toCount = view.findViewById(R.id.tv_to_count);
        toCoinText = view.findViewById(R.id.tv_to_coin);
        fromCount = view.findViewById(R.id.tv_from_count);
        rateText = view.findViewById(R.id.tv_rate);

        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView yes = view.findViewById(R.id.tv_yes);
        ImageView close = view.findViewById(R.id.iv_close);
        TextView rateMsg = view.findViewById(R.id.tv_rate_msg);

        // Full width and as tall as its content; being focusable and outside-touchable lets a tap
        // outside the sheet dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // Runs for every dismissal, whether from cancel, close, an outside tap or dismiss(), so
        // the dim applied by show is undone and onClose is reported each time.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                callback.onClose();
            }
        });

        popupWindow.setAnimationStyle(R.style.AnimBottomIn);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        rateMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils2.showToast(
                        context.getResources().getString(R.string.exchange_rate_msg),2.0);
            }
        });

        // Confirm leaves the popup open; closing it afterwards is up to the callback or a later
        // dismiss call.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore rapid repeated taps
                if (!ClickUtils.isFastClick(500)) {
                    callback.onConfirm(fromCoin, toCoin, amount);
                }
            }
        });
    }

    /**
     * Clears the target amount and rate from any earlier preview so old figures are not seen until
     * updateRate fills them, then dims the activity to 0.6 and shows the sheet at the bottom of
     * the decor view.
     */
    public void show() {
        if (toCount != null) {
            toCount.setText("");
        }
        if (rateText != null) {
            rateText.setText("");
        }

        setWindowAlpha(0.6f);
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Unlike show, this neither clears the old figures nor dims the activity, though the dismiss
     * listener still sets alpha back to 1 on close.
     */
    public void showAtView(View contentView) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Writes the alpha back through setAttributes so the window picks up the change, with the
     * dim-behind flag added first.
     */
    private void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Stores the values later passed to onConfirm and read by updateRate; the source line puts
     * amount before coin, so "0.5" and "btc" show "0.5 BTC".
     */
    public void setData(String fromCoin, String toCoin, String amount) {
        this.fromCoin = fromCoin;
        this.toCoin = toCoin;
        this.amount = amount;
        fromCount.setText(amount + " " + fromCoin.toUpperCase());
    }

    /**
     * Converts the stored amount into the target coin using the rate bean and the source price.
     * The rate line is quoted per unit of the target coin when the source is USDT (case ignored),
     * using toPrice, so "usdt" to "btc" reads "1BTC ≈ … USDT". In every other case it is quoted
     * per unit of the source coin using fromPrice, so "btc" to "eth" reads "1BTC ≈ … ETH".
     */
    public void updateRate(ExchangeRateBean rateBean, String fromPrice, String toPrice) {
        double fromValue = NumberUtils.toDouble(amount);
        String to = NumberUtils.convertAmount(fromCoin, fromValue, rateBean.getRate(), fromPrice);
        toCount.setText(to + " " + toCoin.toUpperCase());
        if (fromCoin.equalsIgnoreCase("USDT")) {
            rateText.setText("1" + toCoin.toUpperCase() + " ≈ " + NumberUtils.formatRate(
                    rateBean.getRate(), NumberUtils.parse(toPrice))
                    + " " + fromCoin.toUpperCase());
        } else {
            rateText.setText("1" + fromCoin.toUpperCase() + " ≈ " + NumberUtils.formatRate(
                    rateBean.getRate(), NumberUtils.parse(fromPrice))
                    + " " + toCoin.toUpperCase());
        }
    }

    public interface PreviewCallback {
        void onConfirm(String fromCoin, String toCoin, String amount);
        void onClose();
    }
}
