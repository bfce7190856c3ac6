/*
 * Backs the main trading screen. It switches the position model, places open-position orders on
 * the non-simulated or simulated endpoint, and loads account balances, usable balances and the
 * user profile. Each request builds a sorted parameter map and goes through the shared HttpClient;
 * a failure stops any pull-to-refresh. A reply is parsed with Gson into a BaseHttpResult, then
 * either handed to the BalanceView or shown as a toast of the server message. switchWarehouse and
 * loadProfile both write the "actual" and "fake" integers in AppPreferences, so whichever replies
 * last decides the stored value. Other screens hear of changes through EventBus posts.
 */
package io.lorravan.contract.ui.activity.contract_trade.balance;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.FreshEvent;
import io.lorravan.contract.common.event.PositionChangeScoketEvent;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.bean.LorravanUserProfile;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class TradePresenter extends BasePresenter<BalanceView> {

	public TradePresenter(BalanceView view, BaseActivity baseActivity) {
		attachView(view);
		this.baseActivity = baseActivity;
	}

	/**
	 * Called by BaseKlineFragment after each chart render: ends a pull-to-refresh, if one is set.
	 */
	public void onKlineRendered() {
		if (null != refreshLayout) {
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * positionType 2 uses the non-simulated path with only positionModel. Any other type uses the
	 * simulated path with both values, so model 0 with type 1 gives
	 * v1/cfd/simulated/trade/notExistPositionModel/0/1. contractType always goes in the body.
	 */
	public void switchWarehouse(final int contractType, final int positionModel, final int positionType) {
		if (!UserSession.isLoggedIn())
			return;
		SortedMap<String, String> parameter = new TreeMap<String, String>();
		parameter.put("contractType", contractType + "");
		String url;
		if (positionType == 2) {
			url = String.format("v1/cfd/trade/notExistPositionModel/%s", positionModel);
		} else {
			url = String.format("v1/cfd/simulated/trade/notExistPositionModel/%s/%s", positionModel, positionType);
		}
		HttpClient.getInstance().requestWithCallback(url, parameter, false, new HttpCallback() {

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
				BaseHttpResult baseHttpResult = new Gson().fromJson(result, new TypeToken<BaseHttpResult>() {
				}.getType());
				if (baseHttpResult == null)
					return;
				if (baseHttpResult.isRequsetSuccess()) {
					ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.setting_success));
					// the new model is the opposite of the one that was switched away from
					int mode = positionModel == 0 ? 1 : 0;
					// The third argument is true for every positionType except 0, and the first is
					// always false.
					EventBus.getDefault().post(new BizEvent.Permanent.SwitchWarehouseSuccess(false, mode, positionType != 0));
					// Only type 0 stores the new mode, under "fake", and only type 2 stores it,
					// under "actual". Any other type still posts the event and updates the view
					// but stores nothing.
					if (positionType == 0) {
						AppPreferences.putInt2(baseActivity, "fake", mode);
					} else if (positionType == 2) {
						AppPreferences.putInt2(baseActivity, "actual", mode);
					}
					// The view receives the new position model here, not a contract type, whatever
					// the callback is named.
					mvpView.get().showContractType(mode);
				} else {
					ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
				}
			}
		});
	}

	public void placeOrder(String symbol, int contractType, int positionModel, String direction, int leverage,
			String openPrice, String margin, String quantity, String positionType, String stopProfitRate, String stopLossRate, String stopProfitPrice,
			String stopLossPrice) {
		SortedMap<String, String> parameter = new TreeMap<String, String>();
		parameter.put("direction", direction);
		parameter.put("leverage", leverage + "");
		if (NumberUtils.toDouble(openPrice) > 0) {
			parameter.put("openPrice", openPrice);
		}
		parameter.put("margin", margin);
		parameter.put("quantity", quantity);
		parameter.put("positionModel", positionModel + "");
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
		String url;
		// contractType 2 targets the non-simulated path with no modeType. Any other value targets
		// the simulated path and adds modeType, so contractType 1 sends modeType "1".
		if (contractType == 2) {
			url = String.format("v1/cfd/trade/%s/open", symbol);
		} else {
			url = String.format("v1/cfd/simulated/trade/%s/open", symbol);
			parameter.put("modeType", contractType + "");
		}
		// The dialog shown here is hidden by both callbacks.
		mvpView.get().showDialogLoading();
		HttpClient.getInstance().requestWithCallback(url, parameter, false, new HttpCallback() {

			@Override
			public void onFailure(okhttp3.Call request, IOException e) {
				String log = "onFailure: " + e.toString();
				if (null != refreshLayout) {
					refreshLayout.setRefreshing(false);
				}
				mvpView.get().hideDialogLoading();
				// A network failure shows the generic net_error text, not a server message.
				ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.net_error));
			}

			@Override
			public void onSuccess(String result) throws Exception {
				mvpView.get().hideDialogLoading();
				String log = "onSuccess: " + result;
				BaseHttpResult baseHttpResult = new Gson().fromJson(result, new TypeToken<BaseHttpResult>() {
				}.getType());
				// A null parse returns with the dialog already hidden and posts no event.
				if (baseHttpResult == null)
					return;
				if (baseHttpResult.isRequsetSuccess()) {
					ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.open_position_success));
					// Success does not touch the view; it posts PositionChangeScoketEvent for
					// subscribers on the default bus.
					EventBus.getDefault().post(new PositionChangeScoketEvent());
				} else {
					ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
				}
			}
		});
	}

	/**
	 * Sends an empty parameter map to the balances endpoint and hands the parsed data to the
	 * view's getUserBalances callback.
	 */
	public void getUserBalances() {
		if (!UserSession.isLoggedIn())
			return;
		TreeMap<String, String> rankMap = new TreeMap<String, String>();
		HttpClient.getInstance().requestByUrl("v1/asset/accounts/balances", rankMap, new HttpCallback() {

			@Override
			public void onFailure(okhttp3.Call request, IOException e) {
				String log = "onFailure: " + e.toString();
				if (null != refreshLayout) {
					refreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onSuccess(String result) throws Exception {
				String log = "onSuccess: " + result;
				if (null != refreshLayout) {
					refreshLayout.setRefreshing(false);
				}
				BaseHttpResult<LorravanUserBalances> baseHttpResult = new Gson().fromJson(result,
						new TypeToken<BaseHttpResult<LorravanUserBalances>>() {
						}.getType());
				if (baseHttpResult == null)
					return;
				if (baseHttpResult.isRequsetSuccess()) {
					mvpView.get().getUserBalances(baseHttpResult.data);
				} else {
					ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
				}
			}
		});
	}

	/**
	 * Copies the profile settings' actual and fake values into AppPreferences, under the same keys
	 * switchWarehouse writes.
	 */
	public void loadProfile() {
		if (!UserSession.isLoggedIn())
			return;
		TreeMap<String, String> rankMap = new TreeMap<String, String>();
		HttpClient.getInstance().requestByUrl("v1/users/profile", rankMap, new HttpCallback() {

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
				BaseHttpResult<LorravanUserProfile> baseHttpResult = new Gson().fromJson(result,
						new TypeToken<BaseHttpResult<LorravanUserProfile>>() {
						}.getType());
				if (baseHttpResult == null)
					return;
				if (baseHttpResult.isRequsetSuccess()) {
					// The settings are stored only when both data and settings are non-null, but
					// FRESH_UI is posted on every successful reply either way.
					if (baseHttpResult.data != null && baseHttpResult.data.getSettings()!= null){
						AppPreferences.putInt2(baseActivity, "actual", baseHttpResult.data.getSettings().getActual());
						AppPreferences.putInt2(baseActivity, "fake", baseHttpResult.data.getSettings().getFake());
					}
					EventBus.getDefault().post(new FreshEvent(FreshEvent.FRESH_UI));
				} else {
					ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
				}
			}
		});
	}

	/**
	 * Builds the same parameters and URL as placeOrder with identical code, so a change to one
	 * must be copied to the other. On success it finishes the activity instead of posting a
	 * position event.
	 */
	public void placeOrderAndFinish(String symbol, int contractType, int positionModel, String direction, int leverage,
			String openPrice, String margin, String quantity, String positionType, String stopProfitRate, String stopLossRate, String stopProfitPrice,
			String stopLossPrice) {
		SortedMap<String, String> parameter = new TreeMap<String, String>();
		parameter.put("direction", direction);
		parameter.put("leverage", leverage + "");
		if (NumberUtils.toDouble(openPrice) > 0) {
			parameter.put("openPrice", openPrice);
		}
		parameter.put("margin", margin);
		parameter.put("quantity", quantity);
		parameter.put("positionModel", positionModel + "");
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
		String url;
		if (contractType == 2) {
			url = String.format("v1/cfd/trade/%s/open", symbol);
		} else {
			url = String.format("v1/cfd/simulated/trade/%s/open", symbol);
			parameter.put("modeType", contractType + "");
		}
		mvpView.get().showDialogLoading();
		HttpClient.getInstance().requestWithCallback(url, parameter, false, new HttpCallback() {

			@Override
			public void onFailure(okhttp3.Call request, IOException e) {
				String log = "onFailure: " + e.toString();
				if (null != refreshLayout) {
					refreshLayout.setRefreshing(false);
				}
				mvpView.get().hideDialogLoading();
				ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.net_error));
			}

			@Override
			public void onSuccess(String result) throws Exception {
				mvpView.get().hideDialogLoading();
				String log = "onSuccess: " + result;
				BaseHttpResult baseHttpResult = new Gson().fromJson(result, new TypeToken<BaseHttpResult>() {
				}.getType());
				if (baseHttpResult == null)
					return;
				if (baseHttpResult.isRequsetSuccess()) {
					ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.open_position_success));
					// Only success closes the hosting activity; rejections and network failures
					// leave it open.
					baseActivity.finish();
				} else {
					ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
				}
			}
		});
	}

	/**
	 * The second argument fills the positionModel query value, so (2, 0) requests
	 * accountsCountInfo/2?positionModel=0; the parsed result goes to showUsableBalances.
	 */
	public void loadUsableBalances(int contractType, int positionType) {
		if (!UserSession.isLoggedIn())
			return;
		TreeMap<String, String> params = new TreeMap<String, String>();
		HttpClient.getInstance().requestByUrl(String.format("v1/cfd/app/accountsCountInfo/%s?positionModel=%s", contractType, positionType), params, new HttpCallback() {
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
					mvpView.get().showUsableBalances(baseHttpResult.data);
				} else {
					ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
				}
			}
		});
	}

}
