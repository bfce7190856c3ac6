/*
 * Runs the main screen's start-up loads for a VersionView: the trading instrument list, the
 * logged-in user's profile and settings, the supported currencies used for coin logos, and the app
 * version check. loadInstruments and loadUserProfile use HttpClient callbacks and parse JSON with
 * Gson. loadUserBalances and checkVersion use RxJava calls from RetrofitClient that run on the io
 * scheduler and deliver on the Android main thread. Results go to shared state as well as the
 * view: CommonDataHelper's symbol list, AppPreferences, UserSession's user,
 * PermanentHelper.AccountHolder and EventBus events.
 */
package io.lorravan.contract.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.rxjava3.annotations.NonNull;

import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanVersion;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.DepthStepChangeEvent;
import io.lorravan.contract.common.event.FreshEvent;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.log.AppLogger;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.manager.CoinLogoLoader;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.ui.view.VersionView;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.bean.LorravanUserProfile;
import io.lorravan.login.bean.UserLorravan;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

public class MainPresenter extends BasePresenter<VersionView> {

    public MainPresenter(VersionView baseView, BaseActivity activity) {
        attachView(baseView);
        this.baseActivity = activity;
    }

    /**
     * Fetches the instrument configs, sorts them by their sort value, stores them in
     * CommonDataHelper and shows the online symbols; a failed request is only logged and does not
     * touch the refresh spinner.
     */
    public void loadInstruments() {
        SortedMap<String, String> params = new TreeMap<>();
        String url = "v1/cfd/public/instruments";
        HttpClient.getInstance().requestByUrl(url,params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.getInstance().logInfo("getInstruments", "onFailure: " + e.toString());
            }

            @Override
            @SuppressLint("NewApi")
            public void onSuccess(String res) {
                AppLogger.getInstance().logInfo("getInstruments", "onSuccess: " + res);
                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps List<LorravanCoinsConfig> as the target
                // type; without it Gson would fill the list with generic maps and the casts in the
                // comparator would fail.
                BaseHttpResult<List<LorravanCoinsConfig>> baseHttpResult = gson.fromJson(res,
                        new TypeToken<BaseHttpResult<List<LorravanCoinsConfig>>>(){}.getType());

                // A null reply or null data ends the callback before any shared state changes, so
                // CommonDataHelper keeps its previous symbol list.
                if (baseHttpResult == null) {
                    return;
                }

                if (baseHttpResult.data == null) {
                    return;
                }

                // Returns 0 for equal sort values, so ties keep their original order.
                Comparator<LorravanCoinsConfig> comparator = new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        // ascending by sort value
                        int num = ((LorravanCoinsConfig) o1).getSort() > ((LorravanCoinsConfig) o2).getSort() ? 1
                                : (((LorravanCoinsConfig) o1).getSort() < ((LorravanCoinsConfig) o2).getSort() ? -1 : 0);
                        return num;
                    }
                };
                // Collections.sort reorders the list in place, so resetSymbolList below receives
                // the sorted list; configs with sort values 3, 1, 2 come out as 1, 2, 3.
                Collections.sort(baseHttpResult.data, comparator);

                // Reads the margin keys of the first config, when the list is not empty.
                if (!baseHttpResult.data.isEmpty()) {
                    baseHttpResult.data.get(0).getConfigBo().marginsKeys();
                    baseHttpResult.data.get(0).getConfigBo().simulatedMarginsKeys();
                }
                CommonDataHelper.INSTANCE.resetSymbolList(baseHttpResult.data);
                // The sticky post keeps the last DepthStepChangeEvent in EventBus, so a subscriber
                // that registers later still receives it; the next line then gives the view
                // CommonDataHelper's online symbols rather than the raw sorted list.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new DepthStepChangeEvent());
                ((VersionView) getView()).showCoinsConfig(CommonDataHelper.INSTANCE.getOnlineSymbols());
            }
        });
    }

    /**
     * Returns before any request when no user is logged in. On success it copies the profile
     * settings into AppPreferences, updates the session user and posts events. FreshEvent FRESH_UI
     * is posted after every reply that passes the success check, even when data or its settings
     * are null.
     */
    public void loadUserProfile() {
        if (!UserSession.isLoggedIn()) return;
        SortedMap<String, String> params = new TreeMap<>();
        String url = "v1/users/profile";
        HttpClient.getInstance().requestByUrl(url,params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.getInstance().logInfo("getUsersprofile", "onFailure: " + e.toString());
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String res) {
                AppLogger.getInstance().logInfo("getUsersprofile", "onSuccess: " + res);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                Gson gson = new Gson();

                BaseHttpResult<LorravanUserProfile> baseHttpResult = gson.fromJson(res,
                        new TypeToken<BaseHttpResult<LorravanUserProfile>>(){}.getType());

                if(baseHttpResult == null){
                    return;
                }

                if(!baseHttpResult.isRequsetSuccess()){
                    ToastUtil.showShortToast(baseActivity,baseHttpResult.msg);
                    return;
                }

                if(baseHttpResult.data != null && baseHttpResult.data.getSettings() != null){
                    LorravanUserProfile lorravanUserProfile = baseHttpResult.data;

                    // The account mode flags and the swap stop-profit and stop-loss rates are
                    // overwritten on every load; the two rates are stored as strings built by
                    // concatenation with an empty string.
                    AppPreferences.putInt2(baseActivity, "actual", lorravanUserProfile.getSettings().getActual());
                    AppPreferences.putInt2(baseActivity, "fake", lorravanUserProfile.getSettings().getFake());
                    AppPreferences.putInt2(baseActivity, "swap", lorravanUserProfile.getSettings().getSwap());
                    AppPreferences.putString2(baseActivity, "permanent_profit",""+ lorravanUserProfile.getSettings().getSwapStopProfitRate());
                    AppPreferences.putString2(baseActivity, "permanent_loss", ""+lorravanUserProfile.getSettings().getSwapStopLossRate());

                    // Both leverages are seeded from the server's swap leverage only while the
                    // stored value is 0, the default passed to getInt, so a leverage already saved
                    // on the device is kept: a stored 20 stays 20, while an unset value with a
                    // server leverage of 10 becomes 10.
                    int permanentLever= AppPreferences.getInt( baseActivity, "permanent_lever",0);
                    if (permanentLever == 0) {
                        AppPreferences.putInt2(baseActivity, "permanent_lever", lorravanUserProfile.getSettings().getSwapLeverage());
                    }
                    int lightingLever = AppPreferences.getInt( baseActivity, "lighting_lever",0);

                    if (lightingLever == 0){
                        AppPreferences.putInt2(baseActivity,"lighting_lever", lorravanUserProfile.getSettings().getSwapLeverage());
                    }

                    PermanentHelper.AccountHolder.setCrossedCloseRate(lorravanUserProfile.getSettings().getCrossedCloseRate());

                    // The session user is updated in place only if one exists; with no user, the
                    // field copy, crash reporter id and save are skipped, but the config event
                    // below is still posted.
                    UserLorravan user = UserSession.getInstance().getUser();

                    if(user != null){
                        user.setUid(lorravanUserProfile.getUid());
                        user.setUserId(lorravanUserProfile.getUserId());
                        user.setNickname(lorravanUserProfile.getNickname());
                        user.setRealName(lorravanUserProfile.getRealName());
                        user.setRealNameSrc(lorravanUserProfile.getRealNameSrc());

                        if(!TextUtils.isEmpty(user.getUid())){
                            CrashReport.setUserId(user.getUid());
                        }

                        // Saving needs the context held by mContext; if mContext is null or get()
                        // returns null, the updated user stays only in the session and is not
                        // persisted.
                        if(mContext != null && mContext.get() != null){
                            AppPreferences.saveHpxUser(mContext.get(),user);
                        }
                    }
                    // RefreshConfig is posted only when the profile carried settings, and only
                    // after all the preference writes and the crossed close rate above.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BizEvent.Permanent.RefreshConfig());
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new FreshEvent(FreshEvent.FRESH_UI));
            }
        });
    }

    /**
     * Fetches the supported currencies on the io scheduler and hands the list to CoinLogoLoader on
     * the main thread; onError and onComplete have empty bodies, so a failed request changes
     * nothing and shows nothing.
     */
    public void loadUserBalances() {
        if (!UserSession.isLoggedIn()) return;

        RetrofitClient.create(ContractApi2.class)
                .getSupportCurrencies()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>>>() {
                    @Override
                    public void onNext(@NonNull BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>> res) {
                        CoinLogoLoader.cacheCoinLogos(res.data);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks for the app version and calls showVersion only for a forced update whose newVersion
     * sorts above "1.0.0"; a forceUpdate of 0 returns at once.
     */
    public void checkVersion() {
        RetrofitClient.create(ContractApi2.class)
                .getAppVersion()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<LorravanVersion>(baseActivity) {
                    @Override
                    public void doNext(@NonNull LorravanVersion result) {
                        if (result.getForceUpdate() == 0) {
                            return;
                        }
                        // compareTo is String's character-by-character order, not a numeric
                        // version compare: "1.2.0" is greater than "1.0.0" because '2' follows '0'
                        // at the third character.
                        if (result.getNewVersion().compareTo("1.0.0") > 0) {
                            mvpView.get().showVersion(result);
                        }
                    }
                });
    }
}
