/*
 * Loads and caches a user's balances per business account, exposes them and per-service coin lists
 * to the view through the AssetBalanceView getters, and sends transfers between accounts. The otc,
 * cfd and asset accounts come from a Gson-parsed HTTP call. The blindbox, bullbear and worldcup
 * service accounts are built by hand from RxJava/Retrofit balance and service-list requests.
 * Results reach the view in two ways: direct mvpView callbacks, or EventBus events
 * (ServiceAccountEvent, InitAvaiableCoinEvent, InitAccountEvent) that tell listeners to read the
 * getters again. submitTransfer picks one transfer request from the source and target business
 * names. A successful service transfer clears the cached service account or accounts, so callers
 * reload them through switchAccount or loadAccountFor.
 */
package io.lorravan.contract.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;

import io.lorravan.contract.R;
import io.lorravan.contract.api.AssetApi;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.TreasureCoinBean;
import io.lorravan.contract.common.bean.TreasureSupportCoinBean;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserBalances.AccountsBean;
import io.lorravan.contract.common.bean.all.LorravanUserBalances.AccountsBean.CurrenciesBean;
import io.lorravan.contract.common.bean.all.LorravanUserBalances.AccountsBean.CurrenciesBean.BalanceBean;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.InitAccountEvent;
import io.lorravan.contract.common.event.InitAvaiableCoinEvent;
import io.lorravan.contract.common.event.ServiceAccountEvent;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.log.JsonRequestBodies;
import io.lorravan.contract.common.rx.CodeErrorObserver;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.sdk.ContractSdk;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.fragment.asset.AssetBalanceView;
import io.lorravan.contract.ui.fragment.asset.TransferInfo;
import io.lorravan.contract.ui.view.BalanceView;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.NetworkUtils;
import io.lorravan.login.bean.LorravanUserProfile;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements AssetBalanceView so the view can pull the cached accounts and coin lists from this
 * presenter once a load callback or event has fired.
 */
public class AssetPresenter  extends BasePresenter<BalanceView> implements AssetBalanceView {

  private static final String TAG = "AssetsPresenter";
  /**
   * getUserBalances fills cfd, otc, asset and blindbox by matching biz names. loadBlindboxAccount
   * and loadAccountFor also fill blindbox, and only loadAccountFor fills bullbear and worldcup.
   * Each field stays null until its loader succeeds.
   */
  private LorravanUserBalances.AccountsBean cfdAccount;
  private LorravanUserBalances.AccountsBean otcAccount;
  private LorravanUserBalances.AccountsBean blindboxAccount;
  private LorravanUserBalances.AccountsBean assetAccount;
  private LorravanUserBalances.AccountsBean bullbearAccount;
  private LorravanUserBalances.AccountsBean worldcupAccount;

  /**
   * Filled from the getServices response in refreshData and loadAccountFor. The two saas lists
   * come from the blindbox entry, the other two from the bullbear and worldcup entries. All four
   * are null before the first successful load.
   */
  private List<String> saasToAssetCoins = null;
  private List<String> assetToSaasCoins = null;
  private List<String> bullbearCoins = null;
  private List<String> worldcupCoins = null;
  /**
   * Set once at construction and returned unchanged by getCurrentType.
   */
  private String currentBiz;

  /**
   * The view is attached before anything else. baseActivity is an inherited field, and it serves
   * as the Context for toasts, string lookups, preferences and the error observers below.
   */
  public AssetPresenter(BalanceView mvpView, BaseActivity baseActivity, String currentBiz) {
    attachView(mvpView);
    this.currentBiz = currentBiz;
    this.baseActivity = baseActivity;
  }

  /**
   * Called only after a successful bullbear transfer, from withdrawBullbear and from transferToBiz
   * when the service id is bullbear.
   */
  private void reportCoin(String coin) {
    ContractSdk.INSTANCE.trackCoin(coin);
  }

  /**
   * Not logged in means no request at all. On success the view gets the full balances first; then
   * the usable balances are requested with account type 2 and the position model stored in
   * preferences.
   */
  public void getUserBalances() {
    if(!UserSession.isLoggedIn())
      return;
    TreeMap<String, String> params = new TreeMap<>();
    HttpClient.getInstance().requestByUrl("v1/asset/accounts/balances", params,
        new HttpCallback() {
          @Override
          public void onFailure(Call call, IOException e) {
            // The refresh layout is optional, so the spinner is stopped only when one is attached.
            // A network failure does nothing else and shows no message.
            if (refreshLayout != null) {
              refreshLayout.setRefreshing(false);
            }
          }

          @Override
          public void onSuccess(String responseBody) throws Exception {
            if (refreshLayout != null) {
              refreshLayout.setRefreshing(false);
            }

            // The TypeToken keeps the generic argument, so Gson fills data as LorravanUserBalances
            // rather than a map. A null result, which Gson returns for an empty body, is dropped
            // silently.
            Type type = new TypeToken<BaseHttpResult<LorravanUserBalances>>() {}.getType();
            Gson gson = new Gson();
            BaseHttpResult<LorravanUserBalances> userBalances = gson.fromJson(responseBody, type);
            if (userBalances == null) {
              return;
            }

            // A parsed but unsuccessful result shows the server's message and leaves every cached
            // account untouched.
            if (!userBalances.isRequsetSuccess()) {
              ToastUtil.showShortToast(baseActivity, userBalances.msg);
            } else {
              // If two accounts share a biz name, the later one in the list wins. Names other than
              // the four below are skipped, so bullbear and worldcup are never set here.
              for (LorravanUserBalances.AccountsBean accountsBean : userBalances.data.getAccounts()) {
                switch (accountsBean.getBiz().getName()) {
                  case "otc":
                    otcAccount = accountsBean;
                    break;
                  case "cfd":
                    cfdAccount = accountsBean;
                    break;
                  case "asset":
                    assetAccount = accountsBean;
                    break;
                  case "blindbox":
                    blindboxAccount = accountsBean;
                    break;
                }
              }

              mvpView.get().getUserBalances(userBalances.data);
              // With nothing stored under "actual" the default 0 is used, so the next request path
              // ends in "/2?positionModel=0".
              int positionModel = AppPreferences.getInt(baseActivity, "actual", 0);
              loadUsableBalances(2, positionModel);
            }
          }
        });
  }

  /**
   * Returns the blindbox asset-to-saas list, or null until refreshData or loadAccountFor has run.
   */
  @Override
  public List<String> getOptionList() {
    return assetToSaasCoins;
  }

  @Override
  public AccountsBean getOptionAccount() {
    return blindboxAccount;
  }

  @Override
  public List<String> getPositionList() {
    return bullbearCoins;
  }

  @Override
  public String getCurrentType() {
    return currentBiz;
  }

  @Override
  public AccountsBean getOtherAccount() {
    return bullbearAccount;
  }

  /**
   * Only the three service accounts are reset. The cfd, otc and asset accounts from
   * getUserBalances stay cached.
   */
  public void clearAccounts() {
    blindboxAccount = null;
    bullbearAccount = null;
    worldcupAccount = null;
  }

  /**
   * Posts one ServiceAccountEvent per service id in the response, on the main thread. Errors and
   * completion are ignored, so a failed request posts nothing and shows nothing.
   */
  public void fetchServiceIds() {
    RetrofitClient.create(AssetApi.class).getServices()
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<BaseHttpResult<List<TreasureSupportCoinBean>>>() {
          @Override
          public void onError(@NonNull Throwable e) {
          }

          @Override
          public void onComplete() {

          }

          @Override
          public void onNext(@NonNull BaseHttpResult<List<TreasureSupportCoinBean>> result) {
            // A null body, null data or unsuccessful code is dropped without notice.
            if (result == null || result.data == null || !result.isRequsetSuccess())
              return;

            for (TreasureSupportCoinBean treasureCoin : result.data) {
              EventBus.getDefault().post(new ServiceAccountEvent(treasureCoin.getSvc_id()));
            }
          }
        });
  }

  /**
   * Rebuilds the blindbox account from its service balance list. Each coin becomes one currency
   * whose name and display code are the coin string. Only the available amount is set, parsed with
   * 0.0 as the fallback value.
   */
  public void loadBlindboxAccount() {
    if(!UserSession.isLoggedIn())
      return;

    showLoadingDialog();
    RetrofitClient.create(AssetApi.class).getServiceBalance("blindbox")
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .doOnError(e -> hideLoadingDialog())
        .subscribe(new ErrorObserver<List<TreasureCoinBean>>(baseActivity) {

          @Override
          public void onComplete() {
            hideLoadingDialog();
            super.onComplete();
          }

          @Override
          public void doNext(List<TreasureCoinBean> result) {
            // A fresh account replaces any cached one, so coins missing from this response vanish
            // from the cache.
            blindboxAccount = new AccountsBean();
            AccountsBean.BizBean bizBean = new AccountsBean.BizBean();
            bizBean.setName("blindbox");
            blindboxAccount.setBiz(bizBean);
            List<CurrenciesBean> list = new ArrayList<>();
            for (TreasureCoinBean entry : result) {
              CurrenciesBean currenciesBean = new CurrenciesBean();
              BalanceBean balanceBean = new AccountsBean.CurrenciesBean.BalanceBean();
              balanceBean.setAvailable(NumberUtils.parseDouble(entry.getAmount(), 0.0));
              currenciesBean.setDisplayCode(entry.getCoin());
              currenciesBean.setName(entry.getCoin());
              currenciesBean.setBalance(balanceBean);
              list.add(currenciesBean);
            }
            blindboxAccount.setCurrencies(list);
            // The view callback is skipped when the view reference returns null.
            if (mvpView.get() != null) {
              mvpView.get().onAccountLoaded();
            }
          }
        });
  }

  /**
   * Fetches the profile to see whether an asset password exists. A zero hasAssetPwd shows the
   * set-password toast. Any other value puts the view into its loading state, and a failure only
   * clears the spinner and dialog.
   */
  public void checkAssetPassword() {
    if(!UserSession.isLoggedIn())
      return;
    TreeMap<String, String> params = new TreeMap<String, String>();

    showLoadingDialog();
    HttpClient.getInstance()
        .requestByUrl("v1/users/profile", params, new HttpCallback() {
          @Override
          public void onFailure(Call call, IOException e) {
            String result = "onFailure: " + e.toString();
            if (refreshLayout != null) {
              refreshLayout.setRefreshing(false);
            }
            hideLoadingDialog();
          }

          @Override
          public void onSuccess(String responseBody) {
            String result = "onSuccess: " + responseBody;
            if (refreshLayout != null) {
              refreshLayout.setRefreshing(false);
            }
            hideLoadingDialog();
            Type type = new TypeToken<BaseHttpResult<LorravanUserProfile>>() {}.getType();
            Gson gson = new Gson();
            BaseHttpResult<LorravanUserProfile> userProfile = gson.fromJson(responseBody, type);
            if (userProfile == null) {
              return;
            }
            if (!userProfile.isRequsetSuccess()) {
              ToastUtil.showShortToast(baseActivity, userProfile.msg);
            } else {
              if (userProfile.data.hasAssetPwd == 0) {
                ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.please_set_trade_password));
              } else {
                mvpView.get().setLoading(true);
              }
            }
          }
        });
  }

  /**
   * The body carries a new requestId from createUniqueKey, the target biz upper-cased ("asset"
   * becomes "ASSET"), the currency id and the amount as the string form of getLimit().
   * doOnTerminate hides the dialog on both success and error.
   */
  private void transferCfdToAsset(TransferInfo info) {
    Map<String, String> transferDto = new HashMap<>();
    transferDto.put("requestId",
        NetworkUtils.createUniqueKey());
    transferDto.put("toBiz", info.getBizTo().toUpperCase());
    transferDto.put("currencyId", info.getCurrencyId());
    transferDto.put("amount", "" + info.getLimit());

    showLoadingDialog();
    RetrofitClient.create(AssetApi.class)
        .transferOutCfd(JsonRequestBodies.toJsonBody(transferDto))
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .doOnTerminate(() -> hideLoadingDialog())
        .subscribe(new ErrorObserver<String>(baseActivity) {
          @Override
          public void doNext(String data) {
            mvpView.get().showAssets(info);
          }
        });
  }

  /**
   * Same body as the cfd transfer, sent to the otc transfer-out endpoint instead.
   */
  private void transferOtcToAsset(TransferInfo info) {
    Map<String, String> transferDto = new HashMap<>();
    transferDto.put("requestId",
        NetworkUtils.createUniqueKey());
    transferDto.put("toBiz", info.getBizTo().toUpperCase());
    transferDto.put("currencyId", info.getCurrencyId());
    transferDto.put("amount", "" + info.getLimit());

    showLoadingDialog();
    RetrofitClient.create(AssetApi.class)
        .transferOutOtc(JsonRequestBodies.toJsonBody(transferDto))
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .doOnTerminate(() -> hideLoadingDialog())
        .subscribe(new ErrorObserver<String>(baseActivity) {
          @Override
          public void doNext(String data) {
            mvpView.get().showAssets(info);
          }
        });
  }

  @Override
  public AccountsBean getMarginAccount() {
    return otcAccount;
  }

  @Override
  public List<String> getFutureList() {
    return bullbearCoins;
  }

  /**
   * The loading dialog is hidden on completion or error. The cached blindbox account is cleared after
   * success so that the next switch reloads it.
   */
  private void withdrawBlindbox(TransferInfo info) {
    showLoadingDialog();
    Map<String, String> transferDto = new HashMap<>();
    // "out" with the service id is the request shape for asset-to-service moves; transferToBiz
    // sends "in" for the reverse direction.
    transferDto.put("svc_id", "blindbox");
    transferDto.put("type", "out");
    transferDto.put("coin", info.getCurrencyName());
    transferDto.put("amount", "" + info.getLimit());
    RetrofitClient.create(AssetApi.class)
        .transferServiceOrder(JsonRequestBodies.toJsonBody(transferDto))
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .doOnError(e -> hideLoadingDialog())
        .subscribe(new ErrorObserver<String>(baseActivity) {
          @Override
          public void doNext(String data) {
            mvpView.get().showAssets(info);
            blindboxAccount = null;
          }

          @Override
          public void onComplete() {
            super.onComplete();
            hideLoadingDialog();
          }
        });
  }

  /**
   * Same request as withdrawBlindbox with svc_id "worldcup". After success it logs the raw
   * response at debug level and clears only the cached worldcup account.
   */
  private void withdrawWorldcup(TransferInfo info) {
    showLoadingDialog();
    Map<String, String> transferDto = new HashMap<>();
    transferDto.put("svc_id", "worldcup");
    transferDto.put("type", "out");
    transferDto.put("coin", info.getCurrencyName());
    transferDto.put("amount", "" + info.getLimit());
    RetrofitClient.create(AssetApi.class)
        .transferServiceOrder(JsonRequestBodies.toJsonBody(transferDto))
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .doOnError(e -> hideLoadingDialog())
        .subscribe(new ErrorObserver<String>(baseActivity) {
          @Override
          public void doNext(String data) {
            AppLogger2.getInstance().logDebug("devuser", "data = " + data);
            mvpView.get().showAssets(info);
            worldcupAccount = null;
          }

          @Override
          public void onComplete() {
            super.onComplete();
            hideLoadingDialog();
          }
        });
  }

  /**
   * Covers asset to cfd or otc; toBiz becomes "CFD" or "OTC". This path shows no loading dialog,
   * and errors are left to ErrorObserver.
   */
  private void transferAssetToCfdOtc(TransferInfo info) {
    Map<String, String> transferDto = new HashMap<>();
    transferDto.put("requestId",
        NetworkUtils.createUniqueKey());
    transferDto.put("toBiz", info.getBizTo().toUpperCase());
    transferDto.put("currencyId", info.getCurrencyId());
    transferDto.put("amount", "" + info.getLimit());

    RetrofitClient.create(AssetApi.class)
        .transferOut(JsonRequestBodies.toJsonBody(transferDto))
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver<String>(baseActivity) {
          @Override
          public void doNext(String data) {
            mvpView.get().showAssets(info);
          }
        });
  }

  /**
   * Same request as the other service withdrawals with svc_id "bullbear". After success it clears
   * only the bullbear account and reports the coin through reportCoin.
   */
  private void withdrawBullbear(TransferInfo info) {
    showLoadingDialog();
    Map<String, String> transferDto = new HashMap<>();
    transferDto.put("svc_id", "bullbear");
    transferDto.put("type", "out");
    transferDto.put("coin", info.getCurrencyName());
    transferDto.put("amount", "" + info.getLimit());
    RetrofitClient.create(AssetApi.class)
        .transferServiceOrder(JsonRequestBodies.toJsonBody(transferDto))
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .doOnError(e -> hideLoadingDialog())
        .subscribe(new ErrorObserver<String>(baseActivity) {
          @Override
          public void doNext(String data) {
            AppLogger2.getInstance().logDebug("devuser", "data = " + data);
            mvpView.get().showAssets(info);
            bullbearAccount = null;
            reportCoin(info.getCurrencyName());
          }

          @Override
          public void onComplete() {
            super.onComplete();
            hideLoadingDialog();
          }
        });
  }

  /**
   * Sends the amount as a single "profit" parameter to the simulated-trade endpoint, passing false
   * as the refresh-user flag. On success it shows the applied toast and refreshes the view; on
   * failure it only hides the dialog.
   */
  public void transferProfit(TransferInfo info) {
    if(!UserSession.isLoggedIn())
      return;
    SortedMap<String, String> params = new TreeMap<String, String>();
    params.put("profit", String.valueOf(info.getLimit()));

    showLoadingDialog();
    boolean refreshUserIfNeed = false;
    HttpClient.getInstance().requestWithCallback("v1/cfd/simulated/trade/transferProfit",
        params, refreshUserIfNeed, new HttpCallback() {
          @Override
          public void onFailure(Call call, IOException e) {
            hideLoadingDialog();
            String result = "onFailure: " + e.toString();
          }

          @Override
          public void onSuccess(String responseBody) throws Exception {
            hideLoadingDialog();
            String result = "onSuccess: " + responseBody;
            // A raw BaseHttpResult is enough here, because only the success flag and msg are read,
            // never data.
            Type type = new TypeToken<BaseHttpResult>() {}.getType();
            Gson gson = new Gson();
            BaseHttpResult changePasword = gson.fromJson(responseBody, type);
            if (changePasword == null) {
              return;
            }
            if (!changePasword.isRequsetSuccess()) {
              ToastUtil.showShortToast(baseActivity, changePasword.msg);
            } else {
              ToastUtil.showSuccessToast(baseActivity, baseActivity.getString(R.string.transfer_applied));
              mvpView.get().showAssets(info);
            }
          }
        });
  }

  /**
   * Both numbers are formatted into the path. For example, (2, 1) requests
   * "v1/cfd/app/accountsCountInfo/2?positionModel=1" with an empty parameter map. Both callbacks
   * hide the view's loading dialog before anything else.
   */
  public void loadUsableBalances(int accountType, int positionModel) {
    if(!UserSession.isLoggedIn())
      return;
    TreeMap<String, String> params = new TreeMap<>();
    HttpClient.getInstance().requestByUrl(String.format(
        "v1/cfd/app/accountsCountInfo/%s?positionModel=%s", Integer.valueOf(accountType),
        Integer.valueOf(positionModel)), params,
        new HttpCallback() {
          @Override
          public void onFailure(Call call, IOException e) {
            mvpView.get().hideDialogLoading();
            String result = "asset getUserTradeBalances onFailure: " + e.toString();
            if (refreshLayout != null) {
              refreshLayout.setRefreshing(false);
            }
          }

          @Override
          public void onSuccess(String responseBody) {
            mvpView.get().hideDialogLoading();
            String result = "asset getUserTradeBalances onSuccess: " + responseBody;
            if (refreshLayout != null) {
              refreshLayout.setRefreshing(false);
            }
            Type type = new TypeToken<BaseHttpResult<LorravanUserUsableBalances>>() {}.getType();
            Gson gson = new Gson();
            BaseHttpResult<LorravanUserUsableBalances> userUsableBalancesResultResult =
                gson.fromJson(responseBody, type);
            if (userUsableBalancesResultResult == null) {
              return;
            }

            // On success only the view receives the usable balances; nothing is cached in this
            // presenter.
            if (!userUsableBalancesResultResult.isRequsetSuccess()) {
              ToastUtil.showShortToast(baseActivity, userUsableBalancesResultResult.msg);
            } else {
              mvpView.get().showUsableBalances(userUsableBalancesResultResult.data);
            }
          }
        });
  }

  /**
   * The blocks are separate ifs, but each one tests a different source name, so at most one
   * transfer runs. All comparisons ignore case. Any pair not listed, such as cfd to otc, sends
   * nothing and gives no feedback.
   */
  public void submitTransfer(TransferInfo info) {
    if(!UserSession.isLoggedIn())
      return;
    if ("cfd".equalsIgnoreCase(info.getBizFrom()) &&
        "asset".equalsIgnoreCase(info.getBizTo())) {
      transferCfdToAsset(info);
    }
    if ("otc".equalsIgnoreCase(info.getBizFrom()) &&
        "asset".equalsIgnoreCase(info.getBizTo())) {
      transferOtcToAsset(info);
    }

    // From asset, cfd and otc share one request, and each service target has its own withdrawal.
    // Any other target does nothing.
    if ("asset".equalsIgnoreCase(info.getBizFrom())) {
      if ("cfd".equalsIgnoreCase(info.getBizTo())
          || "otc".equalsIgnoreCase(info.getBizTo())) {
        transferAssetToCfdOtc(info);
      } else if ("blindbox".equalsIgnoreCase(info.getBizTo())) {
        withdrawBlindbox(info);
      } else if ("bullbear".equalsIgnoreCase(info.getBizTo())) {
        withdrawBullbear(info);
      } else if ("worldcup".equalsIgnoreCase(info.getBizTo())) {
        withdrawWorldcup(info);
      }
    }

    // A service source always goes through transferToBiz with the source as service id; the target
    // name is not checked.
    if ("blindbox".equalsIgnoreCase(info.getBizFrom())
        || "bullbear".equalsIgnoreCase(info.getBizFrom())
        || "worldcup".equalsIgnoreCase(info.getBizFrom())) {
      transferToBiz(info, info.getBizFrom());
    }
  }

  /**
   * Reloads the service list so the coin lists are current. InitAvaiableCoinEvent is posted after
   * the loop so listeners read lists that are already assigned. It is also posted when the list is
   * empty or contains none of the three services.
   */
  @Override
  public void refreshData() {
    showLoadingDialog();
    RetrofitClient.create(AssetApi.class).getServices()
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .doOnTerminate(() -> hideLoadingDialog())
        .subscribe(new ErrorObserver<List<TreasureSupportCoinBean>>(baseActivity) {

          @Override
          public void doNext(List<TreasureSupportCoinBean> result) {
            for (TreasureSupportCoinBean entry : result) {
              // The blindbox entry supplies both direction lists; bullbear and worldcup supply
              // their single coin list. Other service ids are ignored.
              if (entry.getSvc_id().equalsIgnoreCase("blindbox")) {
                saasToAssetCoins = entry.getSaasToAsset();
                assetToSaasCoins = entry.getAssetToSaas();
              } else if (entry.getSvc_id().equalsIgnoreCase("bullbear")) {
                bullbearCoins = entry.getCoin();
              } else if (entry.getSvc_id().equalsIgnoreCase("worldcup")) {
                worldcupCoins = entry.getCoin();
              }
            }
            EventBus.getDefault().post(new InitAvaiableCoinEvent());
          }
        });
  }

  @Override
  public List<String> getCoinList() {
    return worldcupCoins;
  }

  @Override
  public AccountsBean getLegalAccount() {
    return worldcupAccount;
  }

  @Override
  public List<String> getAssetTypes() {
    return worldcupCoins;
  }

  /**
   * Returns the blindbox saas-to-asset list, the same list loadAccountFor uses to filter blindbox
   * balances.
   */
  @Override
  public List<String> getMarketList() {
    return saasToAssetCoins;
  }

  @Override
  public AccountsBean getContractAccount() {
    return cfdAccount;
  }

  /**
   * Moves coins from the given service into the asset account with type "in". Success clears all
   * three cached service accounts, not only the source, so each must be reloaded before use.
   */
  private void transferToBiz(TransferInfo info, String serviceId) {
    showLoadingDialog();
    Map<String, String> transferDto = new HashMap<>();
    transferDto.put("svc_id", serviceId);
    transferDto.put("type", "in");
    transferDto.put("coin", info.getCurrencyName());
    transferDto.put("amount", "" + info.getLimit());
    RetrofitClient.create(AssetApi.class)
        .transferServiceOrder(JsonRequestBodies.toJsonBody(transferDto))
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .doOnTerminate(() -> hideLoadingDialog())
        .subscribe(new ErrorObserver<String>(baseActivity) {
          @Override
          public void doNext(String data) {
            blindboxAccount = null;
            bullbearAccount = null;
            worldcupAccount = null;
            mvpView.get().showAssets(info);
            // The comparison ignores case, so "BullBear" as source is also reported.
            if (serviceId.equalsIgnoreCase("bullbear")) {
              reportCoin(info.getCurrencyName());
            }
          }
        });
  }

  /**
   * Zips the service balance request with the service list, so the combiner runs only once both
   * have emitted. Besides building the account, the combiner refreshes the four coin-list fields
   * as a side effect.
   */
  public void loadAccountFor(boolean needTransfer, String serviceId) {
    showLoadingDialog();
    Observable.zip(
        RetrofitClient.create(AssetApi.class).getServiceBalance(serviceId),
        RetrofitClient.create(AssetApi.class).getServices(),
        (result, treasureCoins) -> {
          // The balance result is checked before the service list, so if both fail, the balance
          // error's code and message are passed on. Code "0" marks success here.
          BaseHttpResult<AccountsBean> promise = new BaseHttpResult<>();
          if (!result.isRequsetSuccess()) {
            promise.code = result.code;
            promise.msg = result.msg;
            return promise;
          }

          if (!treasureCoins.isRequsetSuccess()) {
            promise.code = treasureCoins.code;
            promise.msg = treasureCoins.msg;
            return promise;
          }

          promise.code = "0";

          AccountsBean accountsBean = new AccountsBean();
          AccountsBean.BizBean bizBean = new AccountsBean.BizBean();
          bizBean.setName(serviceId);
          accountsBean.setBiz(bizBean);
          List<CurrenciesBean> list = new ArrayList<>();
          List<String> availableCoins = null;
          for (TreasureSupportCoinBean coin: treasureCoins.data) {
            String svcId = coin.getSvc_id();
            if (svcId.equalsIgnoreCase("blindbox")) {
              saasToAssetCoins = coin.getSaasToAsset();
              assetToSaasCoins = coin.getAssetToSaas();
              // For blindbox, the available coins are the saas-to-asset list; for the other two
              // services, their single coin list.
              if (svcId.equalsIgnoreCase(serviceId)) {
                availableCoins = coin.getSaasToAsset();
              }
            } else if (svcId.equalsIgnoreCase("bullbear")) {
              if (svcId.equalsIgnoreCase(serviceId)) {
                availableCoins = coin.getCoin();
              }
              bullbearCoins = coin.getCoin();
            } else if (svcId.equalsIgnoreCase("worldcup")) {
              if (svcId.equalsIgnoreCase(serviceId)) {
                availableCoins = coin.getCoin();
              }
              worldcupCoins = coin.getCoin();
            }
          }

          // If no service entry matches serviceId, a success code is returned with no data and no
          // currencies built.
          if (availableCoins == null) {
            promise.code = "0";
            promise.msg = "";
            return promise;
          }

          // Balances whose coin is not in the service list are dropped. The balance coin is
          // upper-cased before the check, so "usdt" matches a list entry "USDT", but a list entry
          // written "usdt" never matches.
          for (TreasureCoinBean entry: result.data) {
            if (!availableCoins.contains(entry.getCoin().toUpperCase())) {
              continue;
            }
            CurrenciesBean currenciesBean = new CurrenciesBean();
            AccountsBean.CurrenciesBean.BalanceBean balanceBean = new AccountsBean.CurrenciesBean.BalanceBean();
            balanceBean.setAvailable(NumberUtils.parseDouble(entry.getAmount(), 0.0));
            currenciesBean.setDisplayCode(entry.getCoin());
            currenciesBean.setName(entry.getCoin());
            currenciesBean.setBalance(balanceBean);
            list.add(currenciesBean);
          }
          accountsBean.setCurrencies(list);
          promise.data = accountsBean;
          return promise;
        })
    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
    .doOnTerminate(() -> hideLoadingDialog())
    .subscribe(new ErrorObserver<AccountsBean>(baseActivity){
      // The account is cached by service id before the event is posted, so a listener that calls
      // the getters on InitAccountEvent sees the new account. needTransfer is passed through for
      // the listener to act on.
      @Override
      public void doNext(AccountsBean result) {
        if ("blindbox".equalsIgnoreCase(serviceId)) {
          blindboxAccount = result;
        } else if ("bullbear".equalsIgnoreCase(serviceId)) {
          bullbearAccount = result;
        } else if ("worldcup".equalsIgnoreCase(serviceId)) {
          worldcupAccount = result;
        }
        InitAccountEvent initAccountEvent = new InitAccountEvent();
        initAccountEvent.setNeedTransfer(needTransfer);
        initAccountEvent.setSvcId(serviceId);
        EventBus.getDefault().post(initAccountEvent);
      }
    });
  }

  @Override
  public AccountsBean getCoinAccount() {
    return assetAccount;
  }

  /**
   * The name is lower-cased before comparison. Any name other than the three services, such as
   * cfd, otc or asset, reloads the main balances through getUserBalances, which also requests the
   * usable balances.
   */
  @Override
  public void switchAccount(String biz, boolean needTransfer) {
    if ("blindbox".equals(biz.toLowerCase())) {
      loadAccountFor(needTransfer, "blindbox");
    } else if ("bullbear".equals(biz.toLowerCase())) {
      loadAccountFor(needTransfer, "bullbear");
    } else if ("worldcup".equals(biz.toLowerCase())) {
      loadAccountFor(needTransfer, "worldcup");
    } else {
      getUserBalances();
    }
  }

  /**
   * Treats every error code as a transfer failure: it shows the fail toast and returns true from
   * handleErrorCode. Both next handlers are empty, so successful data is ignored.
   */
  private static class TransferFailObserver extends CodeErrorObserver {

    public TransferFailObserver(Context context) {
      super(context);
    }

    @Override
    protected boolean handleErrorCode(int code) {
      ToastUtil.showFailToastRes((Context) context.get(), R.string.transfer_fail);
      return true;
    }

    @Override
    public void doNext(Object data) {

    }

    @Override
    public void onNext(@NotNull Object data) {

    }
  }
}
