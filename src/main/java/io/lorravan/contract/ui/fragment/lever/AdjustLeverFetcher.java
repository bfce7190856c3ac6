/*
 * Contract for a lever picker: it takes a coin config and a change listener, reports the currently
 * selected lever and shows a given lever.
 */
package io.lorravan.contract.ui.fragment.lever;

import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;

public interface AdjustLeverFetcher {
    void setCoinsConfig(LorravanCoinsConfig coinsConfig);

    void setSelectListener(OnLeverChange listener);

    String getSelectedLever();

    void displayLever(String lever);
}
