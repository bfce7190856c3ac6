/*
 * Sends position-trading requests for the attached view and turns a balance snapshot into display
 * texts. Each request method returns at once when the user is not logged in; otherwise it shows
 * the loading dialog, sends a GET or POST through HttpClient with a TreeMap of parameters, then in
 * the callback hides the dialog, parses the JSON with Gson into BaseHttpResult, toasts the server
 * message when the request was refused, or else calls back into the view. A network failure only
 * hides the dialog and stops the inherited refreshLayout when one is set. updateBalances builds
 * BalanceTexts on an io thread and hands them to the listener set with setListener on the main
 * thread; detachView clears that listener.
 */
package io.lorravan.contract.ui.activity.contract_trade.balance;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanPlanPositions;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.contract_trade.LorravanPositionsActivity;
import io.lorravan.contract.util.calc.CalculateUtil;

import java.io.IOException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.schedulers.Schedulers;

/**
 * The activity passed in is the context for every toast and string lookup here, and it is also
 * handed to the profit calculation in the second balance branch.
 */
public class PositionTradePresenter extends BasePresenter<PlanPositionView> {
    // 构造函数
    public PositionTradePresenter(PlanPositionView planPositionView, BaseActivity baseActivity) {
        // Every request method calls mvpView.get() with no check, so the view is attached here,
        // before any request can be made.
        attachView(planPositionView);
        this.baseActivity = baseActivity;
    }


    /**
     * 可开账户仓位数
     */
    public void loadAccountsCount(int contractType, int posModel) {
        // 判断是否登录
        if (!UserSession.isLoggedIn()) {
            // When not logged in, nothing is sent and no dialog is shown, so the view gets no
            // callback at all.
            return;
        }

        // The map stays empty; both values travel in the URL instead.
        TreeMap<String, String> body = new TreeMap<>();//参数
        mvpView.get().showDialogLoading();
        // contractType fills the path and posModel the positionModel query, so 1 and 2 give
        // v1/cfd/app/accountsCountInfo/1?positionModel=2.
        HttpClient.getInstance().get(String.format("v1/cfd/app/accountsCountInfo/%s?positionModel=%s", contractType, posModel), body, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                // The dialog is hidden first so that every exit below, including the early
                // returns, leaves it closed.
                mvpView.get().hideDialogLoading();

                String message = "onSuccess: " + json;
                // Only this method and loadPlanPositions stop the refresh indicator on success;
                // the POST methods stop it only on failure.
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                BaseHttpResult<LorravanUserUsableBalances> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<LorravanUserUsableBalances>>() {
                }.getType());
                // An unparsable-to-null result returns quietly with no toast, the dialog already
                // hidden.
                if (null == result) {
                    return;
                }

                // A refused request shows the server's msg as a short toast and leaves the view
                // unchanged.
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                // The parsed data goes to the view as is; building the balance texts from it is
                // done by updateBalances.
                mvpView.get().showUsableBalances(result.data);
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // On a network failure there is no toast and no view update, only the dialog and
                // refresh indicator are reset.
                mvpView.get().hideDialogLoading();
                String message = "onFailure: " + e.toString();
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
            }

        });
    }


    /**
     * 平仓开多反空
     */
    public void reversePosition(int contractType, String pairs, String positionId) {
        // 判断是否登录
        if (!UserSession.isLoggedIn()) {
            return;
        }

        // Only contractType goes in the body; the pair and the position id are part of the path.
        SortedMap<String, String> body = new TreeMap<>();//参数
        body.put("contractType", String.valueOf(contractType));
        // For pairs "ethusdt" and positionId "42" this gives
        // v1/cfd/trade/ethusdt/closeAndOpenReverse/42.
        String url = String.format("v1/cfd/trade/%s/closeAndOpenReverse/%s", pairs, positionId);
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().post(url, body, false, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                mvpView.get().hideDialogLoading();
                String message = "onSuccess: " + json;

                BaseHttpResult<Object> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<Object>>() {
                }.getType());
                if (null == result) {
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                // Success shows the open_position_success text and then asks the view for its
                // empty state.
                ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.open_position_success));
                mvpView.get().showEmptyState();
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Unlike the success path, the failure path also stops the refresh indicator
                // before hiding the dialog.
                String message = "onFailure: " + e.toString();
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                mvpView.get().hideDialogLoading();
            }
        });
    }


    /**
     * @param contractType 合约类型
     * @param pairs        交易对
     * @param positionId   仓位id
     */
    public void closePosition(int contractType, String pairs, String positionId) {
        // 判断是否登录
        if (!UserSession.isLoggedIn()) {
            return;
        }

        SortedMap<String, String> body = new TreeMap<>();//参数
        body.put("contractType", String.valueOf(contractType));
        // Same shape as the reverse request, with close in place of closeAndOpenReverse.
        String url = String.format("v1/cfd/trade/%s/close/%s", pairs, positionId);
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().post(url, body, false, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                mvpView.get().hideDialogLoading();
                String message = "onSuccess: " + json;

                BaseHttpResult<Object> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<Object>>() {
                }.getType());
                if (null == result) {
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                // A full close reports closed_successfully, the same text closeAllPositions uses.
                ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.closed_successfully));
                mvpView.get().showEmptyState();
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                String message = "onFailure: " + e.toString();
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                mvpView.get().hideDialogLoading();
            }
        });
    }

    /**
     * Receives the BalanceTexts built by updateBalances, on the main thread; null until
     * setListener is called and again after detachView.
     */
    private PositionListener listener;

    /**
     * Only the last listener set is kept.
     */
    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public void loadPlanPositions(int posModel) {
        // 判断是否登录
        if (!UserSession.isLoggedIn()) {
            return;
        }

        TreeMap<String, String> body = new TreeMap<>();//参数
        mvpView.get().showDialogLoading();
        // Asks for plan positions of contractType "0" only, on the first page with at most 300
        // rows, so any beyond 300 are not fetched.
        HttpClient.getInstance().get(String.format("v1/cfd/trade/positions?positionType=%s&page=1&pageSize=300&positionModel=%s&contractType=%s", "plan", posModel, "0"), body, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                mvpView.get().hideDialogLoading();

                String message = "onSuccess: " + json;
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                BaseHttpResult<LorravanPlanPositions> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<LorravanPlanPositions>>() {
                }.getType());
                if (null == result) {
                    return;
                }

                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                // The parsed plan positions go to the view unchanged.
                mvpView.get().showPlanPositions(result.data);
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                mvpView.get().hideDialogLoading();
                String message = "onFailure: " + e.toString();
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
            }

        });
    }

    @Override
    public void detachView() {
        // The base detach runs first; clearing the listener afterwards makes any updateBalances
        // still running drop its result at the null check.
        super.detachView();
        listener = null;
    }


    /**
     * 取消全部计划委托
     *
     * @param pairs 交易对
     */
    public void cancelPlanEntrusts(String pairs) {
        // Three log lines mark the steps: entry, passing the login check, and the built URL.
        LogUtils.log("取消计划委托1");
        if (!UserSession.isLoggedIn()) {
            return;
        }
        LogUtils.log("取消计划委托2");

        TreeMap<String, String> body = new TreeMap<>();//参数
        // Cancels all plan entrusts for the pair, with contractType 0 and posType plan fixed in
        // the query; the body stays empty.
        String url = String.format("v1/cfd/trade/cancel/all/%s?contractType=0&posType=plan", pairs);
        LogUtils.log("取消计划委托3:" + url);
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().post(url, body, false, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                mvpView.get().hideDialogLoading();
                String message = "onSuccess: " + json;

                BaseHttpResult<Object> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<Object>>() {
                }.getType());
                if (null == result) {
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                // Success shows no toast and asks the view to reload its positions, where the
                // close methods call showEmptyState instead.
                mvpView.get().refreshPositions();
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                String message = "onFailure: " + e.toString();
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                mvpView.get().hideDialogLoading();
            }
        });

    }


    public void closePartPosition(int contractType, String pairs, String positionId, int type, String data) {
        // 判断是否登录
        if (!UserSession.isLoggedIn()) {
            return;
        }

        SortedMap<String, String> body = new TreeMap<>();//参数
        body.put("contractType", String.valueOf(contractType));
        String url = String.format("v1/cfd/trade/%s/closePart/%s", pairs, positionId);
        // type 1 sends a rate and type 2 a count; any other value adds neither key, and the
        // request still goes out with contractType alone.
        switch (type) {
            case 1://百分比
                // The percentage is turned into a fraction, so data "25" becomes 25 / 100 = 0.25
                // and is sent as "0.25".
                body.put("closeRate", "" + NumberUtils.toDouble(data) / 100);
                break;
            case 2://张数
                // The count is sent as the raw string the caller gave.
                body.put("closeNum", data);

                break;
        }
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().post(url, body, false, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                mvpView.get().hideDialogLoading();
                String message = "onSuccess: " + json;

                BaseHttpResult<Object> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<Object>>() {
                }.getType());
                if (null == result) {
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                // A partial close reports partially_closed_successfully and then the view shows
                // its empty state.
                ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.partially_closed_successfully));
                mvpView.get().showEmptyState();
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                String message = "onFailure: " + e.toString();
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                mvpView.get().hideDialogLoading();
            }
        });
    }

    public void closeAllPositions(int contractType) {
        // 判断是否登录
        if (!UserSession.isLoggedIn()) {
            return;
        }
        TreeMap<String, String> body = new TreeMap<>();//参数
        // contractType goes in the path while the query carries a literal "0", so contractType 1
        // gives v1/cfd/trade/close/all/1?contractType=0.
        String url = String.format("v1/cfd/trade/close/all/%s?contractType=%s", contractType, "0");
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().post(url, body, false, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                mvpView.get().hideDialogLoading();
                String message = "onSuccess: " + json;

                BaseHttpResult<Object> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<Object>>() {
                }.getType());
                if (null == result) {
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                // Success reuses closed_successfully before showEmptyState.
                ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.closed_successfully));
                mvpView.get().showEmptyState();
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                String message = "onFailure: " + e.toString();

                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                mvpView.get().hideDialogLoading();
            }
        });
    }

    public void appendMargin(int contractType, String positionId, String data) {
        // 判断是否登录
        if (!UserSession.isLoggedIn()) {
            return;
        }

        SortedMap<String, String> body = new TreeMap<>();//参数
        body.put("contractType", String.valueOf(contractType));
        // The position id is in the path; the amount to add goes in the body as appendMargin, sent
        // exactly as passed.
        String url = String.format("v1/cfd/trade/appendMargin/%s", positionId);
        body.put("appendMargin", data);
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().post(url, body, false, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                mvpView.get().hideDialogLoading();
                String message = "onSuccess: " + json;

                BaseHttpResult<Object> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<Object>>() {
                }.getType());
                if (null == result) {
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                // Success shows increase_position_sccessfully and then the empty state.
                ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.increase_position_sccessfully));
                mvpView.get().showEmptyState();
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                String message = "onFailure: " + e.toString();
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                mvpView.get().hideDialogLoading();
            }
        });
    }


    /**
     * 取消订单
     */
    public void cancelOrder(int contractType, String posType, String pairs, String orderId) {
        // 判断是否登录
        if (!UserSession.isLoggedIn()) {
            return;
        }

        SortedMap<String, String> body = new TreeMap<>();//参数
        // contractType and the caller's posType (sent as positionType) make up the body; pair and
        // order id are in the path.
        body.put("contractType", String.valueOf(contractType));

        body.put("positionType", posType);
        String url = String.format("v1/cfd/trade/%s/cancel/%s", pairs, orderId);
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().post(url, body, false, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                mvpView.get().hideDialogLoading();
                String message = "onSuccess: " + json;

                BaseHttpResult<Object> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<Object>>() {
                }.getType());
                if (null == result) {
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                // A cancel shows no toast and reloads the positions through the view.
                mvpView.get().refreshPositions();
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                String message = "onFailure: " + e.toString();
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                mvpView.get().hideDialogLoading();
            }
        });
    }

    public void changeStopPrice(int tradeType, int contractType, String pairs, String orderId, String stopProfitRate, String stopLossRate, String stopProfitPrice, String stopLossPrice) {
        // 判断是否登录
        if (!UserSession.isLoggedIn()) {
            return;
        }

        SortedMap<String, String> body = new TreeMap<>();//参数
        body.put("contractType", String.valueOf(contractType));
        String url = "";
        // tradeType 2 uses the live trade path; any other value uses the simulated path.
        if (tradeType == 2) {
            url = String.format("v1/cfd/trade/%s/changeStopPrice/%s", pairs, orderId);
        } else {
            url = String.format("v1/cfd/simulated/trade/%s/changeStopPrice/%s", pairs, orderId);
        }
        // TextUtils.isEmpty is true for both null and "", so each stop value is sent only when
        // given; an empty call sends contractType alone.
        if (!TextUtils.isEmpty(stopProfitRate)) {
            body.put("stopProfitRate", stopProfitRate);
        }
        if (!TextUtils.isEmpty(stopLossRate)) {
            body.put("stopLossRate", stopLossRate);
        }
        if (!TextUtils.isEmpty(stopProfitPrice)) {
            body.put("stopProfitPrice", stopProfitPrice);
        }
        if (!TextUtils.isEmpty(stopLossPrice)) {
            body.put("stopLossPrice", stopLossPrice);
        }
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().post(url, body, false, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                mvpView.get().hideDialogLoading();
                String message = "onSuccess: " + json;

                BaseHttpResult<Object> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<Object>>() {
                }.getType());
                if (null == result) {
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                // Success shows change_suc and then the empty state.
                ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.change_suc));
                mvpView.get().showEmptyState();
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                String message = "onFailure: " + e.toString();
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                mvpView.get().hideDialogLoading();
            }
        });
    }


    public void changeStopPriceWithTrigger(int tradeType, int contractType, String pairs, String orderId, String stopProfitRate, String stopLossRate, String stopProfitPrice, String stopLossPrice, String stopProfitTriggerType, String stopProfitTriggerPrice, String stopLossTriggerType, String stopLossTriggerPrice) {
        // 判断是否登录
        if (!UserSession.isLoggedIn()) {
            return;
        }

        SortedMap<String, String> body = new TreeMap<>();//参数
        body.put("contractType", String.valueOf(contractType));
        String url = "";
        // This variant always uses the live trade path, whatever tradeType is.
        url = String.format("v1/cfd/trade/%s/changeStopPrice/%s", pairs, orderId);
        if (!TextUtils.isEmpty(stopProfitRate)) {
            body.put("stopProfitRate", stopProfitRate);
        }
        if (!TextUtils.isEmpty(stopLossRate)) {
            body.put("stopLossRate", stopLossRate);
        }
        if (!TextUtils.isEmpty(stopProfitPrice)) {
            body.put("stopProfitPrice", stopProfitPrice);
        }
        if (!TextUtils.isEmpty(stopLossPrice)) {
            body.put("stopLossPrice", stopLossPrice);
        }
        // The take-profit trigger type is sent only when a take-profit rate or price is sent, and
        // its trigger price only when it too is non-empty; e.g. rate "0.1" with an empty trigger
        // price sends stopProfitRate and stopProfitTriggerType only.
        if (!TextUtils.isEmpty(stopProfitRate) || !TextUtils.isEmpty(stopProfitPrice)) {
            body.put("stopProfitTriggerType", stopProfitTriggerType);
            if (!TextUtils.isEmpty(stopProfitTriggerPrice)) {
                body.put("stopProfitTriggerPrice", stopProfitTriggerPrice);
            }
        }
        // The stop-loss side follows the same rule, independently of the take-profit side.
        if (!TextUtils.isEmpty(stopLossRate) || !TextUtils.isEmpty(stopLossPrice)) {
            body.put("stopLossTriggerType", stopLossTriggerType);
            if (!TextUtils.isEmpty(stopLossTriggerPrice)) {
                body.put("stopLossTriggerPrice", stopLossTriggerPrice);
            }
        }
        mvpView.get().showDialogLoading();
        HttpClient.getInstance().post(url, body, false, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                mvpView.get().hideDialogLoading();
                String message = "onSuccess: " + json;

                BaseHttpResult<Object> result = new Gson().fromJson(json, new TypeToken<BaseHttpResult<Object>>() {
                }.getType());
                if (null == result) {
                    return;
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, result.msg);
                    return;
                }
                ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.change_suc));
                mvpView.get().showEmptyState();
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                String message = "onFailure: " + e.toString();
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                mvpView.get().hideDialogLoading();
            }
        });
    }


    public void updateBalances(LorravanUserUsableBalances lorravanUserUsableBalances, int posModelId, int marginMode) {
        // buildBalanceInfo runs on the io scheduler and its single result is delivered on the
        // Android main thread, so the listener can touch views.
        rx.Observable.create((rx.Observable.OnSubscribe<LorravanPositionsActivity.BalanceTexts>) subscriber -> {
            LorravanPositionsActivity.BalanceTexts info = buildBalanceInfo(marginMode, lorravanUserUsableBalances, posModelId);
            // Exactly one value is emitted, then the stream completes.
            subscriber.onNext(info);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(balanceTexts -> {
            // The listener is read on the main thread at delivery time, so a detach in between
            // drops the result.
            if (listener != null) {
                listener.onPositionsReady(balanceTexts);
            }
        }, throwable -> {
        });
    }


    /**
     * 构建标题余额
     */
    private LorravanPositionsActivity.BalanceTexts buildBalanceInfo(int marginMode, LorravanUserUsableBalances lorravanUserUsableBalances, int posModelId) {
        // Fields the chosen branch does not set keep their defaults in BalanceTexts.
        LorravanPositionsActivity.BalanceTexts balanceInfo = new LorravanPositionsActivity.BalanceTexts();

        // A null snapshot throws, which ends the stream without calling the listener.
        if (lorravanUserUsableBalances == null) {
            throw new NullPointerException("usableBalances == null");
        }
        // posModelId 1 fills the account fields (balance, held margin, net worth, usable margin,
        // margin rate); any other value fills the position-margin and plan fields, and only that
        // branch uses marginMode.
        if (posModelId == 1) {

            // Both amounts are formatted to 2 decimals for display.
            balanceInfo.accountBalance = (NumberUtils.format(lorravanUserUsableBalances.getAvailable(), 2));
            balanceInfo.holdsMargin = (NumberUtils.format(lorravanUserUsableBalances.getTotalMargin(), 2));

            List<LorravanUserUsableBalances.UserPositionsBean> list = lorravanUserUsableBalances.getUserPositions();
            // Each position gets a closePrice derived from the latest price and the coin's open
            // spread, before any profit is calculated below.
            for (int i = 0, length = list.size(); i < length; i++) {
                LorravanUserUsableBalances.UserPositionsBean positionsBean = list.get(i);
                // The price is looked up by the lower-cased instrument name, while the coin config
                // is looked up by the name as is.
                double currentPrice = CommonDataHelper.INSTANCE.getPriceMap().get(positionsBean.getInstrument().toLowerCase());
                // A zero price, a missing config or a zero derived price throws, abandoning the
                // whole update rather than showing partial figures.
                if (currentPrice == 0) {
                    throw new IllegalStateException("currentPrice==0");
                }
                LorravanCoinsConfig coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(positionsBean.getInstrument());
                if (coinsConfig == null) {
                    throw new IllegalStateException("coinsConfig==null");
                }
                String predictPrice = "";
                // A long is valued below the current price and a short above it: price 100 with
                // spread 0.001 gives 99.9 for long and 100.1 for short, then formatted to the
                // coin's price precision.
                switch (positionsBean.getDirection()) {
                    case "long":
                        predictPrice = (NumberUtils.format(currentPrice * (1 - coinsConfig.getOpenSpread()), coinsConfig.getPricePrecision()));
                        break;
                    case "short":
                        predictPrice = (NumberUtils.format(currentPrice * (1 + coinsConfig.getOpenSpread()), coinsConfig.getPricePrecision()));
                        break;
                }
                if (NumberUtils.toDouble(predictPrice) == 0) {
                    throw new IllegalStateException("predictPrice==0");
                }
                // The price is written into the position object of the passed snapshot, so the
                // caller's data is changed on the io thread.
                positionsBean.closePrice = (NumberUtils.toDouble(predictPrice));
            }


            // The floating profit is computed only after every position has its closePrice set.
            double unrealizedLoss = CalculateUtil.INSTANCE.calculateFloatingProfit(lorravanUserUsableBalances);
            // Net worth is available plus floating profit minus trading and funding fees: 1000 +
            // 50 - 2 - 3 = 1045.
            double netWorth = lorravanUserUsableBalances.getAvailable() + unrealizedLoss - lorravanUserUsableBalances.getTotalFee() - lorravanUserUsableBalances.getTotalFundingFee();
            String netWorthStr = (NumberUtils.format(netWorth, 2));
            balanceInfo.netWorth = (netWorthStr);
            // The shown unrealized figure subtracts funding fees only, so 50 profit with 3 funding
            // fee shows 47.00.
            balanceInfo.unrealizedLoss = (NumberUtils.format((unrealizedLoss - lorravanUserUsableBalances.getTotalFundingFee()), 2));


            double availableBalances = CalculateUtil.INSTANCE.calculateFreeMargin(lorravanUserUsableBalances);
            //可用保证金
            String availableBalancesString = CalculateUtil.INSTANCE.clampToZero(availableBalances);
            balanceInfo.usableMarginText = (NumberUtils.formatString(availableBalancesString, 4));
            // Margin rate is net worth over total margin as a percentage: 1045 / 500 * 100 = 209,
            // shown as 209.00.
            double marginRate = netWorth / lorravanUserUsableBalances.getTotalMargin() * 100;

            balanceInfo.marginRate =  ("" + NumberUtils.format(marginRate, 2));
        } else {
            // This branch fills the position-margin texts instead of account balance and net
            // worth.
            balanceInfo.positionMarginText = (NumberUtils.format(lorravanUserUsableBalances.getTotalMargin(), 2));
            balanceInfo.usableMarginPlan= (NumberUtils.format(lorravanUserUsableBalances.getAvailable(), 2));

            List<LorravanUserUsableBalances.UserPositionsBean> list = lorravanUserUsableBalances.getUserPositions();
            for (int i = 0, length = list.size(); i < length; i++) {
                LorravanUserUsableBalances.UserPositionsBean positionsBean = list.get(i);
                // The same closePrice loop as above, with the same three checks that throw.
                double currentPrice = CommonDataHelper.INSTANCE.getPriceMap().get(positionsBean.getInstrument().toLowerCase());
                if (currentPrice == 0) {
                    throw new IllegalStateException("currentPrice==0");
                }
                LorravanCoinsConfig coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(positionsBean.getInstrument());
                if (coinsConfig == null) {
                    throw new IllegalStateException("coinsConfig==0");
                }
                String predictPrice = "";
                switch (positionsBean.getDirection()) {
                    case "long":
                        predictPrice = (NumberUtils.format(currentPrice * (1 - coinsConfig.getOpenSpread()), coinsConfig.getPricePrecision()));
                        break;
                    case "short":
                        predictPrice = (NumberUtils.format(currentPrice * (1 + coinsConfig.getOpenSpread()), coinsConfig.getPricePrecision()));
                        break;
                }
                if (NumberUtils.toDouble(predictPrice) == 0) {
                    throw new IllegalStateException("predictPrice==0");
                }
                positionsBean.closePrice = (NumberUtils.toDouble(predictPrice));
            }

            // This branch uses updateFloatingProfits, which also takes the margin mode and the
            // activity, in place of calculateFloatingProfit.
            double totalProfitAndLoss = CalculateUtil.INSTANCE.updateFloatingProfits(marginMode, lorravanUserUsableBalances, baseActivity);
            double loss = totalProfitAndLoss - lorravanUserUsableBalances.getTotalFundingFee();
            String valueShow = NumberUtils.format(loss, 2);
            balanceInfo.unrealizedLossPlan= (valueShow);
            // The same value, profit minus funding fee, fills both the plan and the general
            // unrealized text.
            balanceInfo.unrealizedLoss = (valueShow);

        }
        return balanceInfo;
    }


    /**
     * Callback used by updateBalances to hand finished BalanceTexts to the screen on the main
     * thread.
     */
    public interface PositionListener {
        void onPositionsReady(LorravanPositionsActivity.BalanceTexts balanceTexts);
    }

}
