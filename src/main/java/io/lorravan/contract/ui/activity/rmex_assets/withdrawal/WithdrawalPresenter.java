/*
 * Drives the withdrawal screen: it asks the server for a currency's withdrawal quota and submits
 * withdrawal requests, reporting the results to the attached view and through toasts. Each request
 * first checks that the user is logged in, shows the loading dialog, builds a path from the
 * account type and currency, and hides the dialog in both callbacks. The quota call also stops any
 * pull-to-refresh spinner and passes the view either a failure or the parsed data; a successful
 * submission closes the activity.
 */
package io.lorravan.contract.ui.activity.rmex_assets.withdrawal;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.WithdrawalInfoBean;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.log.AppLogger;
import io.lorravan.contract.session.UserSession;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

public class WithdrawalPresenter extends BasePresenter<WithdrawalView> {

    /**
     * The view is attached first so the callbacks can reach it through mvpView; the activity
     * supplies strings, toasts and the finish on success.
     */
    public WithdrawalPresenter(WithdrawalView view, BaseActivity mActivity) {
        attachView(view);
        this.baseActivity = mActivity;
    }

    /**
     * 获取最大提币数量
     */
    public void getWithdrawInfo(String accountType, String currency) {
        // When the user is logged out the call returns quietly, with no dialog and no view
        // callback.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        TreeMap<String, String> rankingMap = new TreeMap<String, String>();
        mvpView.get().showDialogLoading();
        // For accountType spot and currency usdt this gives
        // v1/asset/accounts/spot/usdt/withdraw/quota; the quota request carries no parameters.
        String path = String.format("v1/asset/accounts/%s/%s/withdraw/quota", accountType, currency);
        HttpClient.getInstance().requestByUrl(path, rankingMap, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mvpView.get().hideDialogLoading();
                AppLogger.getInstance().logInfo("getWithdrawInfo", "onFailure: " + e.toString());
                // The refresh layout is optional, so the spinner is stopped only when one has been
                // set.
                SwipeRefreshLayout refreshLayout = WithdrawalPresenter.this.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.net_error));
                mvpView.get().getWithdrawInfoFail();
            }

            @Override
            public void onSuccess(String response) throws Exception {
                mvpView.get().hideDialogLoading();
                AppLogger.getInstance().logInfo("getWithdrawInfo", "onSuccess: " + response);
                SwipeRefreshLayout refreshLayout = WithdrawalPresenter.this.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson fills data
                // as a WithdrawalInfoBean instead of a map.
                Type type = new TypeToken<BaseHttpResult<WithdrawalInfoBean>>() {

                }.getType();
                BaseHttpResult<WithdrawalInfoBean> result = gson.fromJson(response, type);
                // Gson yields null for an empty body, which is treated as a failure without a
                // toast.
                if (result == null) {
                    mvpView.get().getWithdrawInfoFail();
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    mvpView.get().getWithdrawInfoFail();
                } else {
                    mvpView.get().getWithdrawInfoSucess(result.data);
                }
            }
        });
    }

    /**
     * 提币
     */
    public void submitWithdrawal(String accountType, String currency, String toAddress, String Amount, String fees, String code,
                                 String verifyType, String assetPwd, String type) {

        if (!UserSession.isLoggedIn()) {
            return;
        }
        // The sorted map keeps the parameters in key order, with amount first and verifyType last.
        SortedMap<String, String> rankingMap = new TreeMap<>();
        rankingMap.put("toAddress", toAddress);
        rankingMap.put("amount", Amount);
        rankingMap.put("fees", fees);
        rankingMap.put("code", code);
        rankingMap.put("verifyType", verifyType);
        rankingMap.put("assetPwd", assetPwd);
        // The type parameter is optional and is left out entirely when null.
        if (type != null) {
            rankingMap.put("type", type);
        }
        mvpView.get().showDialogLoading();
        String path = String.format("v1/asset/accounts/%s/%s/withdraw", accountType, currency);
        HttpClient.getInstance().requestWithCallback(path, rankingMap, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure hides the dialog and shows a toast, so the user stays on the
                // form.
                mvpView.get().hideDialogLoading();
                AppLogger.getInstance().logInfo("submitWithdrawal", "onFailure: " + e.toString());
                ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.net_error));

            }

            @Override
            public void onSuccess(String response) throws Exception {
                mvpView.get().hideDialogLoading();
                AppLogger.getInstance().logInfo("submitWithdrawal", "onSuccess: " + response);
                Gson gson = new Gson();
                // The raw result type is enough here because only the success flag and the message
                // are read.
                Type type = new TypeToken<BaseHttpResult>() {
                }.getType();
                BaseHttpResult result = gson.fromJson(response, type);
                // An empty response leaves the form open with no message.
                if (result == null) {
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showToast(baseActivity, result.msg, 1);
                } else {
                    ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.tbsq_sucess));
                    // Closing the activity after a success keeps the same withdrawal from being
                    // submitted again from this form.
                    baseActivity.finish();
                }
            }
        });
    }


}
