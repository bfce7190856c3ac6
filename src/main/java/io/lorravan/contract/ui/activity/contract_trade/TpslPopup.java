/*
 * Builds a full-screen bottom popup for take-profit and stop-loss input. Each side has a trigger
 * amount and a limit price that toggles between market and limit. show inflates the layout,
 * creates a new PopupWindow and wires every view, but it does not display anything;
 * showAtDecorView or showAtView must follow, because both read popupWindow without a null check.
 * On confirm, the fields are copied into a fresh TpslSetting and checked in pairs, then passed to
 * the callback before the popup is dismissed. An empty profitLimit or lossLimit means market, both
 * when prefilling the form and in the result.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.lorravan.contract.R;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.util.AppCache;
import io.lorravan.contract.util.FieldHighlighter;
import io.lorravan.contract.util.PricePrecisionHelper;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.contract.widget.DecimalInputWatcher;

import org.jetbrains.annotations.NotNull;

public class TpslPopup {
    private PopupWindow popupWindow;
    /**
     * Set by each show call and read by getPrice.
     */
    private double lastPrice;
    private Context context;

    public TpslPopup(Context context) {
        this.context = context;
    }

    /**
     * Returns at once if the popup is already showing. The cast requires the Context to be an
     * Activity.
     */
    public void showAtDecorView() {
        if (popupWindow.isShowing()) {
            return;
        }

        View decorView = ((Activity)context).getWindow().getDecorView();
        popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    public void showAtView(View view) {
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0 , 0);
    }

    /**
     * Can be called before show, because it checks popupWindow for null.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each call inflates a fresh layout and replaces popupWindow. A popup from an earlier call is
     * not dismissed here.
     */
    public void show(double curPrice, TpslSetting setting, final TpslCallback callback) {
        lastPrice = curPrice;

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.pop_tpsl_set,null, false);

        // MATCH_PARENT in both directions covers the whole window. The focusable flag lets the
        // popup take key input, so the back key closes it.
        popupWindow= new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT , true );

        setupViews(view, setting, callback);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });



    }

    /**
     * The limit-price watchers are attached before setting is applied, so prefilled limit prices
     * pass through them. The trigger watchers are added further down, so prefilled triggers do
     * not. The market/limit state exists only as label text, which the toggles and confirm compare
     * against the ordertype_market string.
     */
    private void setupViews(View view, TpslSetting setting, TpslCallback callback) {
        ImageView ivClose = (ImageView) view.findViewById(com.example.kyx.R.id.iv_close);
        TextView tvProfitType = (TextView) view.findViewById(R.id.tv_zy_type);
        TextView tvLossType = (TextView) view.findViewById(R.id.tv_zs_type);

        EditText etStopProfit = (EditText) view.findViewById(R.id.et_stopProfit);
        EditText etStopLoss = (EditText) view.findViewById(R.id.et_stopLoss);

        View profitLayout = view.findViewById(R.id.layout_profit);
        View lossLayout = view.findViewById(R.id.layout_loss);

        TextView tvLossUint = (TextView) view.findViewById(R.id.et_stopLoss_unit);
        TextView tvProfitUint = (TextView) view.findViewById(R.id.tv_Profit_unit);

        View tvProfitClear = view.findViewById(R.id.tv_clear);
        View tvLossClear = view.findViewById(R.id.tv_loss_clear);

        View layoutProfitLimit = view.findViewById(R.id.layout_profit_limit);
        EditText etProfitLimit = (EditText) view.findViewById(R.id.et_stopProfit_limit);
        TextView tvTypeProfitLimit = (TextView) view.findViewById(io.bilian.contract.bitafx.R.id.tv_profit_limit_type);


        View layoutLossLimit = view.findViewById(R.id.layout_loss_limit);
        EditText etLossLimit = (EditText) view.findViewById(R.id.et_loss_limit);
        TextView tvTypeLossLimit = (TextView) view.findViewById(io.bilian.contract.bitafx.R.id.tv_loss_limit_type);

        TextView tvProfitLimitTip = (TextView) view.findViewById(R.id.tv_profit_limit_tip);
        TextView tvLossLimitTip = (TextView) view.findViewById(R.id.tv_loss_limit_tip);


        View btnClose = view.findViewById(io.bilian.contract.bitafx.R.id.btn_close);
        View btnYes = view.findViewById(R.id.btn_yes);


        etProfitLimit.addTextChangedListener(new DecimalInputWatcher(etProfitLimit) {
            @Override
            public void afterTextChanged(@Nullable Editable s) {
                super.afterTextChanged(s);
                // limitMaxValue first gets the fixed cap 1,000,000,000, then the value from
                // resolvePricePrecision; the second call is made only if the first returns false.
                // The limit box highlight is cleared only when both return false.
                if (limitMaxValue(s, 1000000000.00)|| limitMaxValue(s, PricePrecisionHelper.INSTANCE.resolvePricePrecision(PermanentHelper.AccountHolder.getCurrent()))) {

                }else {
                    FieldHighlighter.clearHighlight(layoutProfitLimit);
                }

            }
        });
        etLossLimit.addTextChangedListener(new DecimalInputWatcher(etLossLimit) {
            @Override
            public void afterTextChanged(@Nullable Editable s) {
                super.afterTextChanged(s);
                if (limitMaxValue(s, 1000000000.00)|| limitMaxValue(s, PricePrecisionHelper.INSTANCE.resolvePricePrecision(PermanentHelper.AccountHolder.getCurrent()))) {
                }else {
                    FieldHighlighter.clearHighlight(layoutLossLimit);
                }
            }
        });

        // With a null setting nothing is prefilled, and both market/limit labels keep the text the
        // layout gives them.
        if (setting != null) {
            etStopProfit.setText(setting.stopProfit);
            etStopLoss.setText(setting.stopLoss);

            if (TextUtils.isEmpty(setting.profitLimit)) {//空就是市价
                tvTypeProfitLimit.setText(R.string.ordertype_market);
                // In market mode the edit box holds the market word itself and is disabled.
                // Confirm ignores its text in that mode.
                etProfitLimit.setText(R.string.ordertype_market);
                etProfitLimit.setEnabled(false);
                layoutProfitLimit.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);

                tvProfitLimitTip.setText(R.string.tpsl_market_tip);
            } else {
                etProfitLimit.setText(setting.profitLimit);
                tvTypeProfitLimit.setText(R.string.ordertype_limit);
                etProfitLimit.setEnabled(true);
                layoutProfitLimit.setBackgroundResource(R.drawable.bg_cor3_stroke_dbdce0);
                tvProfitLimitTip.setText(R.string.tpsl_limit_tip);
            }

            if (TextUtils.isEmpty(setting.lossLimit)) {
                tvTypeLossLimit.setText(R.string.ordertype_market);
                etLossLimit.setText(R.string.ordertype_market);
                etLossLimit.setEnabled(false);
                layoutLossLimit.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);

                tvLossLimitTip.setText(R.string.tpsl_market_tip);
            } else {
                etLossLimit.setText(setting.lossLimit);
                tvTypeLossLimit.setText(R.string.ordertype_limit);

                etLossLimit.setEnabled(true);
                layoutLossLimit.setBackgroundResource(R.drawable.bg_cor3_stroke_dbdce0);
                tvLossLimitTip.setText(R.string.tpsl_limit_tip);
            }
        }

        // In the toggles below, selected goes with the proportionally label and USDT unit, and
        // unselected goes with byprice and %. Only the selected flag is set here, not the label or
        // unit.
        tvProfitType.setSelected(true);
        tvLossType.setSelected(true);

        // Both close controls only dismiss, so the callback is not called and the entered values
        // are lost.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        tvProfitType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state and empties the trigger box, so a number typed for one
                // unit never carries over to the other.
                if (tvProfitType.isSelected()) {
                    tvProfitType.setText(context.getString(R.string.byprice));
                    tvProfitType.setSelected(false);
                    etStopProfit.setText("");

                    tvProfitUint.setText("%");
                } else {
                    tvProfitType.setText(context.getString(R.string.proportionally));
                    tvProfitType.setSelected(true);
                    etStopProfit.setText("");

                    tvProfitUint.setText("USDT");
                }
            }
        });

        tvLossType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvLossType.isSelected()) {
                    tvLossType.setText(context.getString(R.string.byprice));
                    tvLossType.setSelected(false);
                    etStopLoss.setText("");

                    tvLossUint.setText("%");
                } else {
                    tvLossType.setText(context.getString(R.string.proportionally));
                    tvLossType.setSelected(true);
                    etStopLoss.setText("");

                    tvLossUint.setText("USDT");
                }
            }
        });

        tvProfitClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etStopProfit.setText("");
            }
        });

        tvLossClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etStopLoss.setText("");
            }
        });


        // Switching to limit empties and enables the box with the limit border. Switching back
        // writes the market word into the box and disables it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = tvTypeProfitLimit.getText().toString();
                if (type.equals(context.getString(R.string.ordertype_market))) {
                    tvTypeProfitLimit.setText(R.string.ordertype_limit);
                    etProfitLimit.setText("");
                    etProfitLimit.setEnabled(true);
                    layoutProfitLimit.setBackgroundResource(R.drawable.bg_cor3_stroke_dbdce0);

                    tvProfitLimitTip.setText(R.string.tpsl_limit_tip);

                } else {
                    tvTypeProfitLimit.setText(R.string.ordertype_market);
                    etProfitLimit.setText(R.string.ordertype_market);
                    etProfitLimit.setEnabled(false);
                    layoutProfitLimit.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);
                    tvProfitLimitTip.setText(R.string.tpsl_market_tip);
                }
            }
        };
        tvTypeProfitLimit.setOnClickListener(onClickListener);


        // Same toggle for the loss side.
        tvTypeLossLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = tvTypeLossLimit.getText().toString();
                if (type.equals(context.getString(R.string.ordertype_market))) {
                    tvTypeLossLimit.setText(R.string.ordertype_limit);
                    etLossLimit.setText("");
                    etLossLimit.setEnabled(true);
                    layoutLossLimit.setBackgroundResource(R.drawable.bg_cor3_stroke_dbdce0);

                    tvLossLimitTip.setText(R.string.tpsl_limit_tip);

                } else {
                    tvTypeLossLimit.setText(R.string.ordertype_market);
                    etLossLimit.setText(R.string.ordertype_market);
                    etLossLimit.setEnabled(false);
                    layoutLossLimit.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);

                    tvLossLimitTip.setText(R.string.tpsl_market_tip);

                }
            }
        });

        etStopProfit.addTextChangedListener(new DecimalInputWatcher(etStopProfit) {
            @Override
            public void afterTextChanged(@NotNull Editable s) {
                super.afterTextChanged(s);
                // Any error highlight that confirm put on the trigger box is cleared on every
                // edit.
                FieldHighlighter.clearHighlight(profitLayout);

                // The handler stops as soon as a limitMaxValue call returns true. The trimming
                // below runs only when both return false.
                if (limitMaxValue(s, 1000000000.00)) {
                    return;
                }

                if (limitMaxValue(s, PricePrecisionHelper.INSTANCE.resolvePricePrecision(PermanentHelper.AccountHolder.getCurrent()))) {
                    return;
                }

                // drop the last typed character when the value exceeds the allowed maximum
                if (!TextUtils.isEmpty(s.toString()) && NumberUtils.toDouble(s.toString())> 1000000000.00) {
                    // setText runs this watcher again on the shorter text. For example,
                    // 10000000000 becomes 1000000000, which is no longer above the cap.
                    // setSelection then moves the cursor to the end.
                    etStopProfit.setText(s.subSequence(0, s.length() - 1));
                    etStopProfit.setSelection(etStopProfit.getText().length());
                } else if (NumberUtils.parseDouble(s.toString()) > PricePrecisionHelper.INSTANCE.resolvePricePrecision(PermanentHelper.AccountHolder.getCurrent())) {
                    etStopProfit.setText(s.subSequence(0, s.length() - 1));
                    etStopProfit.setSelection(etStopProfit.getText().length());

                }


            }
        });

        // Same handling as the profit trigger, applied to the stop-loss box and its highlight.
        etStopLoss.addTextChangedListener(new DecimalInputWatcher(etStopLoss) {
            @Override
            public void afterTextChanged(@NotNull Editable s) {
                super.afterTextChanged(s);
                FieldHighlighter.clearHighlight(lossLayout);

                if (limitMaxValue(s, 1000000000.00)) {
                    return;
                }

                if (limitMaxValue(s, PricePrecisionHelper.INSTANCE.resolvePricePrecision(PermanentHelper.AccountHolder.getCurrent()))) {
                    return;
                }


                if (!TextUtils.isEmpty(s.toString()) && NumberUtils.toDouble(s.toString())> 1000000000.00) {
                    etStopLoss.setText(s.subSequence(0, s.length() - 1));
                    etStopLoss.setSelection(etStopLoss.getText().length());
                } else if (NumberUtils.parseDouble(s.toString()) > PricePrecisionHelper.INSTANCE.resolvePricePrecision(PermanentHelper.AccountHolder.getCurrent())) {
                    etStopLoss.setText(s.subSequence(0, s.length() - 1));
                    etStopLoss.setSelection(etStopLoss.getText().length());

                }
            }
        });

        // The profit side is checked before the loss side, so only the first error is shown. In
        // limit mode a side's limit price and trigger must be both empty or both filled. If not,
        // the empty box is highlighted, a toast is shown, and the handler returns without calling
        // back or dismissing. For example, trigger 65000 with an empty limit box highlights the
        // limit box. In market mode the limit becomes "" whatever the trigger holds, and trigger
        // text is passed on as typed.
        View.OnClickListener confirmListner =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TpslSetting setting = new TpslSetting();
                setting.stopProfit = etStopProfit.getText().toString();
                setting.stopLoss = etStopLoss.getText().toString();

                String type = tvTypeProfitLimit.getText().toString();
                if (type.equals(context.getString(R.string.ordertype_market))) {
                    setting.profitLimit = "";
                } else {
                    String txt = etProfitLimit.getText().toString();
                    if (TextUtils.isEmpty(txt) && !TextUtils.isEmpty(setting.stopProfit)) {
                        FieldHighlighter.highlight(layoutProfitLimit);

                        ToastUtils.show(context.getString(R.string.input_limit_price));
                        return;
                    }

                    if (!TextUtils.isEmpty(txt) && TextUtils.isEmpty(setting.stopProfit)) {
                        FieldHighlighter.highlight(profitLayout);
                        ToastUtils.show(context.getString(R.string.please_enter_trigger_price));
                        return;
                    }

                    setting.profitLimit = etProfitLimit.getText().toString();
                }

                type = tvTypeLossLimit.getText().toString();
                if (type.equals(context.getString(R.string.ordertype_market))) {
                    setting.lossLimit = "";
                } else {
                    String txt = etLossLimit.getText().toString();
                    if (TextUtils.isEmpty(txt) && !TextUtils.isEmpty(setting.stopLoss)) {
                        FieldHighlighter.highlight(layoutLossLimit);
                        ToastUtils.show(context.getString(R.string.input_limit_price));
                        return;
                    }

                    if (!TextUtils.isEmpty(txt) && TextUtils.isEmpty(setting.stopLoss)) {
                        FieldHighlighter.highlight(lossLayout);
                        ToastUtils.show(context.getString(R.string.please_enter_trigger_price));
                        return;
                    }
                    setting.lossLimit = etLossLimit.getText().toString();
                }

                // The callback runs before dismiss, and the popup closes only after both sides
                // pass.
                callback.onConfirm(setting);
                popupWindow.dismiss();
            }
        };
        btnYes.setOnClickListener(confirmListner);
    }



    public interface  TpslCallback {
        void onConfirm(TpslSetting setting);
    }


    public double getPrice() {
        return lastPrice <= 0.0 ? NumberUtils.toDouble(AppCache.lastPrice) : lastPrice;
    }


    /**
     * A plain text holder: the same class prefills show and carries the confirmed result. All four
     * values are the edit box strings, not parsed.
     */
    public static class TpslSetting {
        public String stopProfit;
        public String stopLoss;
        public String profitLimit;
        public String lossLimit;
    }
}
