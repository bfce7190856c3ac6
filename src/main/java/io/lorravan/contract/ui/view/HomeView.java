/*
 * Home screen callbacks: market items with a refresh flag, notices together with a current string,
 * and inner banners from Banner.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.Banner;
import io.lorravan.contract.common.bean.all.HomeMarketItem;
import io.lorravan.contract.common.bean.all.Notice;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.ArrayList;

public interface HomeView extends MvpView {
    void showMarket(ArrayList<HomeMarketItem> markets, boolean refresh);

    void showNotices(ArrayList<Notice> notices, String current);

    void showBanners(ArrayList<Banner.InnerBanner> banners);
}
