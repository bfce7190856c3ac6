/*
 * Loads the home screen's data for a BannerView: the banner list, the profit-rank time range
 * behind the floating button, and an OTC token. Each load method sends one request through
 * HttpClient with an empty parameter map. In its callback it stops the shared refreshLayout
 * spinner, parses the reply with Gson into BaseHttpResult, toasts msg when isRequsetSuccess is
 * false, and otherwise passes data to a show method on the view. The three loads do not depend on
 * each other. The constructor attaches the view and sets baseActivity, which the callbacks use for
 * toasts.
 */
package io.lorravan.contract.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.OtcTokenBean;
import io.lorravan.contract.common.bean.all.LorravanBanner;
import io.lorravan.contract.common.bean.all.LorravanFloatingBtnBean;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.log.AppLogger;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.ui.view.BannerView;

import java.io.IOException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

public class HomePresenter extends BasePresenter<BannerView> {

    public HomePresenter(BannerView baseView, BaseActivity activity) {
        attachView(baseView);
        this.baseActivity = activity;
    }

    /**
     * Shows banners only when the request succeeded and the list has at least one entry; otherwise
     * no call is made on the view.
     */
    public void loadBanners() {

        SortedMap<String, String> params = new TreeMap<>();
        String url = "v1/aux/cms/banner-notices/home/banners";
        HttpClient.getInstance().requestByUrl(url,params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.getInstance().logInfo("banner1", "onFailure: " + e.toString());
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String res) throws Exception {
                AppLogger.getInstance().logInfo("banner1", "onSuccess: " + res);
                // The spinner is stopped before parsing, so it ends even when the reply is a
                // failure or carries no banners.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                BaseHttpResult<List<LorravanBanner>> baseHttpResult = gson.fromJson(res,
                        new TypeToken<BaseHttpResult<List<LorravanBanner>>>(){}.getType());
                if(!baseHttpResult.isRequsetSuccess()){
                    ToastUtil.showShortToast(baseActivity,baseHttpResult.msg);
                    return;
                }
                // A null or empty list returns here, so showBanners is only ever given a non-empty
                // list.
                if(baseHttpResult.data == null || baseHttpResult.data.size() == 0){
                    return;
                }

                mvpView.get().showBanners(baseHttpResult.data);
            }
        });
    }

    /**
     * Fetches the profit-rank time range and gives it to showFloatingButton; unlike loadBanners, a
     * successful reply is passed on even when data is null.
     */
    public void loadFloatingButton() {
        SortedMap<String, String> params = new TreeMap<>();
        String url = "v1/cfd/profitRank/public/getProfitRankTimeRange";
        HttpClient.getInstance().requestByUrl(url,params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.getInstance().logInfo("getFloating", "onFailure: " + e.toString());
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String res) throws Exception {
                AppLogger.getInstance().logInfo("getFloating", "onSuccess: " + res);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                BaseHttpResult<LorravanFloatingBtnBean> baseHttpResult = gson.fromJson(res,
                        new TypeToken<BaseHttpResult<LorravanFloatingBtnBean>>(){}.getType());
                if(!baseHttpResult.isRequsetSuccess()){
                    ToastUtil.showShortToast(baseActivity,baseHttpResult.msg);
                    return;
                }
                mvpView.get().showFloatingButton(baseHttpResult.data);
            }
        });
    }

    /**
     * Opens the loading dialog before the request is sent; both callbacks close it as their first
     * step, so every reply path, including a failed success check, ends with the dialog hidden.
     */
    public void loadOtcToken() {
        SortedMap<String, String> params = new TreeMap<>();
        String url = "v1/asset/otc/user/getToken";
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().requestByUrl(url, params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String message = "onFailure: " + e.toString();
                mvpView.get().hideDialogLoading();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String res) throws Exception {
                String message = "onSuccess: " + res;
                mvpView.get().hideDialogLoading();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                // TypeToken keeps the OtcTokenBean type argument, so Gson can build that bean for
                // data instead of a generic map.
                BaseHttpResult<OtcTokenBean> baseHttpResult = gson.fromJson(res, new TypeToken<BaseHttpResult<OtcTokenBean>>(){}.getType());
                if(!baseHttpResult.isRequsetSuccess()){
                    ToastUtil.showShortToast(baseActivity,baseHttpResult.msg);
                    return;
                }
                mvpView.get().showOtcToken(baseHttpResult.data);
            }
        });
    }
}
