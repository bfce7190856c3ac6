/*
 * Callbacks for a market screen. They cover kline, index, trade and exchange add or remove
 * updates, open orders for a symbol, and a tip string. Two hooks end the refresh and loading
 * indicators.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.hpx.AddRemoveExchange;
import io.lorravan.contract.common.bean.hpx.IndexNew;
import io.lorravan.contract.common.bean.hpx.KlineHpx;
import io.lorravan.contract.common.bean.hpx.TradeHpx;
import io.lorravan.contract.common.mvp.MvpView;

public interface MarketView extends MvpView {
    void hideRefresh();
    void showOpenOrders(String symbol);
    void showKline(KlineHpx kline);
    void showIndex(IndexNew index);
    void showTrade(TradeHpx trade);
    void showExchangeChange(AddRemoveExchange change);
    void showTip(String tip);
    void hideLoading();
}
