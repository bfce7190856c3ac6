/*
 * Manages a user's saved withdrawal addresses for one chain and coin: it adds, lists and deletes
 * them over HTTP and reports back to an AddressView and the hosting activity. Each public method
 * returns at once when no user is logged in; otherwise it sends its request and handles the reply
 * in callbacks. Replies are parsed with Gson into BaseHttpResult, and a failed result shows the
 * server message as a toast. Adding and deleting both post a RmexFreshEvent asking for the address
 * list to refresh, which is how an open list screen learns of the change; adding also closes the
 * activity.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter.address;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.AddressBean;
import io.lorravan.contract.common.event.RmexFreshEvent;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.log.AppLogger;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.session.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

public class AddressPresenter extends BasePresenter<AddressView> {

    /**
     * Attaches the view and stores the activity, since the callbacks use both: mvpView for dialogs
     * and lists, and baseActivity for toasts, strings and finish.
     */
    public AddressPresenter(AddressView mvpView, BaseActivity activity) {
        attachView(mvpView);
        baseActivity = activity;
    }

    /**
     * Saves a new address with its remark. Chain and coin go into the URL path, so "c1" and "s1"
     * give v1/asset/accounts/c1/s1/withdraw/address, while address and remark go as parameters.
     */
    public void addAddress(String chainName, String coinSymbol, String address, String remark) {
        if(!UserSession.isLoggedIn()) {
            return;
        }

        // A TreeMap keeps the parameters ordered by key, whatever order they are put in.
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("address", address);
        map.put("remark", remark);

        // The loading dialog shown here is hidden on both the failure and the success path, so a
        // finished request leaves no dialog behind.
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().requestWithCallback(String.format("v1/asset/accounts/%s/%s/withdraw/address", chainName, coinSymbol), map, false,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        AppLogger.getInstance().logInfo("addAddress", "onFailure: " + e.toString());

                        // refreshLayout is optional and is only stopped when present; a network
                        // failure gives the user no toast, only a log line.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        mvpView.get().hideDialogLoading();
                    }

                    @Override
                    public void onSuccess(String result) throws Exception {
                        AppLogger.getInstance().logInfo("addAddress", "onSuccess: " + result);

                        // Dismisses the dialog before parsing, so it goes away whatever the reply
                        // contains.
                        mvpView.get().hideDialogLoading();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        BaseHttpResult baseBean = new Gson().fromJson(result, new TypeToken<BaseHttpResult>() {
                        }.getType());
                        // Gson yields null for an empty body, and that case is dropped without any
                        // message.
                        if (baseBean == null) {
                            return;
                        } else if (!baseBean.isRequsetSuccess()) {
                            ToastUtil.showShortToast(baseActivity, baseBean.msg);
                        } else {
                            ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.add_suc));
                            // Posting the event before finish lets subscribers reload the list the
                            // user returns to.
                            EventBus.getDefault().post(new RmexFreshEvent(RmexFreshEvent.FRESH_ADDRESSLIST));
                            baseActivity.finish();
                        }
                    }
                });
    }


    /**
     * Fetches the saved addresses from the same chain and coin path that addAddress uses, with no
     * parameters and no loading dialog; only the pull-to-refresh spinner, if any, is stopped.
     */
    public void getAddressList(String chainName, String coinSymbol) {
        if(!UserSession.isLoggedIn()) {
            return;
        }

        TreeMap<String, String> map = new TreeMap<String, String>();

        HttpClient.getInstance().requestByUrl(String.format("v1/asset/accounts/%s/%s/withdraw/address", chainName, coinSymbol), map,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        AppLogger.getInstance().logInfo("getAddressList", "onFailure: " + e.toString());

                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(String result) throws Exception {
                        AppLogger.getInstance().logInfo("getAddressList", "onSuccess: " + result);

                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        // The TypeToken keeps the generic type, so data is deserialized as a list
                        // of AddressBean rather than as raw maps.
                        BaseHttpResult<List<AddressBean>> baseBean = new Gson().fromJson(result, new TypeToken<BaseHttpResult<List<AddressBean>>>() {
                        }.getType());
                        if (baseBean == null) {
                            return;
                        } else if (!baseBean.isRequsetSuccess()) {
                            ToastUtil.showShortToast(baseActivity, baseBean.msg);
                        } else {
                            // Only a successful result reaches the view, and its data is passed on
                            // exactly as parsed.
                            mvpView.get().showAddressList(baseBean.data);
                        }
                    }
                });
    }

    /**
     * Deletes one address by id under the chain, with no coin in the path, so "c1" and id "42"
     * give v1/asset/accounts/c1/withdraw/address/delete/42. Unlike addAddress, success keeps the
     * activity open and relies on the refresh event to update the list.
     */
    public void deleteAddress(String chainName, String addressId) {
        if(!UserSession.isLoggedIn()) {
            return;
        }

        TreeMap<String, String> map = new TreeMap<String, String>();

        mvpView.get().showDialogLoading();
        HttpClient.getInstance().requestWithCallback(String.format("v1/asset/accounts/%s/withdraw/address/delete/%s", chainName, addressId), map, false,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        AppLogger.getInstance().logInfo("deleteAddress", "onFailure: " + e.toString());

                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        mvpView.get().hideDialogLoading();
                    }

                    @Override
                    public void onSuccess(String result) throws Exception {
                        AppLogger.getInstance().logInfo("deleteAddress", "onSuccess: " + result);

                        mvpView.get().hideDialogLoading();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        BaseHttpResult baseBean = new Gson().fromJson(result, new TypeToken<BaseHttpResult>() {
                        }.getType());
                        if (baseBean == null) {
                            return;
                        } else if (!baseBean.isRequsetSuccess()) {
                            ToastUtil.showShortToast(baseActivity, baseBean.msg);
                        } else {
                            // Success shows no toast; the list refresh is the only visible result.
                            EventBus.getDefault().post(new RmexFreshEvent(RmexFreshEvent.FRESH_ADDRESSLIST));
                        }
                    }
                });
    }

}
