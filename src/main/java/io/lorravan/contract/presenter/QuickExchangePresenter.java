/*
 * Backs the quick-exchange screen: it loads the currencies and balances that can be exchanged,
 * polls the rate for the current pair, and submits the exchange. Every request goes through
 * HttpClient with a sorted parameter map, and Gson parses the reply into BaseHttpResult. A null
 * result is ignored, and a failed one shows its msg as a toast on baseActivity. Polling reads the
 * public sourceCurrency, targetCurrency and amount fields. A rate reply reaches the view only
 * while the timer exists, so replies that arrive after stopRefresh are dropped.
 */
package io.lorravan.contract.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.ExchangeRateBean;
import io.lorravan.contract.common.bean.exchange.ExchangeCurrency;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.view.ExchangeView;
import io.lorravan.contract.util.NetworkUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class QuickExchangePresenter extends BasePresenter<ExchangeView> {
    private static final String TAG = "QuickExchangePresenter";
    /**
     * Non-null exactly while polling runs: startRefresh sets it, stopRefresh clears it, and
     * fetchExchangeRate checks it before updating the view.
     */
    private Disposable refreshTimer;

    /**
     * Read on each timer tick; if any of the three is null or empty, that tick sends nothing.
     */
    public String sourceCurrency;
    public String targetCurrency;
    public String amount;

    /**
     * baseActivity is kept as the context for the error toasts in every callback.
     */
    public QuickExchangePresenter(ExchangeView view, BaseActivity baseActivity) {
        attachView(view);
        this.baseActivity = baseActivity;
    }

    // 获取实时兑换值
    public void fetchExchangeRate(final String sourceCurrency, final String targetCurrency, final String amount) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("sourceCurrency", sourceCurrency);
        params.put("targetCurrency", targetCurrency);
        params.put("amount", amount);
        // A network failure only builds a local string, with no message to the user and no view
        // update.
        HttpClient.getInstance().requestByUrl("v1/asset/accounts/exchange/rate", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String TAG = ("task getRate onFailure: " + e.toString());
            }

            @Override
            public void onSuccess(String resp) throws Exception {
                String TAG = ("task getRate onSuccess: " + resp);
                BaseHttpResult<ExchangeRateBean> httpResult = new Gson().fromJson(resp, new TypeToken<BaseHttpResult<ExchangeRateBean>>() {
                }.getType());
                if (httpResult == null) {
                    return;
                }
                if (!httpResult.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, httpResult.msg);
                    return;
                }
                // 实时刷新兑换值
                if (refreshTimer != null) {
                    mvpView.get().showExchangeRate(sourceCurrency, targetCurrency, amount, httpResult.data);
                }
            }
        });
    }

    /**
     * Asks for the available balance of one currency; the reply data is a single Double, passed to
     * showPrice together with the requested currency.
     */
    public void fetchCoinBalance(final String currencyConfig) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("currency", currencyConfig);
        HttpClient.getInstance().requestByUrl("v1/asset/accounts/exchange/balances", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String TAG = ("task getCoinBanlance onFailure: " + e.toString());
            }

            @Override
            public void onSuccess(String resp) throws Exception {
                String TAG = ("task getCoinBanlance onSuccess: " + resp);
                BaseHttpResult<Double> httpResult = new Gson().fromJson(resp, new TypeToken<BaseHttpResult<Double>>() {
                }.getType());
                if (httpResult == null) {
                    return;
                }
                if (!httpResult.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, httpResult.msg);
                    return;
                }
                // 显示可用额度
                mvpView.get().showPrice(currencyConfig, httpResult.data);
            }
        });
    }

    public void fetchSupportedCurrencies() {
        TreeMap<String, String> params = new TreeMap<>();
        // Logged-out users call the public endpoint and logged-in users the account one; both
        // replies are parsed as a list of currency beans.
        String url = !UserSession.isLoggedIn() ? "v1/asset/public/support-currencys" : "v1/asset/accounts/support-currencys";
        HttpClient.getInstance().requestByUrl(url,
                params,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        String TAG = ("task getCoinsIcon onFailure: " + e.toString());
                    }

                    @Override
                    public void onSuccess(String response) throws Exception {
                        String TAG = ("task getCoinsIcon onSuccess: " + response);
                        BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>> httpResult = new Gson().fromJson(response,
                                new TypeToken<BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>>>() {
                                }.getType());
                        if (httpResult == null){
                            return;
                        }
                        if (!httpResult.isRequsetSuccess()) {
                            ToastUtil.showShortToast(baseActivity, httpResult.msg);
                            return;
                        }
                        mvpView.get().showUserBalances(httpResult.data);
                    }
                });
    }

    /**
     * Shows the loading dialog first. Both callbacks hide it and stop the pull-to-refresh
     * indicator when refreshLayout is set. On success, the two-level map of ExchangeCurrency goes
     * to showCurrencies.
     */
    public void fetchExchangeCurrencies() {
        mvpView.get().showDialogLoading();
        TreeMap<String, String> params = new TreeMap<>();
        String url = UserSession.isLoggedIn() ? "v1/asset/accounts/exchange/currencies" : "v1/asset/public/exchange/currencies";
        HttpClient.getInstance().requestByUrl(url,
                params,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        String TAG = ("task getExchangeCurrencies onFailure: " + e.toString());
                        mvpView.get().hideDialogLoading();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(String response) throws Exception {
                        String TAG = ("task getExchangeCurrencies onSuccess: " + response);
                        mvpView.get().hideDialogLoading();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        BaseHttpResult<Map<String, Map<String, ExchangeCurrency>>> httpResult = new Gson().fromJson(response,
                                new TypeToken<BaseHttpResult<Map<String, Map<String, ExchangeCurrency>>>>() {
                                }.getType());
                        if (httpResult == null){
                            return;
                        }
                        if (!httpResult.isRequsetSuccess()) {
                            ToastUtil.showShortToast(baseActivity, httpResult.msg);
                            return;
                        }
                        mvpView.get().showCurrencies(httpResult.data);
                    }
                });
    }

    /**
     * Returns a fresh key from NetworkUtils.createUniqueKey; exchange calls it once per request.
     */
    public String generateRequestId() {
        return NetworkUtils.createUniqueKey();
    }

    public void startRefresh() {
        // A second call while polling runs does nothing, so there is only ever one timer.
        if (refreshTimer != null) return;
        // The first tick comes after 3 seconds and then one every 3 seconds, observed on the
        // main thread.
        refreshTimer = io.reactivex.rxjava3.core.Flowable.interval(3L, 3L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        if (TextUtils.isEmpty(sourceCurrency) || TextUtils.isEmpty(targetCurrency)
                                || TextUtils.isEmpty(amount)) {
                            // 兑换数据未准备好
                            return;
                        }
                        fetchExchangeRate(sourceCurrency, targetCurrency, amount);
                    }
                });

        // The first tick waits 3 seconds, so a pair and amount that are already set get fetched
        // once right away.
        if (!TextUtils.isEmpty(sourceCurrency) && !TextUtils.isEmpty(targetCurrency)
                && !TextUtils.isEmpty(amount)) {
            // 立即刷新一次
            fetchExchangeRate(sourceCurrency, targetCurrency, amount);
        }
    }

    /**
     * Disposing stops the ticks; clearing the field lets startRefresh create a new timer and makes
     * fetchExchangeRate ignore late replies.
     */
    public void stopRefresh() {
        if (refreshTimer != null && !refreshTimer.isDisposed()) {
            refreshTimer.dispose();
            refreshTimer = null;
        }
    }

    /**
     * Each call gets a new requestId, and the currency codes are lowercased, so "ABC" becomes
     * "abc". The loading dialog stays up until either callback hides it, and on success the data
     * string goes to showMessage.
     */
    public void exchange(String sourceCurrency, String targetCurrency, String amount) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("requestId", generateRequestId());
        params.put("sourceCurrency", sourceCurrency.toLowerCase());
        params.put("targetCurrency", targetCurrency.toLowerCase());
        params.put("amount", amount);
        params.put("http_form_847894","123");
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().requestWithCallback("v1/asset/accounts/exchange", params, false,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        String TAG = ("task exchange onFailure: " + e.toString());
                        mvpView.get().hideDialogLoading();
                    }

                    @Override
                    public void onSuccess(String response) throws Exception {
                        String TAG = ("task exchange onSuccess: " + response);
                        mvpView.get().hideDialogLoading();
                        BaseHttpResult<String> httpResult = new Gson().fromJson(response,
                                new TypeToken<BaseHttpResult<String>>() {
                                }.getType());
                        if (httpResult == null){
                            return;
                        }
                        if (!httpResult.isRequsetSuccess()) {
                            ToastUtil.showShortToast(baseActivity, httpResult.msg);
                            return;
                        }
                        mvpView.get().showMessage(httpResult.data);
                    }
                });
    }
}
