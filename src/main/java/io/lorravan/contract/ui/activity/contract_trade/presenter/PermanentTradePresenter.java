/*
 * Fetches the live contract account for the trading screen and hands the parsed result to the
 * attached view, or shows the server's message as a toast. The view is attached in the constructor
 * and checked again when the response arrives, so a response that comes after detaching is
 * dropped.
 */
package io.lorravan.contract.ui.activity.contract_trade.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.session.UserSession;

import java.io.IOException;
import java.util.TreeMap;

/**
 * Presenter of the perpetual trading screen (PermanentContractFragment).
 */
public class PermanentTradePresenter extends BasePresenter<PermanentTradeView> {

    public PermanentTradePresenter(PermanentTradeView view, BaseActivity baseActivity) {
        attachView(view);
        // The activity is used here as the context for error toasts.
        this.baseActivity = baseActivity;
    }

    /**
     * The live contract account (accountsCountInfo type 2) in the given margin mode: usable
     * balance, margins and the open positions, handed to getUserUsableBalances. Skipped when
     * logged out.
     */
    public void getUserUsableBalances(int positionModel) {
        if (!UserSession.isLoggedIn())
            return;
        // Parameters go in the query string, so the map stays empty. A positionModel of 1 gives
        // "v1/cfd/app/accountsCountInfo/2?positionModel=1".
        HttpClient.getInstance().requestByUrl(String.format("v1/cfd/app/accountsCountInfo/%s?positionModel=%s", 2, positionModel),
                new TreeMap<String, String>(), new HttpCallback() {
            @Override
            public void onFailure(okhttp3.Call request, IOException e) {
            }

            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the generic type, so data is parsed as
                // LorravanUserUsableBalances. Gson returns null for an empty body, which the next
                // check drops.
                BaseHttpResult<LorravanUserUsableBalances> baseHttpResult = new Gson().fromJson(result,
                        new TypeToken<BaseHttpResult<LorravanUserUsableBalances>>() {
                        }.getType());
                if (baseHttpResult == null || getView() == null)
                    return;
                if (baseHttpResult.isRequsetSuccess()) {
                    getView().getUserUsableBalances(baseHttpResult.data);
                } else {
                    ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
                }
            }
        });
    }
}
