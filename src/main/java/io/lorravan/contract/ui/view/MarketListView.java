/*
 * Delivers markets grouped in a map keyed by string, a separate xiaoMarkets list and a refresh
 * flag to the market list.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.HomeMarketItem;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.ArrayList;
import java.util.HashMap;

public interface MarketListView extends MvpView {
    void showMarkets(HashMap<String, ArrayList<HomeMarketItem>> markets, ArrayList<HomeMarketItem> xiaoMarkets, boolean refresh);
}
