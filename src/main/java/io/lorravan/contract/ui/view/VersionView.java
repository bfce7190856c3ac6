/*
 * Delivers a LorravanVersion and a list of coin configuration entries to the screen that shows
 * them.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanVersion;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.List;

public interface VersionView extends MvpView {
    void showVersion(LorravanVersion version);
    void showCoinsConfig(List<LorravanCoinsConfig> list);
}
