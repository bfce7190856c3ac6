/*
 * Screen contract for currency exchange. The presenter pushes the user's balances, the currencies
 * on offer as a map of maps, a coin's price, a quoted rate for an amount, and a message carrying
 * an exchange id.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.ExchangeRateBean;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.exchange.ExchangeCurrency;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.List;
import java.util.Map;

public interface ExchangeView extends MvpView {
    void showUserBalances(List<LorravanUserBalances.AccountsBean.CurrenciesBean> currencies);

    void showCurrencies(Map<String, Map<String, ExchangeCurrency>> currencies);

    void showPrice(String coin, double balance);

    void showExchangeRate(String sourceCurrency, String targetCurrency, String amount, ExchangeRateBean bean);

    void showMessage(String exchangeId);
}
