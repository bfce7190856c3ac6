/*
 * Shows one open position, passed as the "item" extra, and lets the user close part of it at
 * market or limit price, or all of it at market. The closable quantity (current pieces minus
 * frozen) caps both the percentage seek bar and the typed count through QuantityInputFilter. The
 * close button sends a partial close through closePartial, and the close-all dialog goes through
 * closePosition to marketClose. Each request targets a path built from the instrument and position
 * id; on a successful result it posts a RefreshUserBalanceEvent and finishes the screen.
 * Mark-price events delivered on the main thread update the index price only when their name
 * matches this position's instrument.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.contract.util.dialog.DialogHelper;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.widget.DecimalInputWatcher;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PermanentCloseActivity extends MvpBaseActivity {

    @BindView(R.id.tv_coin)
    TextView tv_coin;

    @BindView(R.id.tv_leverage)
    TextView tv_leverage;

    @BindView(R.id.tv_contract_type)
    TextView tv_contract_type;

    @BindView(R.id.tv_open_price)
    TextView tv_open_price;

    @BindView(R.id.tv_index_price)
    TextView tv_index_price;

    @BindView(R.id.et_close_price)
    EditText et_close_price;

    @BindView(R.id.tv_sheet_count)
    TextView tv_sheet_count;

    @BindView(R.id.btn_close)
    TextView btn_close;

    @BindView(R.id.btn_close_all)
    TextView btn_close_all;

    @BindView(R.id.et_close_count)
    TextView et_close_count;

    @BindView(R.id.iv_close)
    ImageView iv_close;

    /**
     * Looked up by instrument name during setup; its price precision formats the open price and
     * the index price, and limits the decimals of the typed limit price.
     */
    private LorravanCoinsConfig coinsConfig = null;
    private LorravanUserUsableBalances.UserPositionsBean position;
    private double lastPrice;
    /**
     * Lowercased instrument, or an empty string before a position is loaded, which then matches no
     * mark-price name.
     */
    private String getCoins() {
        if (position != null) {
            return position.getInstrument().toLowerCase();
        } else {
            return "";
        }
    }
    @BindView(R.id.tv_close_count_label)
    TextView tv_close_count_label;

    @BindView(R.id.layout_close_limit)
    View layout_close_limit;

    @BindView(R.id.tv_close_type)
    TextView tv_close_type;

    @BindView(R.id.seekBar)
    IndicatorSeekBar seekBar;

    /**
     * Wires the dismiss icon, the partial close, the confirmed close-all and the market/limit
     * toggle; it runs after the position has been read, because the handlers dereference it.
     */
    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only limit mode needs a typed price; in market mode the disabled price field
                // holds the market label text, not a number.
                if (!isMarketOrder() && TextUtils.isEmpty(et_close_price.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.input_limit_price));
                    return;
                }

                // Defaults for a market close: type MARKET with an empty price, which closePartial
                // still sends as a parameter.
                String orderType = "MARKET";
                String price = "";

                // An unreadable count falls back to 0 through the default argument, and any count
                // not above zero shows the empty-count toast instead of sending.
                int close_count = NumberUtils.parseIntOrDefault(et_close_count.getText().toString(), 0);
                if (close_count > 0) {
                    if (!isMarketOrder()) {
                        price = et_close_price.getText().toString();
                        orderType = "LIMIT";
                    }
                    // Position id and count travel as strings; the price is filled in only in
                    // limit mode.
                    closePartial(position.getContractType(), position.getInstrument(), position.getId() + "", close_count + "", orderType, price);
                } else ToastUtils.showToast(getString(R.string.close_count_empty));
            }
        });
        btn_close_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Close-all goes through a confirmation dialog; both buttons dismiss it first, and
                // only the confirm button closes the whole position at market.
                final DialogHelper dialog = new DialogHelper();
                dialog.showTwoChoiceDialog(PermanentCloseActivity.this, getString(R.string.per_close_all_market), getString(R.string.per_close_all_market_tip),
                        getString(R.string.cancel), getString(R.string.confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dispatches on the id of the dialog button that was clicked.
                                switch (v.getId()) {
                                    case R.id.tv_no:
                                        dialog.dismissDialog();
                                        break;
                                    case R.id.tv_yes:
                                        dialog.dismissDialog();
                                        closePosition();
                                        break;
                                }
                            }
                        });
            }
        });
        tv_close_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle between market and limit close
                if (tv_close_type.getText().toString().equals(getString(R.string.ordertype_market))) {
                    tv_close_type.setText(R.string.ordertype_limit);
                    // Switching to limit clears the market label so a price can be typed;
                    // switching back disables the field and puts the label text into it.
                    // isMarketOrder therefore reads tv_close_type rather than the price field.
                    et_close_price.setText("");
                    et_close_price.setEnabled(true);
                    layout_close_limit.setBackgroundResource(R.drawable.bg_cor3_stroke_dbdce0);
                } else {
                    tv_close_type.setText(R.string.ordertype_market);
                    et_close_price.setEnabled(false);
                    et_close_price.setText(R.string.ordertype_market);
                    layout_close_limit.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);
                }
            }
        });
    }

    @Override
    public boolean isRegisterEventBus() {
        // Registration is needed so refreshMarkPriceEvent receives mark-price updates.
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_permanent_close;
    }


    /**
     * The first row is used when the position model is 0 and the second otherwise; within a row,
     * index 0 labels a long position and index 1 any other direction.
     */
    private int[][] statusTextIds = {{R.string.order_status3, R.string.order_status4}, {R.string.order_status1, R.string.order_status2}};

    private int[] statusBgIds = {R.drawable.bg_cor3_solid_0bba99, R.drawable.bg_cor3_solid_ee3e57};

    @Override
    protected void initViewsAndEvents() {
        // A coin config is looked up only when the extra holds a position with a non-empty
        // instrument.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getParcelable("item");
            if(position!=null &&!TextUtils.isEmpty(position.getInstrument())){
                coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(position.getInstrument());
            }
        }

        tv_coin.setText(position.getInstrument().toUpperCase() + "/USDT");

        tv_open_price.setText(NumberUtils.formatPrice(position.getOpenPrice(), coinsConfig.getPricePrecision()));
        tv_close_count_label.setText(getResources().getString(R.string.contract_close_count) + "(" + position.getInstrument().toUpperCase() + ")");

        // The leverage format receives the leverage value and two empty strings for its other
        // placeholders.
        tv_leverage.setText(String.format(getString(R.string.leverage_unit), position.getLeverage() + "", "", ""));

        int[] statusTextid = statusTextIds[0];
        // Example: model 0 with direction "long" (compared ignoring case) shows order_status3 on
        // the ColorStyleUtils order background.
        if (position.getPositionModel() == 0) {
            statusTextid = statusTextIds[0];
        } else {
            statusTextid = statusTextIds[1];
        }
        // Both defaults are replaced in the branch below, with the background taken from
        // ColorStyleUtils.
        int bgid = statusBgIds[0];
        int textid = statusTextid[0];

        if (position.getDirection().equalsIgnoreCase("long")) {
            bgid = ColorStyleUtils.getOrderBackground();
            textid = statusTextid[0];
        } else {
            bgid = ColorStyleUtils.getMarketItemBg();
            textid = statusTextid[1];
        }
        tv_contract_type.setText(textid);
        tv_contract_type.setBackgroundResource(bgid);
        // Closable sheets: current pieces minus frozen ones
        maxSheetCount = position.getCurrentPiece() - position.getFreezeQuantity();
        // Example: 10 current pieces with 3 frozen gives 7, shown here and used as the cap by the
        // seek bar and the count filter installed next.
        tv_sheet_count.setText(maxSheetCount + "");
        initListener();

        // Each edit of the count passes through QuantityInputFilter, including text set by the
        // seek bar.
        et_close_count.setFilters(new InputFilter[]{new QuantityInputFilter()});

        et_close_price.addTextChangedListener(new DecimalInputWatcher(et_close_price) {
            @Override
            public void afterTextChanged(@Nullable Editable s) {
                super.afterTextChanged(s);
                // After the base watcher runs, the value is capped at 1,000,000,000 and its
                // decimals at the coin's price precision; because of short-circuiting, the
                // precision check runs only when the cap check returns false.
                if (limitMaxValue(s, Double.valueOf(1000000000)) || ensureBehind(s, coinsConfig.getPricePrecision())) {
                }
            }
        });

        initCountAndSeekBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMarkPriceEvent(BizEvent.Permanent.MarkPriceData markPriceData) {

        // Events for other instruments are ignored; the price is formatted with this coin's
        // precision.
        if (getCoins().equalsIgnoreCase(markPriceData.markPriceBean.getN())) {
            tv_index_price.setText(NumberUtils.formatPrice(markPriceData.markPriceBean.getP(), coinsConfig.getPricePrecision()));
        }
    }

    /**
     * Connects manual entry and the percentage slider so that only one drives the count at a time.
     */
    private void initCountAndSeekBar() {

        // Tapping or focusing the count resets the slider to 0 and clears any text containing a
        // percent sign, so the user starts typing from empty.
        et_close_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBar.setProgress(0f);
                if (et_close_count.getText().toString().contains("%")) {
                    et_close_count.setText("");
                }
            }
        });

        et_close_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    seekBar.setProgress(0f);
                    if (et_close_count.getText().toString().contains("%")) {
                        et_close_count.setText("");
                    }
                }
            }
        });

        // Five tick labels over the 0 to 100 progress range; progress is divided by 100 before it
        // reaches applyPercent.
        String[] text = {"0%", "25%", "50%", "75%", "100%"};

        seekBar.customTickTexts(text);
        seekBar.setThumbAdjustAuto(false);


        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onSeeking(SeekParams indicatorSeekParams) {
                // Example: progress 50 with 7 closable gives 3. At progress 0, applyPercent writes
                // "0" and the next line clears it.
                applyPercent(indicatorSeekParams.progress / 100f);
                if (indicatorSeekParams.progress == 0) {
                    et_close_count.setText("");
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Also clears the count when the drag ends at 0, so a zero selection leaves the
                // field empty rather than "0".
                if (seekBar.getProgress() == 0) {
                    et_close_count.setText("");
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * Closes the whole current position at market; it is called only after the dialog is
     * confirmed.
     */
    private void closePosition() {
        marketClose(position.getContractType(), position.getInstrument(), position.getId() + "");
    }

    /**
     * Closable quantity set in initViewsAndEvents and read by applyPercent and
     * QuantityInputFilter.
     */
    private int maxSheetCount = 0;

    /**
     * Does nothing until a position is loaded.
     */
    private void applyPercent(float percent) {
        if (position != null) {
            // The cast truncates toward zero, so 25% of 7 is 1.75 and gives 1.
            int selectCount = (int) ((double) maxSheetCount * percent);
            et_close_count.setText(selectCount + "");
        }
    }

    /**
     * Returns silently when no user is logged in. Otherwise it shows a loading dialog, which both
     * callbacks hide; a network failure only hides it and shows no message.
     */
    private void closePartial(int contractType, String symbol, String id, String closeNum, String priceType, String price) {
        if (!UserSession.isLoggedIn()){
            return;
        }
        // Parameters are kept in key order by the TreeMap; the path carries the instrument and the
        // position id.
        TreeMap<String, String> params = new TreeMap<>();
        String flag = String.format("v1/cfd/trade/%s/closePart/%s", symbol, id);
        params.put("closeNum", closeNum);
        params.put("contractType", String.valueOf(contractType));
        params.put("priceType", priceType);
        params.put("price", price);
        showDialogLoading();
        HttpClient.getInstance().requestWithCallback(flag, params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialogLoading();
            }

            @Override
            public void onSuccess(String json) throws Exception {
                hideDialogLoading();
                Gson gson = new Gson();
                // The body is parsed as BaseHttpResult: an unsuccessful result shows the server's
                // msg and keeps the screen open.
                BaseHttpResult httpResult = gson.fromJson(json, new TypeToken<BaseHttpResult>() {
                }.getType());
                if (!httpResult.isRequsetSuccess()) {
                    ToastUtil.showShortToast(PermanentCloseActivity.this, httpResult.msg);
                } else {
                    ToastUtil.showShortToast(PermanentCloseActivity.this, getString(R.string.closed_successfully));
                    // Tells subscribers to reload balances before this screen finishes.
                    EventBus.getDefault().post(new BizEvent.Permanent.RefreshUserBalanceEvent());
                    finish();
                }
            }
        });
    }

    /**
     * Same flow as closePartial against the marketClose path, sending only the contract type; a
     * successful result posts the same refresh event and finishes.
     */
    private void marketClose(int contractType, String symbol, String id) {
        if (!UserSession.isLoggedIn()){
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        String flag = String.format("v1/cfd/trade/%s/marketClose/%s", symbol, id);
        params.put("contractType", String.valueOf(contractType));
        showDialogLoading();
        HttpClient.getInstance().requestWithCallback(flag, params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialogLoading();
            }

            @Override
            public void onSuccess(String json) throws Exception {
                hideDialogLoading();
                Gson gson = new Gson();
                BaseHttpResult httpResult = gson.fromJson(json, new TypeToken<BaseHttpResult>() {
                }.getType());
                if (!httpResult.isRequsetSuccess()) {
                    ToastUtil.showShortToast(PermanentCloseActivity.this, httpResult.msg);
                } else {
                    ToastUtil.showShortToast(PermanentCloseActivity.this, getString(R.string.closed_successfully));
                    EventBus.getDefault().post(new BizEvent.Permanent.RefreshUserBalanceEvent());
                    finish();
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    /**
     * Builds the text as it would read after the edit and accepts it (returns null) only if it
     * parses as an integer no greater than maxSheetCount. Otherwise it returns "", which rejects
     * inserted characters. Example: max 7, field "5", typing "0" gives 50, which is refused with
     * the max-count toast. Deleting everything fails to parse, but the empty replacement still
     * applies, so the field can be cleared.
     */
    public class QuantityInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // A lone decimal point is always dropped, since counts are whole numbers.
                if (source.equals(".")) {
                    return "";
                }
                StringBuffer stringBuffer = new StringBuffer(dest.toString());
                stringBuffer.replace(dstart, dend, source.subSequence(start, end).toString());

                int dValue = Integer.parseInt(stringBuffer.toString());
                if (dValue <= maxSheetCount) {
                    return null;
                }

                ToastUtil.showShortToast(getBaseContext(), String.format(getString(R.string.input_max_tip), maxSheetCount));
                return "";

            } catch (NumberFormatException numberFormatException) {

            }
            return "";

        }
    }

    /**
     * Market mode is detected from the toggle label text, which the tv_close_type click handler
     * switches.
     */
    private boolean isMarketOrder() {
        return TextUtils.equals(tv_close_type.getText().toString(), getString(R.string.ordertype_market));
    }
}
