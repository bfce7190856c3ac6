/*
 * Submits open-position orders to the non-simulated trade endpoint and loads usable balances,
 * reporting both to a UsableBalanceView. placeOrder turns its many string arguments into a sorted
 * parameter map and adds optional price and trigger fields only when they carry a value. It then
 * shows a loading dialog and, on success, toasts and asks the view to refresh. loadUsableBalances
 * returns at once when no user is logged in, and otherwise passes the parsed balances to
 * onUsableBalance. Server rejections appear as a toast of the response message.
 */
package io.lorravan.contract.ui.activity.contract_trade.balance;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.session.UserSession;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class OrderPresenter extends BasePresenter<UsableBalanceView> {

	public OrderPresenter(UsableBalanceView view, BaseActivity baseActivity) {
		attachView(view);
		this.baseActivity = baseActivity;
	}

	public void placeOrder(String symbol, int positionModel, String direction, int leverage, String quantityUnit, String quantity, String
			positionType, String stopProfitRate, String stopLossRate, String stopProfitPrice, String stopLossPrice, String
			triggerPrice, String openPrice, String triggerType, String stopProfitTriggerType, String
			stopProfitTriggerPrice, String stopLossTriggerType, String stopLossTriggerPrice) {
		SortedMap<String, String> parameter = new TreeMap<String, String>();
		parameter.put("direction", direction);
		parameter.put("leverage", leverage + "");
		if (NumberUtils.toDouble(openPrice) > 0) {
			parameter.put("openPrice", openPrice);
		}
		if (NumberUtils.toDouble(triggerPrice) > 0) {
			parameter.put("triggerPrice", triggerPrice);
		}
		parameter.put("quantityUnit", quantityUnit);
		parameter.put("quantity", quantity);
		// contractType is fixed at "1" here, and no argument changes it.
		parameter.put("contractType", "1");
		parameter.put("positionModel", positionModel + "");
		if (!TextUtils.isEmpty(triggerType)) {
			parameter.put("triggerType", triggerType);
		}
		parameter.put("positionType", positionType);
		if (NumberUtils.toDouble(stopProfitRate) > 0) {
			parameter.put("stopProfitRate", stopProfitRate);
		}
		if (NumberUtils.toDouble(stopLossRate) > 0) {
			parameter.put("stopLossRate", stopLossRate);
		}
		if (NumberUtils.toDouble(stopProfitPrice) > 0) {
			parameter.put("stopProfitPrice", stopProfitPrice);
		}
		if (NumberUtils.toDouble(stopLossPrice) > 0) {
			parameter.put("stopLossPrice", stopLossPrice);
		}
		if (!TextUtils.isEmpty(stopProfitTriggerType)) {
			parameter.put("stopProfitTriggerType", stopProfitTriggerType);
		}
		if (!TextUtils.isEmpty(stopLossTriggerType)) {
			parameter.put("stopLossTriggerType", stopLossTriggerType);
		}
		if (!TextUtils.isEmpty(stopProfitTriggerPrice)) {
			parameter.put("stopProfitTriggerPrice", stopProfitTriggerPrice);
		}
		if (!TextUtils.isEmpty(stopLossTriggerPrice)) {
			parameter.put("stopLossTriggerPrice", stopLossTriggerPrice);
		}
		String url;
		// The symbol becomes a path segment, so symbol X gives v1/cfd/trade/X/open.
		url = String.format("v1/cfd/trade/%s/open", symbol);
		// The dialog is shown before the request, and both callbacks hide it.
		mvpView.get().showDialogLoading();
		HttpClient.getInstance().requestWithCallback(url, parameter, false, new HttpCallback() {

			@Override
			public void onFailure(okhttp3.Call request, IOException e) {
				String log = "onFailure: " + e.toString();
				if (null != refreshLayout) {
					refreshLayout.setRefreshing(false);
				}
				mvpView.get().hideDialogLoading();
				// A network failure shows the generic net_error text instead of a server message.
				ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.net_error));
			}

			@Override
			public void onSuccess(String result) throws Exception {
				mvpView.get().hideDialogLoading();
				String log = "onSuccess: " + result;
				BaseHttpResult baseHttpResult = new Gson().fromJson(result, new TypeToken<BaseHttpResult>() {
				}.getType());
				// A null parse returns after the dialog is already hidden, so the view sees no
				// toast or refresh.
				if (baseHttpResult == null)
					return;
				if (baseHttpResult.isRequsetSuccess()) {
					ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.order_success));
					// On success the view reloads itself through onRefresh.
					mvpView.get().onRefresh();
				} else {
					ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
				}
			}
		});
	}

	/**
	 * This is the same accountsCountInfo request as the other presenters make: symbolType goes in
	 * the path and positionModel in the query, and the result goes to onUsableBalance.
	 */
	public void loadUsableBalances(int symbolType, int positionModel) {
		if (!UserSession.isLoggedIn())
			return;
		TreeMap<String, String> params = new TreeMap<String, String>();
		HttpClient.getInstance().requestByUrl(String.format("v1/cfd/app/accountsCountInfo/%s?positionModel=%s", symbolType, positionModel), params, new HttpCallback() {
			@Override
			public void onFailure(okhttp3.Call request, IOException e) {
				String log = "onFailure: " + e.toString();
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
				// A null parse returns after the spinner has stopped, and the view is not called.
				if (baseHttpResult == null)
					return;
				if (baseHttpResult.isRequsetSuccess()) {
					mvpView.get().onUsableBalance(baseHttpResult.data);
				} else {
					ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
				}
			}
		});
	}

}
