/*
 * Drives a margin-transfer screen: it loads the usable balances for a contract type and position
 * model, and sends a signed amount that moves margin into or out of one position. Both methods
 * return at once when no user is logged in, and otherwise report to the attached
 * MarginTransferView, with server rejections shown as a toast of the response message. The
 * constructor attaches the view and stores the activity, which every callback then uses. A
 * successful transfer also posts a balance-refresh event on the default EventBus.
 */
package io.lorravan.contract.ui.activity.contract_trade.balance;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.session.UserSession;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class MarginTransferPresenter extends BasePresenter<MarginTransferView> {
     public MarginTransferPresenter(MarginTransferView view , BaseActivity baseActivity){
         attachView(view);
         this.baseActivity = baseActivity;
     }

    /**
     * Puts contractType in the path and positionModel in the query, so 3 and 1 give
     * accountsCountInfo/3?positionModel=1; the params map stays empty.
     */
    public void loadUsableBalances(int contractType, int positionModel) {
        if (!UserSession.isLoggedIn())
            return;
        TreeMap<String, String> params = new TreeMap<String, String>();
        HttpClient.getInstance().requestByUrl(String.format("v1/cfd/app/accountsCountInfo/%s?positionModel=%s", contractType, positionModel), params, new HttpCallback() {
            @Override
            public void onFailure(okhttp3.Call request, IOException e) {
                String log = "onFailure: " + e.toString();
                // Both callbacks stop any running pull-to-refresh, so the spinner ends whether the
                // call fails or succeeds.
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String result) {
                String log = "onSuccess: " + result;
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                BaseHttpResult<LorravanUserUsableBalances> baseHttpResult = new Gson().fromJson(result,
                        new TypeToken<BaseHttpResult<LorravanUserUsableBalances>>() {
                        }.getType());
                // A null parse ends the callback without calling the view.
                if (baseHttpResult == null)
                    return;
                if (baseHttpResult.isRequsetSuccess()) {
                    mvpView.get().showUsableBalances(baseHttpResult.data);
                } else {
                    ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
                }
            }
        });
    }

    public void transferMargin(Long positionId, String amountStr, boolean toIncome) {
         if(!UserSession.isLoggedIn()) return;
        SortedMap<String, String> parameter = new TreeMap<String, String>();
        // The sign carries the direction: with toIncome true, "25" goes out as "25"; with false,
        // it goes out as "-25".
        parameter.put("amount",toIncome ? amountStr : "-" + amountStr);
        HttpClient.getInstance().requestWithCallback(String.format("v1/cfd/trade/marginTransfer/%s",positionId), parameter, false, new HttpCallback() {
            @Override
            public void onFailure(okhttp3.Call request, IOException e) {
                // A network failure reports false to the view and shows no toast.
                mvpView.get().hideDialogLoading();
                mvpView.get().showTransferResult(false);
            }

            @Override
            public void onSuccess(String result) throws Exception {
                // The dialog is hidden before parsing, so it closes even when the body parses to
                // null.
                mvpView.get().hideDialogLoading();
                BaseHttpResult baseHttpResult = new Gson().fromJson(result, new TypeToken<BaseHttpResult>() {
                }.getType());
                if (baseHttpResult == null)
                    return;
                if (baseHttpResult.isRequsetSuccess()) {
                    mvpView.get().showTransferResult(true);
                    EventBus.getDefault().post(new BizEvent.Permanent.RefreshUserBalanceEvent());
                } else {
                    ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
                }
            }
        });
    }

}
