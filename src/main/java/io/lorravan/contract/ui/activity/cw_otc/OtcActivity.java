/*
 * Runs a one-key OTC buy/sell screen where the user types either a money sum (tradeMode 1, turned
 * into a coin quantity by dividing by the average price) or a coin quantity (tradeMode 2) in the
 * currency held in the binding's symbol. Config, average price and OTC USDT balance arrive through
 * Retrofit/RxJava calls that run on the IO scheduler and deliver on the main thread; they land in
 * otcConfig, avgPriceMap and balance, which the text watcher, hints and submit paths read. The
 * login state chooses between authenticated and public endpoints for config and price. Submit goes
 * through a login check, then a profile KYC check, then either confirmOrder → PayMethodPopup →
 * createBuyOrder for buys, or submitAmountOrder → fetchPayCards → ReceiveMethodPopup →
 * createSellOrder for sells.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.kyx.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.lorravan.contract.BuildConfig;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.base.mvvm.MvvmBaseActivity;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.OTCCardInfosBean;
import io.lorravan.contract.common.bean.all.OTCConfigBean;
import io.lorravan.contract.common.bean.all.OtcAvgPriceBean;
import io.lorravan.contract.common.bean.all.RecordPayType;
import io.lorravan.contract.common.event.KycEvent;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.databinding.ActivityCwOtcBinding;
import io.lorravan.contract.ext.NumberFormatter;
import io.lorravan.contract.manager.MMKVManager;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.FragmentContainerActivity;
import io.lorravan.contract.ui.activity.rmex_mycenter.KycStatusHandler;
import io.lorravan.contract.ui.utils.FragmentLauncher;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.DrawableFactory;
import io.lorravan.contract.util.dialog.DialogHelper;
import io.lorravan.login.api.LoginApi;
import io.lorravan.login.bean.LorravanUserProfile;
import io.lorravan.login.ui.LoginActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtcActivity extends MvvmBaseActivity<ActivityCwOtcBinding> {

    /**
     * Null until a config request succeeds. Handlers that need it either skip their limit checks
     * or call refreshConfig and stop, so the first taps after opening may do nothing visible.
     */
    private OTCConfigBean otcConfig;

    @BindView(R.id.back_iv)
    View back_iv;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(io.lorravan.contract.R.id.tv_buy_type)
    TextView tv_buy_type;

    @BindView(io.lorravan.contract.R.id.title_head)
    TextView title_head;
    @BindView(io.lorravan.contract.R.id.des_price)
    TextView des_price;
    @BindView(io.lorravan.contract.R.id.tv_balance)
    TextView tv_balance;
    @BindView(io.lorravan.contract.R.id.tv_change_coin)
    TextView tv_change_coin;
    @BindView(io.lorravan.contract.R.id.et_buy_money)
    EditText et_buy_money;
    @BindView(io.lorravan.contract.R.id.tv_error)
    TextView tv_error;
    @BindView(io.lorravan.contract.R.id.tv_commit)
    TextView tv_commit;

    /**
     * Trade direction. initView sets it to true and view_buy/view_sell change it. It picks the
     * price request's transactionType ("1" buy, "2" sell), the labels, and which submit path
     * tv_commit takes.
     */
    private boolean isBuy;

    /**
     * tradeMode 1: the input is a money sum, checked against otcConfig.maxPrice/minPrice of the
     * average price and divided by that price to get quantity.
     */
    private final int MODE_BY_AMOUNT = 1;
    /**
     * tradeMode 2: the input is a coin quantity, checked directly against the config's min/max
     * quantity.
     */
    private final int MODE_BY_MONEY = 2;
    /**
     * Starts at 2, but initView calls toggleTradeMode once, so the screen actually opens in mode
     * 1.
     */
    private int tradeMode = MODE_BY_MONEY;

    /**
     * Keyed by currency symbol. Each price load removes the current symbol's entry first, so
     * getAvgPrice reports -1 until the new price arrives.
     */
    private HashMap<String, OtcAvgPriceBean> avgPriceMap = new HashMap<>();

    /**
     * One-shot flag. setTextSilently sets it, and the next onTextChanged clears it and returns
     * early, so a programmatic rewrite is not validated again. afterTextChanged still runs for
     * that rewrite.
     */
    private boolean ignoreTextChange = false;

    /**
     * Used when logged in. On success it stores the config and merges its pay type names into the
     * shared OtcPayConstants.payTypeNames map, so entries from earlier loads remain unless
     * overwritten.
     */
    private void loadOtcConfig() {
        ContractApi2 api = RetrofitClient.create(ContractApi2.class);
        api.getOtcConfig().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<OTCConfigBean>(this) {

                    @Override
                    public void doNext(@NonNull OTCConfigBean otcConfigBean) {
                        otcConfig = otcConfigBean;
                        OtcPayConstants.payTypeNames.putAll(otcConfig.drawPayType());
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                        LogUtils.log("jdoe:" + e.getMessage());
                    }
                });

        // Runs right after subscribing, before the response, so it uses whatever config was
        // already held. With none it returns without touching the hint.
        updateInputHint();
    }

    /**
     * Guest counterpart of loadOtcConfig using the public endpoint. It has the same side effects
     * on otcConfig and the shared pay type names.
     */
    private void loadOtcConfigAlt() {
        ContractApi2 api = RetrofitClient.create(ContractApi2.class);
        api.getPublicOtcConfig().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<OTCConfigBean>(this) {
                    @Override
                    public void doNext(@NonNull OTCConfigBean otcConfigBean) {
                        otcConfig = otcConfigBean;
                        OtcPayConstants.payTypeNames.putAll(otcConfig.drawPayType());
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                        LogUtils.log("jdoe:" + e.getMessage());
                    }
                });

        updateInputHint();
    }

    /**
     * Returns -1 when the current symbol has no entry or a null entry. Callers treat any value <=
     * 0 as "price not known yet".
     */
    private double getAvgPrice() {
        OtcAvgPriceBean bean = avgPriceMap.get(binding.getSymbol());
        double avgPrice = -1;
        if (bean != null) avgPrice = bean.getPrice();
        return avgPrice;
    }

    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.activity_cw_otc;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Guest price load. The public endpoint returns a bare Double, which is wrapped in an
     * OtcAvgPriceBean with a false first argument so getAvgPrice can read it like the logged-in
     * result.
     */
    private void loadAvgPrice() {
        // The symbol is captured before the request, so the response is stored under the currency
        // it was asked for, even if the user switches currency meanwhile.
        String symbol = binding.getSymbol();
        avgPriceMap.remove(symbol);
        String transactionType = isBuy ? "1" : "2";
        ContractApi2 api = RetrofitClient.create(ContractApi2.class);
        api.getPublicOtcAvgPrice(transactionType, symbol).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Double>(this) {
                    @Override
                    public void doNext(@NonNull Double aDouble) {
                        try {
                            OtcAvgPriceBean bean = new OtcAvgPriceBean(false, aDouble);
                            avgPriceMap.put(symbol, bean);
                            // The price is shown with 2 decimals. refreshBalanceText then
                            // reconverts the balance and rebuilds the input hint, both of which
                            // depend on the price.
                            des_price.setText(NumberUtils.format(bean.getPrice(), 2));
                            refreshBalanceText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doNext() {
                        // The empty-result callback forwards null. Any exception while wrapping,
                        // storing or showing it is caught and printed, leaving the map without an
                        // entry.
                        this.doNext(null);
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Logged-in price load. It passes the "YES" flag and receives a full OtcAvgPriceBean instead
     * of a bare number.
     */
    private void loadAvgPriceConfirmed() {
        String symbol = binding.getSymbol();
        avgPriceMap.remove(symbol);
        String transactionType = isBuy ? "1" : "2";
        ContractApi2 api = RetrofitClient.create(ContractApi2.class);
        api.getOtcAvgPrice(transactionType, symbol, "YES").subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<OtcAvgPriceBean>(this) {
                    @Override
                    public void doNext(@NonNull OtcAvgPriceBean otcAvgPriceBeans) {
                        try {
                            avgPriceMap.put(symbol, otcAvgPriceBeans);
                            // A null bean is still stored, so getAvgPrice returns -1 for it, and
                            // the price label shows "--".
                            des_price.setText(otcAvgPriceBeans == null ? "--" : NumberUtils.format(otcAvgPriceBeans.getPrice(), 2));
                            refreshBalanceText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doNext() {
                        this.doNext(null);
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Clears the input and reloads the price for the current direction and currency, using the
     * endpoint that matches the session.
     */
    final void resetInputAndRefresh(String tip) {
        et_buy_money.setText("");
        loadAvgPriceFor(UserSession.isLoggedIn());
    }

    private void loadAvgPriceFor(boolean isLoggedIn) {
        if (isLoggedIn) loadAvgPriceConfirmed();
        else loadAvgPrice();
    }

    /**
     * initView must run first: it sets isBuy, the trade mode and the symbol, which the price
     * request reads.
     */
    @Override
    protected void initViewsAndEvents() {
        initView();
        initListener();

        loadAvgPriceFor(UserSession.isLoggedIn());
    }

    /**
     * Called from onResume only when logged in. Failures are only printed, so balance keeps its
     * previous value (0 at start).
     */
    public void loadBalance() {
        ContractApi2 api = RetrofitClient.create(ContractApi2.class);
        api.getOtcBalance().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<LorravanUserBalances.AccountsBean>(this) {
                    @Override
                    public void doNext(@NonNull LorravanUserBalances.AccountsBean data) {
                        try {
                            applyBalances(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Inline errors appear only for logged-in users. Guests get no validation text, only the
     * commit button state.
     */
    public void showError(String msg) {
        if (UserSession.isLoggedIn()) {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One handler for the mode toggle, the menu, submit and the buy/sell tabs.
     */
    @OnClick({R.id.iv_right, io.lorravan.contract.R.id.tv_buy_type, io.lorravan.contract.R.id.tv_commit,
            io.lorravan.contract.R.id.view_buy, io.lorravan.contract.R.id.view_sell})
    public void onClick_(View v) {
        switch (v.getId()) {
            case io.lorravan.contract.R.id.tv_buy_type:
                // The input is cleared before the mode flips because the same number means money
                // in one mode and quantity in the other.
                et_buy_money.setText("");
                tv_error.setVisibility(View.INVISIBLE);
                toggleTradeMode();
                break;
            case R.id.iv_right:
                showMenuPopup();
                break;
            case io.lorravan.contract.R.id.tv_commit:
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.Companion.start(this);
                    return;

                }
                // A submit goes ahead only after the profile request returns a passing KYC. A
                // failed profile request leaves the tap without effect.
                checkKycThen(new VerifyCallback() {
                    @Override
                    public void onVerified() {
                        tv_error.setVisibility(View.INVISIBLE);
                        if (isBuy) {
                            confirmOrder();
                        } else {
                            submitAmountOrder();
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
                break;
            // Switching direction clears the input and picks labels for the current mode. It then
            // reloads the price, because buy and sell prices are requested separately.
            case io.lorravan.contract.R.id.view_buy:
                isBuy = true;
                binding.setBuy(true);
                et_buy_money.setText("");
                et_buy_money.clearFocus();
                tv_error.setVisibility(View.INVISIBLE);
                if (tradeMode == MODE_BY_AMOUNT) {
                    tv_buy_type.setText(io.lorravan.contract.R.string.by_aomunt_buy);
                    title_head.setText(io.lorravan.contract.R.string.buy_money);
                } else {
                    tv_buy_type.setText(io.lorravan.contract.R.string.by_money_buy);
                    title_head.setText(io.lorravan.contract.R.string.buy_amount);
                }
                loadAvgPriceFor(UserSession.isLoggedIn());
                break;
            case io.lorravan.contract.R.id.view_sell:
                isBuy = false;
                binding.setBuy(false);
                et_buy_money.setText("");
                et_buy_money.clearFocus();
                tv_error.setVisibility(View.INVISIBLE);
                // The balance text is blanked until the sell price arrives and refreshBalanceText
                // fills it in again.
                tv_balance.setText("--");
                if (tradeMode == MODE_BY_AMOUNT) {
                    tv_buy_type.setText(io.lorravan.contract.R.string.by_aomunt_sell);
                    title_head.setText(io.lorravan.contract.R.string.sell_money);
                } else {
                    tv_buy_type.setText(io.lorravan.contract.R.string.by_money_sell);
                    title_head.setText(io.lorravan.contract.R.string.sell_amount);
                }
                loadAvgPriceFor(UserSession.isLoggedIn());
                break;
        }
    }


    /**
     * Delivered on the main thread by EventBus. Registration relies on isRegisterEventBus
     * returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKycEvent(KycEvent event) {
        KycStatusHandler.INSTANCE.handleKycEvent(this, event);
    }

    /**
     * Refreshes config and, when logged in, the balance on every return to the screen, for example
     * after login or order pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshConfig();
        if (UserSession.isLoggedIn()) loadBalance();
        // Writing the field's own text back fires the watcher again, so the error text and commit
        // button are recomputed for the current session and data.
        et_buy_money.setText(et_buy_money.getText());
    }

    /**
     * Mode 1 shows otcConfig.minPrice(avgPrice) as the minimum money, or "--" while the price is
     * unknown. Mode 2 shows the minimum quantity rounded up to a whole number, e.g. 0.5 → "1" and
     * 12.01 → "13".
     */
    public void updateInputHint() {
        if (otcConfig == null) return;
        Double avgPrice = getAvgPrice();
        if (isBuy) {
            if (tradeMode == MODE_BY_AMOUNT) {
                et_buy_money.setHint(String.format(getString(io.lorravan.contract.R.string.otc_order_min), avgPrice <= 0 ? "--" : avgPrice <= 0 ? "--" : otcConfig.minPrice(avgPrice) + ""));
            } else {
                et_buy_money.setHint(String.format(getString(io.lorravan.contract.R.string.otc_order_min), new BigDecimal(otcConfig.getMinQuantity()).setScale(0, RoundingMode.UP).intValue() + ""));
            }
        } else {
            if (tradeMode == MODE_BY_AMOUNT) {
                et_buy_money.setHint(String.format(getString(io.lorravan.contract.R.string.otc_order_sell_min), avgPrice <= 0 ? "--" : avgPrice <= 0 ? "--" : otcConfig.minPrice(avgPrice) + ""));
            } else {
                et_buy_money.setHint(String.format(getString(io.lorravan.contract.R.string.otc_order_sell_min), new BigDecimal(otcConfig.getMinQuantity()).setScale(0, RoundingMode.UP).intValue() + ""));
            }
        }
    }

    /**
     * Popup menu under the title's right icon. The first row opens the payment account page (needs
     * login and KYC), the second opens the order list (needs login only).
     */
    private void showMenuPopup() {
        View rootView = LayoutInflater.from(this).inflate(io.lorravan.contract.R.layout.otc_meun_pop_view, null, false);
        // The popup is created focusable, so touching outside it dismisses it and runs the mask
        // removal below.
        PopupWindow popup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        LinearLayout linearLayout1 = (LinearLayout) rootView.findViewById(io.lorravan.contract.R.id.linearLayout1);
        LinearLayout linearLayout2 = (LinearLayout) rootView.findViewById(io.lorravan.contract.R.id.linearLayout2);

        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first in each row, so its dismiss listener removes the
                // dim mask before any new screen or dialog appears.
                popup.dismiss();
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.Companion.start(OtcActivity.this);
                    return;
                }

                checkKycThen(new VerifyCallback() {
                    @Override
                    public void onVerified() {
                        if (otcConfig != null) {
                            HashMap<String, Parcelable> params = new HashMap<>(1);
                            params.put("OTCConfigBean", otcConfig);
                            FragmentContainerActivity.Companion.start(OtcActivity.this, "otcPayAccount", params);
                        } else {
                            // Without config the page is not opened. The config is requested
                            // instead, and the user has to tap again.
                            refreshConfig();
                        }
                    }

                    @Override
                    public void onCancelled() {

                    }
                });
            }
        });

        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.Companion.start(OtcActivity.this);
                    return;
                }

                new FragmentLauncher(mContext, "otcOrderList").start();
            }
        });

        popup.setTouchable(true);

        // A translucent black full-screen view is added over the window to dim it while the popup
        // is shown, and removed in onDismiss. Every path that closes the popup must go through
        // dismiss, or the mask stays.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final View mask = new View(this);
        mask.setBackgroundColor(0x66000000);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        decorView.addView(mask, lp);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                decorView.removeView(mask);
            }
        });
        popup.showAsDropDown(iv_right, 0, 0);
    }

    /**
     * Live validation of the amount field, plus the currency picker.
     */
    private void initListener() {

        et_buy_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }
                // Any previous error is hidden on each keystroke and shown again only if the new
                // text fails a check.
                tv_error.setVisibility(View.INVISIBLE);
                String moneyStr = s.toString();
                try {
                    // Mode 1 limits come from the config applied to the average price and are
                    // checked only once a price is known. Text that is not a number, such as ".",
                    // throws in parseDouble and is caught below.
                    if (tradeMode == 1 && otcConfig != null && ! TextUtils.isEmpty(moneyStr)) {
                        Double averPrice = getAvgPrice();
                        if (averPrice > 0) {
                            double maxAmount = otcConfig.maxPrice(averPrice);
                            double minAmount = otcConfig.minPrice(averPrice);
                            double inputMili = Double.parseDouble(moneyStr);

                            StringBuilder builder = new StringBuilder(s.toString());
                            // Over the maximum, the character just typed at start is removed.
                            // Example: max 5000, the text is "5000" and "1" is appended, giving
                            // "50001" with start 4; deleting index 4 restores "5000". The rewrite
                            // is silent and the method returns, so decimal trimming is skipped.
                            if (inputMili > maxAmount) {
                                builder.delete(start, start + 1);
                                setTextSilently(et_buy_money, builder.toString());
                                et_buy_money.setSelection(builder.length());
                                showError(String.format(getString(io.lorravan.contract.R.string.otc_buy_max_money), NumberUtils.format(maxAmount)));
                                return;
                            } else if (inputMili < minAmount) {
                                if (isBuy) {
                                    showError(String.format(getString(io.lorravan.contract.R.string.otc_buy_min_money), NumberUtils.format(minAmount)));
                                } else {
                                    showError(String.format(getString(io.lorravan.contract.R.string.otc_sell_min_money), NumberUtils.format(minAmount)));
                                }
                            }
                        }
                    }

                    // Mode 2 checks the typed quantity against the configured min/max quantity
                    // directly, with no price needed, and uses the same over-max rollback as
                    // above.
                    if (tradeMode == 2 && otcConfig != null && ! TextUtils.isEmpty(moneyStr)) {
                        double maxAmount = otcConfig.getMaxQuantity();
                        double minAmount = otcConfig.getMinQuantity();
                        double inputMili = Double.parseDouble(moneyStr);
                        StringBuilder builder = new StringBuilder(s.toString());
                        if (inputMili > maxAmount) {
                            builder.delete(start, start + 1);
                            setTextSilently(et_buy_money, builder.toString());
                            et_buy_money.setSelection(builder.length());
                            showError(String.format(getString(io.lorravan.contract.R.string.otc_buy_max_count), NumberUtils.format(maxAmount)));
                            return;
                        } else if (inputMili < minAmount) {
                            if (isBuy) {
                                showError(String.format(getString(io.lorravan.contract.R.string.otc_buy_min_money), NumberUtils.format(minAmount)));
                            } else {
                                showError(String.format(getString(io.lorravan.contract.R.string.otc_sell_min_money), NumberUtils.format(minAmount)));
                            }
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }


                // Only text with a dot is trimmed. length - index > 3 means three or more digits
                // after the dot: "1.234" (5 - 1 = 4) is rewritten by NumberUtils.format to 2
                // decimals, while "1.23" (4 - 1 = 3) is kept.
                int mDecimal = (tradeMode >= 2 ? 3 : 3);
                String tmp = moneyStr;
                // 判断小数点后只能输入2位小数
                if (!TextUtils.isEmpty(tmp) && tmp.contains(".")) {
                    int index = tmp.indexOf(".");
                    if (tmp.length() - index > mDecimal) {
                        double tmpDouble = NumberUtils.toDouble(tmp);
                        String tmpFormatStr = NumberUtils.format(tmpDouble, 2);
                        // Written silently so the rewrite does not pass through this validation
                        // again, and the cursor is moved to the end of the new text.
                        setTextSilently(et_buy_money, tmpFormatStr);
                        et_buy_money.setSelection(tmpFormatStr.length());
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Decides whether submit is enabled. Guests only need non-empty text. For logged-in
            // users, the mode's limit checks and, for sells, the balance check can disable it;
            // otherwise it ends enabled, also when a check throws.
            @Override
            public void afterTextChanged(Editable s) {

                if (!UserSession.isLoggedIn()) {
                    tv_commit.setEnabled(!TextUtils.isEmpty(et_buy_money.getText().toString()));

                } else {
                    String moneyStr = et_buy_money.getText().toString();
                    try {

                        if (tradeMode == 1 && otcConfig != null && ! TextUtils.isEmpty(moneyStr)) {
                            double averPrice = getAvgPrice();
                            if (averPrice > 0) {
                                double maxAmount = otcConfig.maxPrice(averPrice);
                                double minAmount = otcConfig.minPrice(averPrice);
                                double inputNum = NumberUtils.toDouble(moneyStr);
                                // Either bound disables submit without a message here;
                                // onTextChanged has already shown the message for that case.
                                if (inputNum > maxAmount) {
                                    tv_commit.setEnabled(false);
                                    return;
                                } else if (inputNum < minAmount) {
                                    tv_commit.setEnabled(false);
                                    return;
                                }
                            }
                        }

                        if (tradeMode == 2 && otcConfig != null && ! TextUtils.isEmpty(moneyStr)) {
                            double maxAmount = otcConfig.getMaxQuantity();
                            double minAmount = otcConfig.getMinQuantity();
                            double inputNum = NumberUtils.toDouble(moneyStr);
                            if (inputNum > maxAmount) {
                                tv_commit.setEnabled(false);
                                return;
                            } else if (inputNum < minAmount) {
                                tv_commit.setEnabled(false);
                                return;
                            }
                        }


                        // For sells the input must fit the available USDT balance. In mode 2 it is
                        // compared to the balance directly. In mode 1 it is compared to balance ×
                        // price, e.g. 100 USDT at 7.2 allows up to 720; with no price this check
                        // is skipped.
                        if (!isBuy) {
                            double inputNum = NumberUtils.toDouble(moneyStr);
                            if (tradeMode == MODE_BY_MONEY) {
                                if (inputNum > balance) {
                                    tv_commit.setEnabled(false);
                                    showError(getString(io.lorravan.contract.R.string.otc_balance_not_enough));
                                    return;

                                }
                            } else {
                                Double avgPrice = getAvgPrice();
                                if (avgPrice > 0 && inputNum > balance * avgPrice) {
                                    tv_commit.setEnabled(false);
                                    showError(getString(io.lorravan.contract.R.string.otc_balance_not_enough));
                                    return;

                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    tv_commit.setEnabled(true);
                }

            }
        });

        // Needs config for the currency list. The current symbol's position (-1 if absent) marks
        // the selection and goes to CurrencyItemClickListener together with the list and the
        // dialog.
        tv_change_coin.setOnClickListener(v -> {
            if (otcConfig == null) return;
            List<String> data = otcConfig.drawLegalCurrency();

            SelectLegalCurrencyDialog dialog = new SelectLegalCurrencyDialog();
            dialog.setData(data);
            int index = data.indexOf(binding.getSymbol());
            dialog.setSelect(index);
            dialog.setItemClickListener(new CurrencyItemClickListener(this, index, data, dialog));

            dialog.show(getSupportFragmentManager(), "");
        });
    }

    /**
     * Sell submit. In mode 1 it stops silently when no price is known. It then checks for empty
     * input, then the available balance, then limits, before fetching the user's receiving cards.
     */
    private void submitAmountOrder() {
        Double averPrice = getAvgPrice();
        if (tradeMode == 1 && averPrice <= 0) {
            return;
        }
        double inputNum = NumberUtils.toDouble(et_buy_money.getText().toString());
        if (TextUtils.isEmpty(et_buy_money.getText().toString())) {
            if (tradeMode == MODE_BY_AMOUNT) {
                showError(getResources().getString(io.lorravan.contract.R.string.otc_buy_error1));
            } else {
                showError(getResources().getString(io.lorravan.contract.R.string.otc_buy_error2));
            }
            return;
        }

        // Same balance rule as the watcher: mode 1 compares money to balance × price, mode 2
        // compares quantity to balance.
        if (tradeMode == 1) {
            if (inputNum > balance * averPrice) {
                showError(getResources().getString(io.lorravan.contract.R.string.otc_sell_error1));
                return;
            }
        } else if (inputNum > balance) {
            showError(getResources().getString(io.lorravan.contract.R.string.otc_sell_error1));
            return;
        }

        // Here the mode 1 money bounds are min/max quantity × price, not the config's
        // minPrice/maxPrice used in the watcher.
        if (tradeMode == 1 && otcConfig != null) {
            double maxAmount = otcConfig.getMaxQuantity() * averPrice;
            double minAmount = otcConfig.getMinQuantity() * averPrice;
            if (inputNum > maxAmount) {
                showError(String.format(getString(io.lorravan.contract.R.string.otc_buy_max_money), NumberUtils.format(maxAmount)));
                return;
            } else if (inputNum < minAmount) {
                showError(String.format(getString(io.lorravan.contract.R.string.otc_sell_min_money), NumberUtils.format(minAmount)));
            }
        }


        if (tradeMode == 2 && otcConfig != null) {
            double maxAmount = otcConfig.getMaxQuantity();
            double minAmount = otcConfig.getMinQuantity();
            if (inputNum > maxAmount) {
                showError(String.format(getString(io.lorravan.contract.R.string.otc_buy_max_count), NumberUtils.format(maxAmount)));
                return;
            } else if (inputNum < minAmount) {
                showError(String.format(getString(io.lorravan.contract.R.string.otc_sell_min_count), NumberUtils.format(minAmount)));
            }
        }

        // Both amounts are derived for the popup. Mode 2: money = price × quantity. Mode 1:
        // quantity = money / price, e.g. 720 at 7.2 gives 100.
        double money = tradeMode == 2 ? averPrice * inputNum : inputNum;
        double quantity = tradeMode == 1 ? inputNum / averPrice : inputNum;
        fetchPayCards(money, quantity);
    }

    /**
     * Mode 1 shows the USDT balance converted into the selected currency at the average price,
     * e.g. 100 × 7.2 → "720.00" plus the symbol, and leaves the text unchanged until a price and a
     * non-negative balance exist. Mode 2 shows the raw USDT balance. Guests see "--".
     */
    private void refreshBalanceText() {
        if (UserSession.isLoggedIn()) {

            if (tradeMode == MODE_BY_AMOUNT) {
                Double averPrice = getAvgPrice();
                if (balance >= 0 && averPrice > 0) {
                    String balanceUsdt = NumberFormatter.format(balance * averPrice, 2);
                    tv_balance.setText(balanceUsdt + " " + binding.getSymbol());
                }

            } else {
                String balanceUsdt = NumberFormatter.format(balance, 2);
                tv_balance.setText(balanceUsdt + " USDT");
            }
        } else {
            tv_balance.setText("--");
        }
        // The hint is rebuilt on every refresh because the mode 1 minimum depends on the price.
        updateInputHint();
    }

    /**
     * Available USDT in the OTC account, 0 until loadBalance succeeds. Sell validation and the
     * balance text read it.
     */
    private double balance = 0;

    private void applyBalances(LorravanUserBalances.AccountsBean model) {
        if (model != null && model.getCurrencies() != null) {
            for (LorravanUserBalances.AccountsBean.CurrenciesBean bean : model.getCurrencies()) {

                // Only a USDT entry (code compared case-insensitively) inside an account whose biz
                // name is "otc" is taken. If several match, the last one wins; if none match, the
                // old value stays.
                if (model.getBiz().getName().equals("otc") && bean.getCode().equalsIgnoreCase("usdt")) {
                    balance = bean.getBalance().getAvailable();
                }
            }
        }
        // Called even for a null model, so the text and hint still refresh with the current
        // balance.
        refreshBalanceText();
    }

    /**
     * The flag must be set before setText, because setText calls onTextChanged synchronously and
     * that call consumes the flag.
     */
    private void setTextSilently(TextView textView, String value) {
        ignoreTextChange = true;
        textView.setText(value);
    }

    /**
     * Picks the authenticated or public config endpoint from the current login state.
     */
    private void refreshConfig() {
        if (UserSession.isLoggedIn()) loadOtcConfig();
        else loadOtcConfigAlt();
    }

    /**
     * Fetches the user profile, with platform "2" when BuildConfig.sandboxFlag is set and "1"
     * otherwise, and hands it to handleKycStatus. Errors are swallowed, so the callback is never
     * reached on failure.
     */
    private void checkKycThen(VerifyCallback callback) {
        LoginApi api = RetrofitClient.create(LoginApi.class);
        String platform = BuildConfig.sandboxFlag ? "2" : "1";
        api.getUserProfile(platform).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<LorravanUserProfile>(this) {
                    @Override
                    public void doNext(@NonNull LorravanUserProfile data) {
                        try {
                            handleKycStatus(data, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(@NonNull Throwable e) {

                    }
                });
    }

    /**
     * Only the first KYC record is read. A null or empty list, or a status other than those
     * handled below, ends without a callback.
     */
    private void handleKycStatus(LorravanUserProfile data, VerifyCallback callback) {
        if (data == null || data.getKyc() == null || data.getKyc().size() == 0)
            return;
        LorravanUserProfile.KycBean kyc = data.getKyc().get(0);
        String status = kyc.getStatus();
        String otcStatus = kyc.getOtcStatus();

        // Unfinished or failed statuses open the blocking KYC dialog instead of continuing the
        // action.
        if (status.equals("audit") || status.equals("init") || status.equals("reject") || status.equals("fail")) {
            showKycAuditDialog(kyc, data, callback);
        } else if (status.equals("pass")) {
            // On pass, the profile's realNameSrc is copied into the session user before the
            // OTC-specific check.
            UserSession.getInstance().getUser().setRealNameSrc(data.getRealNameSrc());
            //开启OSS权限 OTC认证未完成 弹框提示
            if ("1".equalsIgnoreCase(AppPreferences.getOssOtc(this)) && "-1".equals(otcStatus)) {
                showRealNameDialog();
            } else {
                // Only this branch lets the pending submit or menu action run.
                callback.onVerified();
            }
        }
    }

    /**
     * Choosing yes dismisses the dialog and hands off to KycStatusHandler.showKycFail; any other
     * button just dismisses it.
     */
    private void showRealNameDialog() {
        DialogHelper dialog = new DialogHelper();
        dialog.showKycFailDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                int id = v.getId();
                if (id == io.lorravan.contract.R.id.tv_yes) {
                    KycStatusHandler.INSTANCE.showKycFail(OtcActivity.this);
                }
            }
        });
    }

    /**
     * Dialog that cannot be cancelled by back or an outside touch, so the user must pick a button.
     * Yes hands the KYC record and profile to KycStatusHandler.dispatchKycStatus.
     */
    private void showKycAuditDialog(LorravanUserProfile.KycBean kyc, LorravanUserProfile data, VerifyCallback callback) {
        DialogHelper dialog = new DialogHelper();
        dialog.showTwoChoiceDialog(this,
                getResources().getString(io.lorravan.contract.R.string.identity_2),
                getResources().getString(io.lorravan.contract.R.string.otc_key_msg),
                getResources().getString(io.lorravan.contract.R.string.cancel),
                getResources().getString(io.lorravan.contract.R.string.select_certificate_30),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                        int id = v.getId();
                        if (id == io.lorravan.contract.R.id.tv_yes) {
                            KycStatusHandler.INSTANCE.dispatchKycStatus(OtcActivity.this, kyc, data);
                        }
                    }
                });
        dialog.getDialog().setCanceledOnTouchOutside(false);
        dialog.getDialog().setCancelable(false);
    }

    /**
     * Buy submit. Unlike the sell path, it needs a known price in both modes. Limit checks run
     * only when config exists; without config it requests config and stops before the popup.
     */
    private void confirmOrder() {
        Double averPrice = getAvgPrice();
        if (averPrice <= 0) {
            return;
        }

        double inputNum = NumberUtils.toDouble(et_buy_money.getText().toString());
        if (TextUtils.isEmpty(et_buy_money.getText().toString())) {
            if (tradeMode == MODE_BY_AMOUNT) {
                showError(getResources().getString(io.lorravan.contract.R.string.otc_buy_error1));
            } else {
                showError(getResources().getString(io.lorravan.contract.R.string.otc_buy_error2));
            }
            return;
        }

        if (tradeMode == 1 && otcConfig != null) {
            double maxAmount = otcConfig.getMaxQuantity() * averPrice;
            double minAmount = otcConfig.getMinQuantity() * averPrice;
            if (inputNum > maxAmount) {
                showError(String.format(getString(io.lorravan.contract.R.string.otc_buy_max_money), NumberUtils.format(maxAmount)));
                return;
            } else if (inputNum < minAmount) {
                showError(String.format(getString(io.lorravan.contract.R.string.otc_buy_min_money), NumberUtils.format(minAmount)));
            }
        }

        if (tradeMode == 2 && otcConfig != null) {
            double maxAmount = otcConfig.getMaxQuantity();
            double minAmount = otcConfig.getMinQuantity();
            if (inputNum > maxAmount) {
                showError(String.format(getString(io.lorravan.contract.R.string.otc_buy_max_count), NumberUtils.format(maxAmount)));
                return;
            } else if (inputNum < minAmount) {
                showError(String.format(getString(io.lorravan.contract.R.string.otc_buy_min_count), NumberUtils.format(minAmount)));
            }
        }

        if (otcConfig == null) {
            refreshConfig();
            return;
        }

        // Same derivation as the sell path, used only for the popup's display. Example: mode 2
        // input 50 at 7.2 shows money 360; mode 1 input 360 shows amount 50.
        double cny = tradeMode == 2 ? (averPrice * inputNum) : inputNum;
        double amount = tradeMode == 1 ? (inputNum / averPrice) : inputNum;
        PayMethodPopup popup = new PayMethodPopup(this);

        popup.showPayMethod(cny,
                amount,
                binding.getSymbol(),
                otcConfig.drawPayTypeInt(binding.getSymbol()),
                new PayMethodPopup.OnMethodSelectListener() {
                    @Override
                    public void onMethodSelected(int payWay) {
                        // The order sends the raw input and the mode, not the derived amounts
                        // shown in the popup.
                        createBuyOrder(inputNum, payWay, tradeMode, binding.getSymbol());
                    }
                });
        popup.showAtWindowBottom();
    }

    /**
     * Flips between the two modes and sets the button and heading labels for the current
     * direction.
     */
    private void toggleTradeMode() {
        if (tradeMode == MODE_BY_AMOUNT) {
            tradeMode = MODE_BY_MONEY;
            if (isBuy) {
                tv_buy_type.setText(io.lorravan.contract.R.string.by_money_buy);
                title_head.setText(io.lorravan.contract.R.string.buy_amount);
            } else {
                tv_buy_type.setText(io.lorravan.contract.R.string.by_money_sell);
                title_head.setText(io.lorravan.contract.R.string.sell_amount);
            }

        } else {
            tradeMode = MODE_BY_AMOUNT;
            if (isBuy) {
                tv_buy_type.setText(io.lorravan.contract.R.string.by_aomunt_buy);
                title_head.setText(io.lorravan.contract.R.string.buy_money);
            } else {
                tv_buy_type.setText(io.lorravan.contract.R.string.by_aomunt_sell);
                title_head.setText(io.lorravan.contract.R.string.sell_money);
            }
        }

        // balanceMode is true in mode 1. The balance text and hint are refreshed because both are
        // formatted per mode.
        binding.setBalanceMode(tradeMode == 1);
        refreshBalanceText();
    }

    /**
     * Sets the default direction to buy, the title bar, and the mode. The symbol is set last, so
     * the price request in initViewsAndEvents sees it.
     */
    private void initView() {
        isBuy = true;
        binding.setBuy(true);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(io.lorravan.contract.R.string.otc_title);

        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(io.lorravan.contract.R.mipmap.ic_title_more);

        // Posted so the view has been laid out; its measured height is then used as the corner
        // size of the rounded background.
        tv_change_coin.post(() -> tv_change_coin.setBackground(DrawableFactory.INSTANCE.createRoundedDrawable(mContext.getColor(io.lorravan.contract.R.color.F0F0F0), tv_change_coin.getHeight())));

        // The single toggle moves the starting mode from 2 to 1 and sets the matching labels.
        toggleTradeMode();

        // The last chosen legal currency is restored from MMKV storage.
        binding.setSymbol(MMKVManager.INSTANCE.decodeLegalCurrency());
    }

    /**
     * Package-level access to the data binding for other classes in this package.
     */
    ActivityCwOtcBinding cwOtcBinding() {
        return binding;
    }

    /**
     * handleKycStatus calls onVerified only after a pass status that is not blocked by the OTC
     * real-name check.
     */
    private interface VerifyCallback {
        void onVerified();
        void onCancelled();
    }

    /**
     * Shows a loading dialog while the user's receiving cards are fetched and hides it on both
     * success and error. Without config the popup is skipped and the config is requested instead.
     */
    private void fetchPayCards(double cny, double amount) {
        showDialogLoading();
        RetrofitClient.create(ContractApi2.class).getOtcPaymentPages(true).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<ArrayList<OTCCardInfosBean>>(this) {


                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideDialogLoading();
                    }


                    @Override
                    public void doNext(@NonNull ArrayList<OTCCardInfosBean> cards) {
                        hideDialogLoading();
                        if (otcConfig != null) {
                            showPayTypeDialog(cny, amount, cards);
                        } else {
                            refreshConfig();
                        }
                    }
                });
    }

    /**
     * Groups the user's cards by the pay types configured for the current currency, in config
     * order. A currency with no list gives no groups.
     */
    private void showPayTypeDialog(double cny, double amount, ArrayList<OTCCardInfosBean> cards) {
        List<RecordPayType> payTypeInts = otcConfig.draw().get(binding.getSymbol());
        // A currency with no configured list leaves the grouping empty, so the popup gets no
        // methods.
        if (payTypeInts == null) payTypeInts = new ArrayList<>();
        ArrayMap<Integer, List<OTCCardInfosBean>> infoGroupByType = new ArrayMap<>();
        for (RecordPayType type : payTypeInts) {
            for (OTCCardInfosBean cardInfo : cards) {
                // Cards whose type does not match this configured type are skipped. A type listed
                // twice in the config adds its cards twice to the same group.
                if (cardInfo.getType() != type.getType()) continue;
                List<OTCCardInfosBean> infos = infoGroupByType.get(type.getType());
                if (infos == null) {
                    infos = new ArrayList<>();
                }
                infos.add(cardInfo);
                infoGroupByType.put(type.getType(), infos);
            }
        }
        ReceiveMethodPopup popup = new ReceiveMethodPopup(this, otcConfig);
        // Picking a card places the sell order. The second action opens the payment account page
        // so the user can add a receiving account.
        popup.showReceiveMethods(cny, amount, binding.getSymbol(), infoGroupByType, OtcActivity.this::createSellOrder, () -> {
            if (otcConfig != null) {
                HashMap<String, Parcelable> params = new HashMap<>(1);
                params.put("OTCConfigBean", otcConfig);
                FragmentContainerActivity.Companion.start(this, "otcPayAccount", params);
            } else {
                refreshConfig();
            }
        });
        popup.showAtWindowBottom();
    }

    /**
     * Buy order request. num is the raw input, read as money or quantity according to
     * oneKeyTransactionType. The input is cleared on both success and failure, and success opens
     * the buy order detail.
     */
    private void createBuyOrder(double inputNum, int payTypeInt, int tradeMode, String currencyName) {
        showDialogLoading();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("advertisementType", 1);//1买2卖
        params.put("num", inputNum);//交易数量,与交易方式对应下单数量或找零金额
        params.put("oneKeyTransactionType", tradeMode);//交易方式,1按金额下单2按数量下单
        params.put("payWay", payTypeInt);//收款方式
        params.put("payCoinName", currencyName);//币种
        RetrofitClient.create(ContractApi2.class).createOtcBuyOrder(params).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<String>(this) {


                    @Override
                    public void doNext(@NonNull String orderNo) {
                        hideDialogLoading();
                        et_buy_money.setText("");
                        OtcBuyOrderDetailActivity.start(OtcActivity.this, orderNo);
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideDialogLoading();
                        et_buy_money.setText("");
                        LogUtils.log("jdoe:" + e.getMessage());
                    }
                });

    }

    /**
     * Sell order request. num is the field's raw text rather than a parsed number, and the chosen
     * card's id is sent with its type so the order is tied to that receiving account.
     */
    private void createSellOrder(OTCCardInfosBean infosBean) {
        showDialogLoading();
        String num = et_buy_money.getText().toString();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("advertisementType", 2);//1买2卖
        params.put("num", num);//交易数量,与交易方式对应下单数量或找零金额
        params.put("oneKeyTransactionType", tradeMode);//交易方式,1按金额下单2按数量下单
        params.put("payWay", infosBean.getType());//收款方式
        params.put("sellPayWayId", infosBean.getId());//卖单，收款方式id
        params.put("payCoinName", binding.getSymbol());//币种
        RetrofitClient.create(ContractApi2.class).createOtcSellOrder(params).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<String>(this) {


                    @Override
                    public void doNext(@NonNull String orderNo) {
                        hideDialogLoading();
                        // The input is cleared before opening the sell order detail, so returning
                        // to this screen starts with an empty field.
                        et_buy_money.setText("");
                        OtcSellOrderDetailActivity.start(OtcActivity.this, orderNo);
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideDialogLoading();
                        et_buy_money.setText("");
                        LogUtils.log("jdoe:" + e.getMessage());
                    }
                });
    }
}
