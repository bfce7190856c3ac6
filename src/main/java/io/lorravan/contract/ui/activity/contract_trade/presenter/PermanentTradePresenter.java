package io.lorravan.contract.ui.activity.contract_trade.presenter;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.mvp.BasePresenter;

/**
 * Presenter of the perpetual trading screen (PermanentContractFragment).
 */
public class PermanentTradePresenter extends BasePresenter<PermanentTradeView> {

    public PermanentTradePresenter(PermanentTradeView view, BaseActivity baseActivity) {
        attachView(view);
        this.baseActivity = baseActivity;
    }
}
