/*
 * Screen contract for a coin list: the presenter reads the coins through getData, passes the
 * current sort states and asks for a redraw.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.List;

public interface CoinListView extends MvpView {
    List<LorravanCoinsConfig> getData();

    void notifyDateSetChanged();

    void setSortType(int currentLatestSort, int current24hSort);
}
