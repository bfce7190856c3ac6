/*
 * Shows a screen for partially closing one contract position and sends the chosen amount to the
 * server. onCreate reads the position and mode from the intent extras and looks up the coin
 * config. initViewsAndEvents then uses them to fill the labels. The close amount can be typed or
 * picked on the seek bar, and typed input is capped at the position margin. The close button posts
 * the amount to a live or a simulated closePart route. On success it posts refresh events and
 * finishes. While the screen is resumed, index-price and ticker events update the index price and
 * an estimated close price, and a socket index-price subscription is kept when the position's coin
 * is not the current coin.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import io.lorravan.contract.common.event.LorravanScoketEvent;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.PositionChangeScoketEvent;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.manager.SocketClient;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.util.DecimalInputFilter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LightingCloseActivity extends MvpBaseActivity {

    private LorravanUserUsableBalances.UserPositionsBean userPosition;
    /**
     * Stays 0 when the "modeType" extra is absent, because Bundle.getInt defaults to 0, so that
     * case takes the simulated route.
     */
    private int modeType = 0;//2真实交易 其他模拟交易


    /**
     * Stays null when there are no extras or the instrument is empty, yet its price precision is
     * read when the labels and prices are formatted.
     */
    private LorravanCoinsConfig coinsConfig = null;

    @BindView(R.id.ll_content)
    ScrollView ll_content;
    @BindView(R.id.ll_views)
    LinearLayout ll_views;
    @BindView(R.id.tv_title)
    TextView tv_setting;
    @BindView(R.id.tvTitle1)
    TextView tvTitle1;
    @BindView(R.id.llCloseSize)
    LinearLayout llCloseSize;
    @BindView(R.id.line)
    View line;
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
    @BindView(R.id.tv_close_price)
    TextView tv_close_price;
    @BindView(R.id.tv_sheet_count)
    TextView tv_sheet_count;
    @BindView(R.id.btn_cancel)
    TextView btn_cancel;
    @BindView(R.id.btn_close)
    TextView btn_close;
    @BindView(R.id.et_close_count)
    TextView et_close_count;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_close_count_label)
    TextView tv_close_count_label;

    @BindView(R.id.seekBar)
    IndicatorSeekBar seekBar;

    /**
     * Row 0 is used when positionModel is 0 and row 1 otherwise. Within a row, column 0 is the
     * long label and column 1 the short label.
     */
    private int[][] orderStatusTextIds = {
            {R.string.order_status3, R.string.order_status4},
            {R.string.order_status1, R.string.order_status2
            }

    };
    /**
     * Index 0 is the long background and index 1 the short background, matching the columns of
     * orderStatusTextIds.
     */
    private int[] directionBackgroundIds = {
            R.drawable.bg_cor3_solid_0bba99,
            R.drawable.bg_cor3_solid_ee3e57
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_lighting_close;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        tv_setting.setText(R.string.liquidate);
        tv_coin.setText(userPosition.getInstrument().toUpperCase() + "/" + "USDT");
        tv_open_price.setText(NumberUtils.formatDecimal(userPosition.getOpenPrice(), coinsConfig.getPricePrecision()));
        tv_close_count_label.setText(getResources().getString(R.string.contract_close_count) + "(" + userPosition.getInstrument().toUpperCase() + ")");
        tv_leverage.setText(String.format(getString(R.string.leverage_unit), "" + userPosition.getLeverage(), "", ""));
        // singlePosition only seeds the default of directionText, and both branches below
        // overwrite that default.
        int[] singlePosition = orderStatusTextIds[0];
        //多仓，空仓
        int[] longPosition = userPosition.getPositionModel() == 0 ? orderStatusTextIds[0] : orderStatusTextIds[1];
        int directionBackground = directionBackgroundIds[0];
        int directionText = singlePosition[0];

        // Direction is compared case-insensitively with "long", and every other value falls to the
        // short branch.
        if (userPosition.getDirection().equalsIgnoreCase("long")) {
            directionBackground = directionBackgroundIds[0];
            directionText = longPosition[0];
        } else {
            directionBackground = directionBackgroundIds[1];
            directionText = longPosition[1];
        }

        tv_contract_type.setText(directionText);
        tv_contract_type.setBackgroundResource(directionBackground);
        // The margin is shown to 2 decimals, the same scale that setCloseRatio writes and that
        // DecimalInputFilter is built with.
        tv_sheet_count.setText(NumberUtils.formatDecimal(userPosition.getMargin(), 2));

        initListener();
        // Filters run in array order, so the margin check sees each change before the decimal
        // filter does.
        et_close_count.setFilters(new InputFilter[]{new CloseCountInputFilter(), new DecimalInputFilter(2)});
        initCloseControls();
    }

    /**
     * Rejects any keystroke that would push the typed amount above the position margin. The
     * candidate text is rebuilt by putting the new characters in place of dstart..dend, so with
     * margin 10.5 and "10" typed, adding "9" gives "109" and is refused.
     */
    public class CloseCountInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {

                // The edit is applied to a copy of the current text so the whole resulting amount
                // can be checked, not just the typed characters.
                StringBuffer buffer = new StringBuffer(dest.toString());
                buffer.replace(dstart, dend, source.subSequence(start, end).toString());

                double input = NumberUtils.toDouble(buffer.toString());
                if (input > NumberUtils.toDouble(userPosition.getMargin())) {
                    if (modeType != 2) {
                        ToastUtil.showShortToast(getBaseContext(), String.format(getString(R.string.input_max_u_tip), "" + userPosition.getMargin()));
                    } else {
                        ToastUtil.showShortToast(getBaseContext(), String.format(getString(R.string.input_max_tip), "" + userPosition.getMargin()));
                    }
                    // Returning an empty string drops the incoming characters and leaves the field
                    // as it was.
                    return "";
                }
            } catch (NumberFormatException nfe) {
                // Text that fails to parse as a number is rejected the same way.
                return "";
            }
            // Returning null accepts the change unchanged, as the InputFilter contract defines.
            return null;
        }
    }

    private void initListener() {
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the text parses to a value above zero, so an empty field
                // or "0" does nothing.
                if (NumberUtils.parseOrDefault(et_close_count.getText().toString(),0.0) > 0) {
                      // The id is turned into a string for the route, and the field text is sent
                      // as closeNum exactly as shown.
                      closePart(userPosition.getInstrument(), userPosition.getId() + "", et_close_count.getText().toString());
                }
            }
        });
    }

    private void initCloseControls() {
        et_close_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field resets the slider and clears any percent text, so the user
                // starts typing from a plain number.
                seekBar.setProgress(0.0f);
                if (et_close_count.getText().toString().contains("%")){
                    et_close_count.setText("");
                }
            }
        });
        et_close_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus gets the same reset as a tap, since focus can arrive without a
                // click.
                if (hasFocus){
                    seekBar.setProgress(0.0f);
                    if (et_close_count.getText().toString().contains("%")){
                        et_close_count.setText("");
                    }
                }
            }
        });

        // Five tick labels are shown, from 0% to 100% in steps of 25%.
        String[] markStr = new String[]{"0%","25%","50%","75%","100%"};
        seekBar.customTickTexts(markStr);
        seekBar.setThumbAdjustAuto(false);

        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Progress is read as a percentage of the margin. For example, progress 50 with
                // margin 10.5 writes 5.25.
                setCloseRatio(seekParams.progress / 100.0f);
                // At zero the field is cleared instead of showing "0.00".
                if (seekParams.progress == 0){
                    et_close_count.setText("");
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (seekBar.getProgress() == 0){
                    et_close_count.setText("");
                }
            }
        });
    }


    /**
     * Writes margin × ratio rounded to 2 decimals, and does nothing when no position was passed
     * in.
     */
    private void setCloseRatio(double ratio) {
        if (userPosition != null) {
            et_close_count.setText(NumberUtils.formatDecimal(userPosition.getMargin() * ratio, 2));
        }
    }

    private void closePart(String base, String id, String closeNum) {
        // A logged-out user gets no request and no message.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        TreeMap<String, String> params = new TreeMap<String, String>();
        // modeType 2 selects the live route and any other value the simulated one. The instrument
        // and position id fill the two placeholders.
        String apiRoute = String.format(modeType == 2 ? "v1/cfd/trade/%s/closePart/%s" : "v1/cfd/simulated/trade/%s/closePart/%s", base, id);

        //平仓数量
        params.put("closeNum", closeNum);

        // Both callbacks hide this loading dialog, so it is dismissed whether the call fails or
        // returns.
        showDialogLoading();
        HttpClient.getInstance().requestWithCallback(apiRoute,params,false, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException exception) {
                hideDialogLoading();
                String message = "onFailure: " + exception.toString();
            }

            @Override
            public void onSuccess(String body) throws Exception {
                hideDialogLoading();
                String message = "onSuccess: " + body;
                BaseHttpResult baseHttpResult = new Gson().fromJson(body, new TypeToken<BaseHttpResult>() {
                }.getType());

                // On success, balance-refresh and position-change events are posted so other
                // screens reload, then this screen closes.
                if (baseHttpResult.isRequsetSuccess()) {
                    ToastUtil.showShortToast(LightingCloseActivity.this, getString(R.string.closed_successfully));
                    EventBus.getDefault().post(new BizEvent.Permanent.RefreshUserBalanceEvent());
                    EventBus.getDefault().post(new PositionChangeScoketEvent());
                    finish();
                } else {
                    // A rejected request shows the server's msg and leaves the screen open so the
                    // user can retry.
                    ToastUtil.showShortToast(LightingCloseActivity.this, baseHttpResult.msg);
                }
            }

        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so userPosition, modeType and coinsConfig are
        // already set when the base setup begins.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userPosition = bundle.getParcelable("item");
            modeType = bundle.getInt("modeType");
            if (userPosition != null && !TextUtils.isEmpty(userPosition.getInstrument())) {
                coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(userPosition.getInstrument());
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same condition as onResume, so each subscribe is paired with an unsubscribe.
        // The current coin's feed is never unsubscribed here.
        if (!userPosition.getInstrument().equalsIgnoreCase(PermanentHelper.getCurrentCoin().getName())) {
            unsubscribeIndexPrice();
        }
    }

    /**
     * Returns the lower-cased instrument, or an empty string when no position is set.
     */
    private String getCoins() {
        String coins = "";
        if (userPosition != null) {
            coins = userPosition.getInstrument().toLowerCase();
        }
        return coins;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!userPosition.getInstrument().equalsIgnoreCase(PermanentHelper.getCurrentCoin().getName())) {
            subscribeIndexPrice();
        }
    }

    /**
     * 刷新指数价格
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshIndexPriceEvent(BizEvent.Permanent.IndexPriceData indexPriceData) {
        // Only events for this position's coin are shown, formatted with that coin's price
        // precision.
        if (getCoins().equalsIgnoreCase(indexPriceData.indexPriceBean.getN())) {
            tv_index_price.setText(NumberUtils.formatDecimal(indexPriceData.indexPriceBean.getP(), coinsConfig.getPricePrecision()));
        }
    }


    /**
     * 每个tick回复
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTickerPrice(LorravanScoketEvent event) {
        // Events with no data or no last price are ignored, and so are events for another base.
        if (event != null && event.getData() != null && event.getData().getLast() != null) {
            if (!getCoins().equalsIgnoreCase(event.getBase())) {
                return;
            }
            double lastPrice = NumberUtils.toDouble(event.getData().getLast());
            double closeRate = 0;
            // closeRate stays 0 when balances are missing or the map has no entry, because
            // unboxing a null rate throws the caught NullPointerException. In that case the close
            // price equals the last price.
            if (PermanentHelper.INSTANCE.getUserBalances() != null) {
                try {
                    closeRate = PermanentHelper.INSTANCE.getUserBalances().getCloseSpreadRateMap().get(userPosition.getInstrument());
                } catch (NullPointerException e) {
                }
            }
            double price;
            if (userPosition.getDirection().equalsIgnoreCase("long")) {
                // A long close reduces the last price by the close spread rate and a short close
                // raises it: last 2000 with rate 0.001 gives 1998 for long and 2002 for short.
                price = lastPrice * (1 * 1 - closeRate);
            } else {
                price = lastPrice * (1 + closeRate);
            }
            // The estimate uses the coin's price precision, the same as the open and index prices.
            String priceStr = NumberUtils.formatDecimal(price, coinsConfig.getPricePrecision());
            tv_close_price.setText(priceStr);

        }
    }

    /**
     * Sends an unsubscribe message with the same params as subscribeIndexPrice, so it names the
     * same index-price stream.
     */
    public void unsubscribeIndexPrice() {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "unsubscribe");
        Map<String, Object> main_params = new HashMap<>();
        main_params.put("biz", "index_price");
        main_params.put("type", "index_price");
        //用户持仓所属币种
        main_params.put("base", userPosition.getInstrument().toLowerCase());
        main_params.put("quote", "usd");
        main_params.put("zip", false);
        map.put("params", main_params);

        // The nested maps are serialized with Gson into one JSON text frame.
        SocketClient.getInstance().send(new Gson().toJson(map));
    }

    /**
     * Asks the socket for this position's index price quoted in usd, with zip set to false. The
     * replies reach refreshIndexPriceEvent.
     */
    public void subscribeIndexPrice() {

        Map<String, Object> map = new HashMap<>();

        map.put("event", "subscribe");

        Map<String, Object> main_params = new HashMap<>();

        main_params.put("biz", "index_price");
        main_params.put("type", "index_price");
        //用户持仓所属币种
        main_params.put("base", userPosition.getInstrument().toLowerCase());
        main_params.put("quote", "usd");
        main_params.put("zip", false);

        map.put("params", main_params);

        SocketClient.getInstance().send(new Gson().toJson(map));
    }
}
