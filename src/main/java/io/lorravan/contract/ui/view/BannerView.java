/*
 * Callbacks for a screen showing banners, coin configuration entries, a floating button and an OTC
 * token. A presenter calls whichever one matches the data it loaded.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.OtcTokenBean;
import io.lorravan.contract.common.bean.all.LorravanBanner;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanFloatingBtnBean;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.List;

public interface BannerView extends MvpView{
    void showBanners(List<LorravanBanner> banners);
    void showCoinsConfig(List<LorravanCoinsConfig> list);
    void showFloatingButton(LorravanFloatingBtnBean floatingBtnBean);
    void showOtcToken(OtcTokenBean bean);
}
