/*
 * Runs a coin exchange screen. The user picks a source coin and a target coin, types an amount
 * that the selected pair's ExchangeCurrency limits by minimum, maximum and decimals, then previews
 * and confirms it. loadCoinsIfEmpty asks the presenter for the currency map. showCurrencies builds
 * the coin list, selects a default pair and requests the balance, which arrives through showPrice.
 * Confirming opens a PreviewPopup and starts the presenter's rate refresh. showExchangeRate fills
 * in the target amount, onConfirm submits the exchange, and showMessage resets the screen.
 * fromCoin, toCoin, targetList, currency and balance are shared by every handler, and the selected
 * coins are mirrored into the presenter's fields.
 */
package io.lorravan.contract.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.lorravan.contract.R;
import io.lorravan.contract.base.AsyncInflateFragment;
import io.lorravan.contract.common.bean.all.LorravanExchangeCoinBean;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.ExchangeRateBean;
import io.lorravan.contract.common.bean.exchange.ExchangeCurrency;
import io.lorravan.contract.common.event.ExchangeInflateFinishEvent;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.presenter.QuickExchangePresenter;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.exchange.CoinListPopup;
import io.lorravan.contract.ui.activity.exchange.PreviewPopup;
import io.lorravan.contract.ui.activity.rmex_assets.exchange.ExchangeRecordActivity;
import io.lorravan.contract.ui.activity.rmex_assets.exchange.ExchangeResultActivity;
import io.lorravan.contract.ui.view.ExchangeView;
import io.lorravan.contract.util.DecimalInputFilter;
import io.lorravan.contract.util.FontHelper;
import io.lorravan.contract.util.ImageLoader;
import io.lorravan.login.ui.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickExchangeFragment extends AsyncInflateFragment<QuickExchangePresenter> implements ExchangeView, View.OnClickListener, PreviewPopup.PreviewCallback {

    private TextView titleTv, max_tv, balanceTv, confirmButton;
    private ImageView swapButton, fromIcon, toIcon,historyBtn;
    private TextView fromTv, toTv, balance_question;
    private View fromView, toView;
    private EditText editText;
    private TextView currentAmount;
    /**
     * Limits and decimal counts for the selected source/target pair. It stays null until a coin
     * map is applied, or after a swap to a pair that is not offered, and every handler that reads
     * it checks for null first.
     */
    private ExchangeCurrency currency;

    private PreviewPopup exchangeDialog;
    private ArrayList<LorravanExchangeCoinBean> coinList = new ArrayList<>();
    /**
     * Targets offered for the current source coin. It stays null until the first selection, so the
     * target picker does nothing before then.
     */
    private ArrayList<LorravanExchangeCoinBean.TargetBean> targetList;

    /**
     * Empty until a coin is selected; onResume and onHiddenChanged only fetch a balance once
     * fromCoin is non-empty.
     */
    private String fromCoin = "", toCoin = "";

    /**
     * Last balance reported for fromCoin. Both the max button and the confirm check compare
     * against it.
     */
    private double balance = 0;
    /**
     * Mirrors the input text so showExchangeRate can drop rate responses computed for an older
     * amount.
     */
    private String amount = "";

    /**
     * Icon URLs keyed by coin display code, filled in by showUserBalances.
     */
    private Map<String, String> coinIconMap = new HashMap<>();

    /**
     * Scans the whole list and keeps the last match. If no coin is named USDT it falls back to
     * index 0, the first coin in the map's iteration order.
     */
    private int findUsdtIndex() {
        int usdtIndex = 0;
        for (int i = 0; i < coinList.size(); i++) {
            if (coinList.get(i).name.equals("USDT")) {
                usdtIndex = i;
            }
        }
        return usdtIndex;
    }


    private void bindClickListeners() {

        // History needs a session; without one the login screen opens instead.
        historyBtn.setOnClickListener(v -> {

            if (!UserSession.isLoggedIn()) {
                LoginActivity.Companion.start(requireContext());
                return;
            }

            startActivity(ExchangeRecordActivity.class);
        });

        // The popup's position indexes straight back into coinList because the name/icon maps are
        // built in the same order.
        fromView.setOnClickListener(v -> {
            ArrayList<Map<String, String>> fromCoinData = new ArrayList<>();
            for (LorravanExchangeCoinBean coinBean : coinList) {
                Map<String, String> coinInfo = new HashMap<>();
                coinInfo.put("name", coinBean.name);
                coinInfo.put("icon", coinBean.icon);
                fromCoinData.add(coinInfo);
            }
            CoinListPopup fromCoinDialog = new CoinListPopup(hostActivity());
            fromCoinDialog.showCoinList(fromCoinData, new CoinListPopup.OnCoinSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // Clearing the text first lets the watcher disable confirm before the limits
                    // change. The new source then defaults to its first target, and its balance is
                    // fetched again.
                    editText.setText("");
                    selectSourceCoin(coinList.get(position).name);
                    targetList = coinList.get(position).targets;
                    selectTargetCoin(targetList.get(0).name);
                    currency = targetList.get(0).currency;
                    updateAmountLimits();
                    refreshBalance();
                }
            });
            fromCoinDialog.showWithDim();
        });

        // Only the target changes here, so the balance of the unchanged source is not fetched
        // again.
        toView.setOnClickListener(v -> {
            if (targetList == null) return;
            ArrayList<Map<String, String>> toCoinData = new ArrayList<>();
            for (LorravanExchangeCoinBean.TargetBean targetBean : targetList) {
                Map<String, String> toCoinInfo = new HashMap<>();
                toCoinInfo.put("name", targetBean.name);
                toCoinInfo.put("icon", targetBean.icon);
                toCoinData.add(toCoinInfo);
            }

            CoinListPopup toCoinDialog = new CoinListPopup(hostActivity());
            toCoinDialog.showCoinList(toCoinData, new CoinListPopup.OnCoinSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    editText.setText("");
                    selectTargetCoin(targetList.get(position).name);
                    currency = targetList.get(position).currency;
                    updateAmountLimits();
                }
            });
            toCoinDialog.showWithDim();
        });

        // The old target becomes the source only if it is itself listed as a source coin;
        // otherwise nothing changes. Because targetList is replaced before findCurrencyByTarget
        // runs, the old source is looked up among the new targets. If the reverse pair is not
        // offered, currency becomes null, updateAmountLimits does nothing and confirm returns
        // early.
        swapButton.setOnClickListener(v -> {
            String coinFrom = toCoin;
            String coinTo = fromCoin;
            ArrayList<LorravanExchangeCoinBean.TargetBean> futureTargets = findTargetsByCoin(coinFrom);
            if (futureTargets == null) return;

            editText.setText("");
            targetList = futureTargets;
            selectSourceCoin(coinFrom);
            selectTargetCoin(coinTo);
            currency = findCurrencyByTarget(coinTo);
            updateAmountLimits();
            refreshBalance();
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with min "10": for max "0", "5" leaves confirm disabled and "10" enables
                // it; for max "100", "150" also leaves it disabled.
                amount = editText.getText().toString();
                if (currency != null) {
                    // A source max of 0 means no upper limit, so only the minimum is checked.
                    // The max is read as a decimal, so a max such as "0.5" is still enforced.
                    if (NumberUtils.toDouble(currency.getSource_max_amount()) == 0) {
                        if (TextUtils.isEmpty(amount) || NumberUtils.toDouble(amount) < NumberUtils.toDouble(currency.getSource_min_amount())) {
                            confirmButton.setEnabled(false);
                        } else {
                            confirmButton.setEnabled(true);
                        }
                    } else {
                        if (TextUtils.isEmpty(amount) || NumberUtils.toDouble(amount) > NumberUtils.toDouble(currency.getSource_max_amount()) || NumberUtils.toDouble(amount) < NumberUtils.toDouble(currency.getSource_min_amount())) {
                            confirmButton.setEnabled(false);
                        } else {
                            confirmButton.setEnabled(true);
                        }
                    }
                }
            }
        });

        // Fills the lower of balance and max, rounded to source_unit decimals. With balance 250,
        // max 100 and unit 2 it fills 100 at 2 decimals; with max "0" it fills the full balance.
        // Setting the text also runs the watcher.
        max_tv.setOnClickListener(v -> {
            if (currency == null) return;
            if (NumberUtils.toDouble(currency.getSource_max_amount()) == 0) {
                int limit = NumberUtils.toInt(currency.getSource_unit());
                editText.setText(NumberUtils.format(balance, limit));
            } else {
                if (balance > NumberUtils.toDouble(currency.getSource_max_amount())) {
                    int limit = NumberUtils.toInt(currency.getSource_unit());
                    double maxLimit = NumberUtils.toDouble(currency.getSource_max_amount());
                    editText.setText(NumberUtils.format(maxLimit, limit));
                } else {
                    int limit = NumberUtils.toInt(currency.getSource_unit());
                    editText.setText(NumberUtils.format(balance, limit));
                }
            }
        });

        // Checks run in this order: login, selected pair, non-zero amount, balance, then pair
        // limits. Each failed check shows a toast and stops.
        confirmButton.setOnClickListener(v -> {
            if (!UserSession.isLoggedIn()) {
                LoginActivity.Companion.start(requireContext());
                return;
            }

            if (currency == null) return;
            if (NumberUtils.toDouble(editText.getText().toString()) == 0) {
                ToastUtil.showShortToast(hostActivity(), getString(R.string.please_price));
                return;
            }

            // Compared against the last balance from showPrice, which may still be the old value
            // while refreshBalance is waiting on a new one.
            if (NumberUtils.toDouble(editText.getText().toString()) > balance) {
                ToastUtil.showShortToast(hostActivity(), getString(R.string.balance_no_enough));
                return;
            }

            if (NumberUtils.toDouble(currency.getSource_max_amount()) == 0) {
                if (NumberUtils.toDouble(editText.getText().toString()) < NumberUtils.toDouble(currency.getSource_min_amount())) {
                    String tmp = getResources().getString(R.string.exchange_amount_limit_min);
                    // This local shadows the amount field; it only builds the toast text.
                    String amount = currency.getSource_min_amount();
                    ToastUtil.showShortToast(hostActivity(), String.format(tmp, amount));
                    return;
                }
            } else {
                if (NumberUtils.toDouble(editText.getText().toString()) > NumberUtils.toDouble(currency.getSource_max_amount()) || NumberUtils.toDouble(editText.getText().toString()) < NumberUtils.toDouble(currency.getSource_min_amount())) {
                    String tmp = getResources().getString(R.string.exchange_amount_limit);
                    String amount = currency.getSource_min_amount() + "-" + currency.getSource_max_amount();
                    ToastUtil.showShortToast(hostActivity(), String.format(tmp, amount));
                    return;
                }
            }

            // The popup is created once and reused on later confirms.
            if (exchangeDialog == null) {
                exchangeDialog = new PreviewPopup(hostActivity(), this);
                exchangeDialog.createPopup();
            }

            final String amountStr = editText.getText().toString();
            exchangeDialog.setData(fromCoin, toCoin, editText.getText().toString());
            // presenter.amount is set before startRefresh so the refreshed rate is requested for
            // this amount.
            presenter.amount = amountStr;
            presenter.startRefresh();
            exchangeDialog.show();
            showExchangeRateToast();
        });
    }

    /**
     * Shows "--" until showPrice delivers the balance for the new fromCoin.
     */
    private void refreshBalance() {
        balanceTv.setText("--");
        presenter.fetchCoinBalance(fromCoin);
    }

    public static QuickExchangeFragment newInstance2() {
        return new QuickExchangeFragment();
    }

    /**
     * Picks one of four hints. With max 0 it shows the minimum, or a generic hint when the minimum
     * is also 0. Otherwise it shows "min-max", or only the maximum when min is 0; for example min
     * 1, max 500 gives "1-500". In both branches the filter limits decimals to source_unit.
     */
    private void updateAmountLimits() {
        if (currency != null) {
            if (NumberUtils.toDouble(currency.getSource_max_amount()) == 0) {
                if (NumberUtils.toDouble(currency.getSource_min_amount()) > 0) {
                    String tmp = getResources().getString(R.string.exchange_amount_limit_min);
                    String amount = currency.getSource_min_amount();
                    editText.setHint(String.format(tmp, amount));
                } else {
                    editText.setHint(R.string.exchange_amount_limit_hint);
                }

                editText.setFilters(new InputFilter[]{new DecimalInputFilter(NumberUtils.toInt(currency.getSource_unit()))});
            } else {

                if (NumberUtils.toDouble(currency.getSource_min_amount()) > 0) {
                    editText.setHint(currency.getSource_min_amount() + "-" + currency.getSource_max_amount());
                } else {
                    String tmp = getResources().getString(R.string.exchange_amount_limit_max);
                    String amount = currency.getSource_max_amount();
                    editText.setHint(String.format(tmp, amount));
                }

                editText.setFilters(new InputFilter[]{new DecimalInputFilter(NumberUtils.toInt(currency.getSource_unit()))});
            }
        }
    }

    private void showExchangeRateToast() {
        Toast toast = Toast.makeText(hostActivity(), getString(R.string.exchange_rate_msg), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Binds the views and sets the defaults that apply before any pair is chosen.
     */
    private void initView() {

        findView(com.example.kyx.R.id.back_iv).setVisibility(View.GONE);
        titleTv = (TextView) findView(io.rong.imkit.R.id.tv_title);
        historyBtn = findView(com.example.kyx.R.id.iv_right);

        titleTv.setText(R.string.home_feature_exchange);
        historyBtn.setVisibility(View.VISIBLE);
        historyBtn.setImageResource(R.drawable.icon_exchange_history);

        fromView = findView(R.id.view_from);
        toView = findView(R.id.view_to);
        fromIcon = findView(R.id.iv_from);
        fromTv = findView(R.id.tv_from_coin);
        editText = findView(R.id.et_from_count);
        max_tv = findView(R.id.tv_max);
        balanceTv = findView(io.bilian.contract.bitafx.R.id.tv_account_balance);
        balance_question = findView(R.id.iv_balance_question);
        toIcon = findView(R.id.iv_to);
        toTv = findView(R.id.tv_to_coin);
        currentAmount = findView(R.id.tv_to_count);
        swapButton = findView(R.id.tv_swap);
        confirmButton = findView(R.id.tv_yes);

        // Allows 6 decimals until updateAmountLimits sets a filter from the pair's source_unit.
        editText.setFilters(new InputFilter[]{new DecimalInputFilter(6)});

        FontHelper.INSTANCE.setMediumFont(getContext(), fromTv);
        FontHelper.INSTANCE.setMediumFont(getContext(), toTv);
        FontHelper.INSTANCE.setMediumFont(getContext(), editText);
        FontHelper.INSTANCE.setMediumFont(getContext(), balanceTv);

        // set fee content
        ((TextView) findView(io.bilian.contract.bitafx.R.id.tv_tips)).setText(getString(R.string.exchange_fee_msg_content, getString(R.string.exchange_service_charge)));
    }

    /**
     * Looks the target up by name in the current targetList and returns null when it is absent.
     */
    private ExchangeCurrency findCurrencyByTarget(String target) {
        for (LorravanExchangeCoinBean.TargetBean targetBean : targetList) {
            if (target.equals(targetBean.name)) {
                return targetBean.currency;
            }
        }
        return null;
    }

    /**
     * Returns null when coin is not a source coin; the swap handler relies on this to abort.
     */
    private ArrayList<LorravanExchangeCoinBean.TargetBean> findTargetsByCoin(String coin) {
        for (LorravanExchangeCoinBean coinBean : coinList) {
            if (coin.equals(coinBean.name)) {
                return coinBean.targets;
            }
        }
        return null;
    }

    /**
     * Keeps the presenter's sourceCurrency in step with fromCoin. The icon may be missing until
     * showUserBalances fills coinIconMap and loads it again.
     */
    private void selectSourceCoin(String coin) {
        fromCoin = coin;
        ImageLoader.Companion.with(mContext).load(coinIconMap.get(fromCoin)).placeholder(R.drawable.coin_default).error(R.drawable.coin_default).into(fromIcon);
        presenter.sourceCurrency = fromCoin;
        fromTv.setText(coin.toUpperCase());
    }

    /**
     * Same as selectSourceCoin for the target side, writing presenter.targetCurrency.
     */
    private void selectTargetCoin(String coin) {
        toCoin = coin;
        ImageLoader.Companion.with(mContext).load(coinIconMap.get(toCoin)).placeholder(R.drawable.coin_default).error(R.drawable.coin_default).into(toIcon);
        presenter.targetCurrency = toCoin;
        toTv.setText(coin.toUpperCase());
    }

    /**
     * initView must run before bindClickListeners, since the listeners attach to the views it
     * finds.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        initView();
        bindClickListeners();
    }

    /**
     * Called when the preview popup closes; it stops the rate refresh and clears the shown target
     * amount.
     */
    @Override
    public void onClose() {
        presenter.stopRefresh();
        currentAmount.setText("");
    }

    /**
     * When the fragment is shown again, the balance is fetched again and the input gets focus.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!TextUtils.isEmpty(fromCoin)) {
                presenter.fetchCoinBalance(fromCoin);
            }

            if (editText != null) {
                editText.requestFocus();
            }
        }
    }

    /**
     * Keeps only the first inflated view delivered by the event; later events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInflate(ExchangeInflateFinishEvent event) {
        if (view != null) {
            return;
        }
        view = event.view;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(fromCoin)) {
            presenter.fetchCoinBalance(fromCoin);
        }
    }

    /**
     * Requests the currency map only while no coins are loaded, so repeated calls don't rebuild
     * the selection.
     */
    public void loadCoinsIfEmpty() {
        if (coinList.size() == 0) {
            presenter.fetchExchangeCurrencies();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_quick_exchange;
    }

    @Override
    protected QuickExchangePresenter createPresenter() {
        return new QuickExchangePresenter(this, getBaseActivity());
    }

    /**
     * Builds the icon map, then writes icons into every coin and target bean so later pickers show
     * them. It also reloads the icons of the currently selected coins.
     */
    @Override
    public void showUserBalances(List<LorravanUserBalances.AccountsBean.CurrenciesBean> currencies) {
        for (LorravanUserBalances.AccountsBean.CurrenciesBean currenciesBean : currencies) {
            coinIconMap.put(currenciesBean.getDisplayCode(), currenciesBean.getCoinLogo());
        }

        for (LorravanExchangeCoinBean coinBean : coinList) {
            coinBean.icon = coinIconMap.get(coinBean.name);
            for (LorravanExchangeCoinBean.TargetBean targetBean : coinBean.targets) {
                targetBean.icon = coinIconMap.get(targetBean.name);
            }
        }

        if (!TextUtils.isEmpty(fromCoin)) {
            ImageLoader.Companion.with(mContext).load(coinIconMap.get(fromCoin)).placeholder(R.drawable.coin_default).error(R.drawable.coin_default).into(fromIcon);
        }

        if (!TextUtils.isEmpty(toCoin)) {
            ImageLoader.Companion.with(mContext).load(coinIconMap.get(toCoin)).placeholder(R.drawable.coin_default).error(R.drawable.coin_default).into(toIcon);
        }
    }

    /**
     * Expects at least one coin, and that the chosen coin has at least one target. It selects
     * USDT, or the fallback index, with its first target, then applies that pair's limits and
     * fetches its balance.
     */
    private void applyCoinMap(Map<String, Map<String, ExchangeCurrency>> coinMap) {
        buildCoinList(coinMap);
        int usdtIndex = findUsdtIndex();
        selectSourceCoin(coinList.get(usdtIndex).name);
        selectTargetCoin(coinList.get(usdtIndex).targets.get(0).name);
        targetList = coinList.get(usdtIndex).targets;
        currency = targetList.get(0).currency;
        updateAmountLimits();
        refreshBalance();
    }

    @Override
    public void onConfirm(String sourceCurrency, String targetCurrency, String amountStr) {

        presenter.exchange(sourceCurrency, targetCurrency, amountStr);
    }

    /**
     * Clears first so a repeated call does not duplicate entries. Coin and target order follows
     * the map's entry iteration.
     */
    private void buildCoinList(Map<String, Map<String, ExchangeCurrency>> coinMap) {
        coinList.clear();
        for (Map.Entry<String, Map<String, ExchangeCurrency>> allTargets : coinMap.entrySet()) {
            LorravanExchangeCoinBean coinBean = new LorravanExchangeCoinBean();
            coinBean.name = allTargets.getKey();
            for (Map.Entry<String, ExchangeCurrency> targets : allTargets.getValue().entrySet()) {
                LorravanExchangeCoinBean.TargetBean targetBean = new LorravanExchangeCoinBean.TargetBean();
                targetBean.name = targets.getKey();
                targetBean.currency = targets.getValue();
                coinBean.targets.add(targetBean);
            }
            coinList.add(coinBean);
        }
    }

    /**
     * Supported currencies are requested only after the coin list and default pair are in place.
     */
    @Override
    public void showCurrencies(Map<String, Map<String, ExchangeCurrency>> coinMap) {
        applyCoinMap(coinMap);
        presenter.fetchSupportedCurrencies();
    }

    /**
     * Balances for any coin other than the current source are ignored, such as a late reply after
     * switching coins.
     */
    @Override
    public void showPrice(String coin, double balance) {
        if (coin.equals(fromCoin)) {
            this.balance = balance;
            balanceTv.setText(NumberUtils.format(balance, 4) + " " + coin);
        }
    }

    /**
     * Updates only when the response matches the current pair and the exact current text. For
     * example, if the user typed "10" then "100", the reply for "10" is dropped. The local amount
     * below shadows the field.
     */
    @Override
    public void showExchangeRate(String sCurrency, String tCurrency, String amountStr, ExchangeRateBean bean) {

        if (sCurrency.equals(fromCoin) && tCurrency.equals(toCoin) && amount.equals(amountStr)) {
            double amount = NumberUtils.toDouble(amountStr);
            if (amount > 0) {
                currentAmount.setText(NumberUtils.calcTargetAmount(sCurrency, amount, bean.getRate(), currency.getTarget_unit()));
                if (exchangeDialog != null) {
                    exchangeDialog.updateRate(bean, currency.getTarget_unit(), currency.getSource_unit());
                }
            } else {
                currentAmount.setText("");
            }
        }
    }

    /**
     * Runs after an exchange returns its id. It stops the rate refresh, clears the input, fetches
     * the source balance again and closes the preview. It then opens the result screen with the id
     * and the pair's source and target units.
     */
    @Override
    public void showMessage(String exchangeId) {

        presenter.stopRefresh();
        editText.setText("");
        presenter.fetchCoinBalance(fromCoin);

        if (exchangeDialog != null) {
            exchangeDialog.dismiss();
        }

        Intent intent = new Intent(getContext(), ExchangeResultActivity.class);
        intent.putExtra("exchangeId", exchangeId);
        intent.putExtra("s_unit", currency.getSource_unit());
        intent.putExtra("t_unit", currency.getTarget_unit());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }
}
