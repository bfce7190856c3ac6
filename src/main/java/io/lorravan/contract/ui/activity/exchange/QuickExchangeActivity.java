/*
 * Screen for converting an amount of one coin into another, driven by a presenter through the
 * ExchangeView callbacks. Once the presenter exists it fetches the currency map. showCurrencies
 * turns that map into coinList, picks a default pair and asks for the balance and supported
 * currencies, which supply icons through showUserBalances. The user changes the source, target or
 * direction with CoinListPopup and the swap button. The typed amount is checked against the pair's
 * min and max to enable the confirm button. Confirming validates again, opens PreviewPopup and
 * starts the presenter's rate refresh. showExchangeRate fills in the target amount, and onConfirm
 * places the order, after which showMessage opens the result screen.
 */
package io.lorravan.contract.ui.activity.exchange;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import io.lorravan.contract.R;

import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.LorravanExchangeCoinBean;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.ExchangeRateBean;
import io.lorravan.contract.common.bean.exchange.ExchangeCurrency;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.common.utlis.ToastUtils2;
import io.lorravan.contract.presenter.QuickExchangePresenter;
import io.lorravan.contract.ui.activity.rmex_assets.exchange.ExchangeRecordActivity;
import io.lorravan.contract.ui.activity.rmex_assets.exchange.ExchangeResultActivity;
import io.lorravan.contract.ui.view.ExchangeView;
import io.lorravan.contract.util.DecimalInputFilter;
import io.lorravan.contract.util.FontHelper;
import io.lorravan.contract.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuickExchangeActivity extends MvpBaseActivity<QuickExchangePresenter> implements ExchangeView, View.OnClickListener, PreviewPopup.PreviewCallback {
    private ImageButton back_iv;
    private TextView tv_title;
    private ImageView iv_right;

    private View view_from;
    private View view_to;
    private ImageView iv_from;
    private TextView tv_from_coin;
    private EditText et_from_count;
    private TextView tv_max;
    private TextView tv_account_balance;
    private TextView iv_balance_question;
    private ImageView iv_to;
    private TextView tv_to_coin;
    private TextView tv_to_count;
    private ImageView tv_swap;
    private TextView tv_yes;

    /**
     * One entry per source coin; each entry's targets hold the reachable coins with the
     * ExchangeCurrency limits for that pair.
     */
    private ArrayList<LorravanExchangeCoinBean> coinList = new ArrayList<>();
    /**
     * Targets of the current source coin; also the list findCurrency searches, which the swap
     * handler relies on.
     */
    private ArrayList<LorravanExchangeCoinBean.TargetBean> targetList;
    private String sourceCoin = "";
    private String targetCoin = "";
    /**
     * Set only by showPrice for the current source coin; the max button and the balance check on
     * confirm read it.
     */
    private double balance = 0.00;
    /**
     * Limits and units of the selected pair; null until showCurrencies runs, which keeps the
     * confirm button disabled.
     */
    private ExchangeCurrency currency;

    /**
     * Last text typed, kept so showExchangeRate can drop rates computed for an older amount.
     */
    private String amountInput = "";
    private PreviewPopup confirmDialog;
    /**
     * Icon URLs keyed by coin display code; a coin with no entry shows the coin_default drawable.
     */
    private Map<String, String> iconMap = new HashMap<>();

    @Override
    protected QuickExchangePresenter createPresenter() {
        return new QuickExchangePresenter(this, this);
    }

    @Override
    protected void afterInitPresenter() {
        super.afterInitPresenter();
        // Starts the load chain; the result arrives in showCurrencies.
        mPresenter.fetchExchangeCurrencies();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_quick_exchange;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initListener();
    }

    private void initView() {
        back_iv = findViewById(com.example.kyx.R.id.back_iv);
        tv_title = findViewById(io.rong.imkit.R.id.tv_title);
        iv_right = findViewById(com.example.kyx.R.id.iv_right);

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(R.string.home_feature_exchange);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.icon_exchange_history);

        view_from = findViewById(R.id.view_from);
        view_to = findViewById(R.id.view_to);
        iv_from = findViewById(R.id.iv_from);
        tv_from_coin = findViewById(R.id.tv_from_coin);
        et_from_count = findViewById(R.id.et_from_count);
        tv_max = findViewById(R.id.tv_max);
        tv_account_balance = findViewById(io.bilian.contract.bitafx.R.id.tv_account_balance);
        iv_balance_question = findViewById(R.id.iv_balance_question);
        iv_to = findViewById(R.id.iv_to);
        tv_to_coin = findViewById(R.id.tv_to_coin);
        tv_to_count = findViewById(R.id.tv_to_count);
        tv_swap = findViewById(R.id.tv_swap);
        tv_yes = findViewById(R.id.tv_yes);

        // Six decimal places until a pair is chosen; updateAmountLimits then swaps in the pair's
        // own precision.
        et_from_count.setFilters(new InputFilter[]{new DecimalInputFilter(6)});

        FontHelper.INSTANCE.setBoldFont(this, tv_from_coin);
        FontHelper.INSTANCE.setBoldFont(this, tv_to_coin);
        FontHelper.INSTANCE.setBoldFont(this, et_from_count);
        FontHelper.INSTANCE.setBoldFont(this, tv_account_balance);
    }

    private void initListener() {
        iv_right = findViewById(com.example.kyx.R.id.iv_right);


        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ExchangeRecordActivity.class);
            }
        });

        view_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the name/icon maps CoinListPopup expects; the icons are filled once
                // showUserBalances has run.
                ArrayList<Map<String, String>> data = new ArrayList<>();
                for (LorravanExchangeCoinBean bean : coinList) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", bean.name);
                    map.put("icon", bean.icon);
                    data.add(map);
                }
                final CoinListPopup popup = new CoinListPopup(QuickExchangeActivity.this);
                popup.showCoinList(data, new CoinListPopup.OnCoinSelectedListener() {
                    @Override
                    public void onItemSelected(int pos) {
                        // Choosing a new source clears the amount and resets the target to that
                        // source's first target, since the old target may not be offered.
                        et_from_count.setText("");
                        setSourceCoin(coinList.get(pos).name);
                        targetList = coinList.get(pos).targets;
                        setTargetCoin(targetList.get(0).name);
                        currency = targetList.get(0).currency;
                        updateAmountLimits();
                        refreshBalance();
                    }
                });
                popup.showWithDim();
            }
        });

        view_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to list until showCurrencies has set targetList.
                if (targetList == null) return;
                ArrayList<Map<String, String>> data = new ArrayList<>();
                for (LorravanExchangeCoinBean.TargetBean bean : targetList) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", bean.name);
                    map.put("icon", bean.icon);
                    data.add(map);
                }
                final CoinListPopup popup = new CoinListPopup(QuickExchangeActivity.this);
                popup.showCoinList(data, new CoinListPopup.OnCoinSelectedListener() {
                    @Override
                    public void onItemSelected(int pos) {
                        et_from_count.setText("");
                        setTargetCoin(targetList.get(pos).name);
                        currency = targetList.get(pos).currency;
                        updateAmountLimits();
                    }
                });
                popup.showWithDim();
            }
        });

        tv_swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String target = targetCoin;
                String source = sourceCoin;
                // Example: with source BTC and target USDT, this takes USDT's targets, and the
                // swap goes ahead only if BTC is among them.
                ArrayList<LorravanExchangeCoinBean.TargetBean> targets = findTargets(target);
                if (targets == null) return;
                ArrayList<LorravanExchangeCoinBean.TargetBean> oldTargets = targetList;
                // findCurrency reads targetList, so the new list is put in place before the
                // lookup.
                targetList = targets;
                // The old source's currency is looked up among the new source's targets. If that
                // pair is not offered, the swap is abandoned and nothing changes.
                ExchangeCurrency swapped = findCurrency(source);
                if (swapped == null) {
                    targetList = oldTargets;
                    return;
                }
                et_from_count.setText("");
                // Updated only after the lookup succeeds, so a refused swap leaves coins, amount
                // and limits as they were.
                setSourceCoin(target);
                setTargetCoin(source);
                currency = swapped;
                updateAmountLimits();
                refreshBalance();
            }
        });

        et_from_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored before the null check so showExchangeRate always compares with the latest
                // text.
                amountInput = et_from_count.getText().toString();
                if (currency == null) {
                    tv_yes.setEnabled(false);
                    return;
                }
                // The max is read as a decimal, so a max such as "0.5" is still enforced.
                if (NumberUtils.toDouble(currency.getSource_max_amount()) == 0) {
                    // A max of 0 means no upper limit, so only the minimum is checked; e.g. min
                    // 10: "5" disables, "50" enables.
                    if (TextUtils.isEmpty(amountInput) || NumberUtils.toDouble(amountInput) < NumberUtils.toDouble(currency.getSource_min_amount())) {
                        tv_yes.setEnabled(false);
                    } else {
                        tv_yes.setEnabled(true);
                    }
                } else {
                    // With a max, both ends apply; e.g. min 10, max 1000: "5" and "2000" disable,
                    // "500" enables.
                    if (TextUtils.isEmpty(amountInput) || NumberUtils.toDouble(amountInput) > NumberUtils.toDouble(currency.getSource_max_amount())
                            || NumberUtils.toDouble(amountInput) < NumberUtils.toDouble(currency.getSource_min_amount())) {
                        tv_yes.setEnabled(false);
                    } else {
                        tv_yes.setEnabled(true);
                    }
                }

            }
        });

        tv_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currency == null) return;
                // Fills the smaller of balance and max, formatted with source_unit digits; e.g.
                // balance 1500 and max 1000 gives 1000, balance 300 gives 300, and a max of 0
                // always gives the balance.
                if (NumberUtils.toDouble(currency.getSource_max_amount()) == 0) {
                    int digits = NumberUtils.toInt(currency.getSource_unit());
                    et_from_count.setText(NumberUtils.format(balance, digits));
                } else if (balance > NumberUtils.toDouble(currency.getSource_max_amount())) {
                    int digits = NumberUtils.toInt(currency.getSource_unit());
                    double max = NumberUtils.toDouble(currency.getSource_max_amount());
                    et_from_count.setText(NumberUtils.format(max, digits));
                } else {
                    int digits = NumberUtils.toInt(currency.getSource_unit());
                    et_from_count.setText(NumberUtils.format(balance, digits));
                }
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks repeat the enable rules and add the balance check, each with a
                // toast that explains the refusal.
                if (NumberUtils.toDouble(et_from_count.getText().toString()) == 0) {
                    ToastUtil.showShortToast(QuickExchangeActivity.this, getString(R.string.please_price));
                    return;
                }

                if (NumberUtils.toDouble(et_from_count.getText().toString()) > balance) {
                    ToastUtil.showShortToast(QuickExchangeActivity.this, getString(R.string.balance_no_enough));
                    return;
                }

                if (NumberUtils.toDouble(currency.getSource_max_amount()) == 0) {
                    if (NumberUtils.toDouble(et_from_count.getText().toString()) < NumberUtils.toDouble(currency.getSource_min_amount())) {
                        String text = getResources().getString(R.string.exchange_amount_limit_min);
                        text = String.format(text, currency.getSource_min_amount());
                        ToastUtil.showShortToast(QuickExchangeActivity.this, text);
                        return;
                    }
                } else {
                    if (NumberUtils.toDouble(et_from_count.getText().toString()) > NumberUtils.toDouble(currency.getSource_max_amount())
                            || NumberUtils.toDouble(et_from_count.getText().toString()) < NumberUtils.toDouble(currency.getSource_min_amount())) {
                        String text = getResources().getString(R.string.exchange_amount_limit);
                        // The message shows the range as "min-max", the same form as the field's
                        // hint.
                        text = String.format(text, currency.getSource_min_amount() + "-" + currency.getSource_max_amount());
                        ToastUtil.showShortToast(QuickExchangeActivity.this, text);
                        return;
                    }
                }

                // Built once and reused; setData refreshes its coins and amount on each opening.
                if (confirmDialog == null) {
                    confirmDialog = new PreviewPopup(QuickExchangeActivity.this, QuickExchangeActivity.this);
                    confirmDialog.createPopup();
                }
                String amount = et_from_count.getText().toString();
                confirmDialog.setData(sourceCoin, targetCoin, et_from_count.getText().toString());
                // The amount goes to the presenter before refresh starts, so the first rate
                // request uses it.
                mPresenter.amount = amount;
                mPresenter.startRefresh();
                confirmDialog.show();
            }
        });

        iv_balance_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils2.showToast(getResources().getString(R.string.exchange_balance_toast), 2.0);
            }
        });
    }


    @Override
    public void onClose() {
        // Called when the preview closes; stops the rate polling and clears the estimate it was
        // feeding.
        mPresenter.stopRefresh();
        tv_to_count.setText("");
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Besides the view, keeps the presenter's sourceCurrency in step, which its requests use.
     */
    private void setSourceCoin(String coin) {
        sourceCoin = coin;
        ImageLoader.with(mContext)
                .load(iconMap.get(sourceCoin))
                .placeholder(R.drawable.coin_default)
                .error(R.drawable.coin_default)
                .into(iv_from);
        mPresenter.sourceCurrency = sourceCoin;
        tv_from_coin.setText(coin.toUpperCase());
    }

    /**
     * Keeps the presenter's targetCurrency in step, as setSourceCoin does for the source.
     */
    private void setTargetCoin(String coin) {
        targetCoin = coin;
        ImageLoader.with(mContext)
                .load(iconMap.get(targetCoin))
                .placeholder(R.drawable.coin_default)
                .error(R.drawable.coin_default)
                .into(iv_to);
        mPresenter.targetCurrency = targetCoin;
        tv_to_coin.setText(coin.toUpperCase());
    }

    /**
     * Sets the hint to "min-max" only when a max exists, and limits input to source_unit decimal
     * places; e.g. min "10", max "1000" gives hint "10-1000".
     */
    private void updateAmountLimits() {
        if (currency != null) {
            if (NumberUtils.toDouble(currency.getSource_max_amount()) == 0) {
                et_from_count.setHint("");
                int digits = NumberUtils.toInt(currency.getSource_unit());
                et_from_count.setFilters(new InputFilter[]{new DecimalInputFilter(digits)});
            } else {
                et_from_count.setHint(currency.getSource_min_amount() + "-" + currency.getSource_max_amount());
                int digits = NumberUtils.toInt(currency.getSource_unit());
                et_from_count.setFilters(new InputFilter[]{new DecimalInputFilter(digits)});
            }
        }
    }

    @Override
    public void showUserBalances(List<LorravanUserBalances.AccountsBean.CurrenciesBean> currencies) {
        // Each icon is keyed by display code, and coinList entries and targets are matched against
        // it by name, so names must equal display codes to get an icon.
        for (LorravanUserBalances.AccountsBean.CurrenciesBean bean : currencies) {
            iconMap.put(bean.getDisplayCode(), bean.getCoinLogo());
        }
        for (LorravanExchangeCoinBean bean : coinList) {
            bean.icon = iconMap.get(bean.name);
            for (LorravanExchangeCoinBean.TargetBean inner : bean.targets) {
                inner.icon = iconMap.get(inner.name);
            }
        }

        // Redraws the selected coins' icons, as they may have been chosen before the icons
        // arrived.
        if (!TextUtils.isEmpty(sourceCoin)) {
            ImageLoader.with(mContext)
                    .load(iconMap.get(sourceCoin))
                    .placeholder(R.drawable.coin_default)
                    .error(R.drawable.coin_default)
                    .into(iv_from);
        }
        if (!TextUtils.isEmpty(targetCoin)) {
            ImageLoader.with(mContext)
                    .load(iconMap.get(targetCoin))
                    .placeholder(R.drawable.coin_default)
                    .error(R.drawable.coin_default)
                    .into(iv_to);
        }
    }

    @Override
    public void showPrice(String net, double amount) {
        // Balances for any coin other than the current source are ignored, so a late reply for a
        // previous source leaves balance alone.
        if (net.equals(sourceCoin)) {
            balance = amount;
            tv_account_balance.setText(NumberUtils.format(amount, 4) + " " + net);
        }
    }

    @Override
    public void showMessage(String orderId) {
        mPresenter.stopRefresh();
        et_from_count.setText("");
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        Intent intent = new Intent(QuickExchangeActivity.this, ExchangeResultActivity.class);
        intent.putExtra("exchangeId", orderId);
        // Units go along with the order id, and the result screen gets the pair's precision from
        // them.
        intent.putExtra("s_unit", currency.getSource_unit());
        intent.putExtra("t_unit", currency.getTarget_unit());
        startActivity(intent);
    }

    @Override
    public void showExchangeRate(String sourceCoinName, String targetCoinName, String amount, ExchangeRateBean bean) {
        // Rates for a different pair or amount are dropped; e.g. typing "10" then "100" ignores a
        // late rate for "10".
        if (sourceCoinName.equals(sourceCoin)
                && targetCoinName.equals(targetCoin)
                && amountInput.equals(amount)) {
            double result = NumberUtils.toDouble(amount);
            // Zero or unparsable amounts clear the estimate instead of showing one.
            if (result > 0) {
                tv_to_count.setText(NumberUtils.formatExchangeAmount(sourceCoinName, result, bean.getRate(), currency.getTarget_unit()));
                if (confirmDialog != null) {
                    confirmDialog.updateRate(bean, currency.getTarget_unit(), currency.getSource_unit());
                }
            } else {
                tv_to_count.setText("");
            }
        }
    }

    /**
     * Rebuilds coinList from the source-to-target map in the map's iteration order; each inner
     * entry becomes a target holding its ExchangeCurrency.
     */
    private void buildCoinList(Map<String, Map<String, ExchangeCurrency>> currencies) {
        coinList.clear();
        Set<Map.Entry<String, Map<String, ExchangeCurrency>>> entrySet = currencies.entrySet();
        for (Map.Entry<String, Map<String, ExchangeCurrency>> entry : entrySet) {
            LorravanExchangeCoinBean bean = new LorravanExchangeCoinBean();
            bean.name = entry.getKey();
            Set<Map.Entry<String, ExchangeCurrency>> innerSet = entry.getValue().entrySet();
            for (Map.Entry<String, ExchangeCurrency> inner : innerSet) {
                LorravanExchangeCoinBean.TargetBean target = new LorravanExchangeCoinBean.TargetBean();
                target.name = inner.getKey();
                target.currency = inner.getValue();
                bean.targets.add(target);
            }
            coinList.add(bean);
        }
    }

    /**
     * Returns the pair data for the given coin among targetList, or null if that coin is not a
     * target.
     */
    private ExchangeCurrency findCurrency(String source) {
        for (LorravanExchangeCoinBean.TargetBean inner : targetList) {
            if (source.equals(inner.name)) {
                return inner.currency;
            }
        }
        return null;
    }

    /**
     * Returns the targets of the named source coin, or null if it is not a source.
     */
    private ArrayList<LorravanExchangeCoinBean.TargetBean> findTargets(String source) {
        for (LorravanExchangeCoinBean bean : coinList) {
            if (source.equals(bean.name)) {
                return bean.targets;
            }
        }
        return null;
    }

    /**
     * Expects at least one source with at least one target, since it reads element 0 of the
     * targets.
     */
    private void applyCoinData(Map<String, Map<String, ExchangeCurrency>> currencies) {
        buildCoinList(currencies);
        // The default source is USDT when present, otherwise the first coin.
        int selectedIndex = findUsdtIndex();
        setSourceCoin(coinList.get(selectedIndex).name);
        setTargetCoin(coinList.get(selectedIndex).targets.get(0).name);
        targetList = coinList.get(selectedIndex).targets;
        currency = targetList.get(0).currency;
        updateAmountLimits();
        refreshBalance();
    }

    private void refreshBalance() {
        tv_account_balance.setText("");
        // Clears the old figure first; showPrice fills it when the reply is for this source.
        mPresenter.fetchCoinBalance(sourceCoin);
    }

    @Override
    public void showCurrencies(Map<String, Map<String, ExchangeCurrency>> currencies) {
        applyCoinData(currencies);
        // Requested after coinList exists, so showUserBalances has entries to attach icons to.
        mPresenter.fetchSupportedCurrencies();
    }

    /**
     * Returns the last "USDT" match, or 0 when there is none; e.g. [BTC, USDT, ETH] gives 1.
     */
    private int findUsdtIndex() {
        int index = 0;
        for (int i = 0; i < coinList.size(); i++) {
            if (coinList.get(i).name.equals("USDT")) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onConfirm(String from, String to, String amount) {
        // Called by PreviewPopup; showMessage handles the result.
        mPresenter.exchange(from, to, amount);
    }
}
