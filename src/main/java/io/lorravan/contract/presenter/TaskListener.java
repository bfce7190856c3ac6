/*
 * Declares callbacks through which a task screen receives its status code, text fields, image URL,
 * link, coin config and page index, plus a request to refresh its data.
 */
package io.lorravan.contract.presenter;

import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;

public interface TaskListener {

    void setStatus(int status);

    void showTitle(String title);

    void showSubtitle(String subtitle);

    void showNotice(String notice);

    void showHint(String hint);

    void showTip(String tip);

    void showLink(String link);

    void showImage(String imageUrl);

    void refreshData();

    void showCoinsConfig(LorravanCoinsConfig coinsConfig);

    void showLabel(String labels);

    void showBadge(String badge);

    void showPageIndex(int pageIndex);
}
