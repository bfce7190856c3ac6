/*
 * Fetches the user's plan and limit positions from the trade positions endpoint and publishes each
 * list through its own LiveData. Both loaders build the same query and differ only in
 * positionType. Each reads the current position model from PermanentHelper at call time and parses
 * the JSON body into a BaseHttpResult. On success it publishes the rows; otherwise it shows the
 * server message as a toast. setContext should be called before loading, since that toast uses the
 * stored context.
 */
package io.lorravan.contract.ui.activity.contract_trade.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.common.bean.all.LorravanPlanPositions;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class PermanentContractViewModel extends ViewModel {

    /**
     * Rows from the latest successful limit-position load; unset until one succeeds.
     */
    public final MutableLiveData<List<LorravanUserUsableBalances.UserPositionsBean>> limitPositions = new MutableLiveData<>();

    public final MutableLiveData<List<LorravanUserUsableBalances.UserPositionsBean>> planPositions = new MutableLiveData<>();

    public final MutableLiveData<Integer> positionModel = new MutableLiveData<>();

    /**
     * Used only for error toasts; null until setContext is called.
     */
    private Context context;



    public void loadPlanPositions() {
        TreeMap<String, String> params = new TreeMap<>();
        // Asks for the first page of at most 300 rows with contractType 1; the params map stays
        // empty because every value travels in the URL.
        String url = String.format("v1/cfd/trade/positions?positionType=%s&page=1&pageSize=300&positionModel=%s&contractType=%s", PermanentOrderTypeEnum.PLAN.getRequestValue(), Integer.valueOf(PermanentHelper.getPositionModel()), "1");
        HttpClient.getInstance().get(url, params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger2.getInstance().logError("getPlanTradePosition", "onFailure: $e");
            }

            @Override
            public void onSuccess(String data) throws Exception {
                AppLogger2.getInstance().logError("getPlanTradePosition", "onSuccess: $data");
                // The anonymous TypeToken subclass keeps the generic arguments, so Gson can build
                // the nested LorravanPlanPositions inside the result wrapper.
                BaseHttpResult<LorravanPlanPositions> result = new Gson().fromJson(data, new TypeToken<BaseHttpResult<LorravanPlanPositions>>() {
                }.getType());
                if (result.isRequsetSuccess()) {
                    // setValue, unlike postValue, must run on the main thread, so this relies on
                    // onSuccess being delivered there.
                    planPositions.setValue(result.data.getRows());
                } else {
                    ToastUtil.showShortToast(context, result.msg);
                }
            }

        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loadLimitPositions() {
        TreeMap<String, String> params = new TreeMap<>();
        // Same request as loadPlanPositions except for the LIMIT position type.
        String url = String.format("v1/cfd/trade/positions?positionType=%s&page=1&pageSize=300&positionModel=%s&contractType=%s", PermanentOrderTypeEnum.LIMIT.getRequestValue(), Integer.valueOf(PermanentHelper.getPositionModel()), "1");
        HttpClient.getInstance().get(url, params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger2.getInstance().logError("getPlanTradePosition", "onFailure: $e");
            }

            @Override
            public void onSuccess(String data) throws Exception {
                AppLogger2.getInstance().logError("getPlanTradePosition", "onSuccess: $data");
                BaseHttpResult<LorravanPlanPositions> result = new Gson().fromJson(data, new TypeToken<BaseHttpResult<LorravanPlanPositions>>() {
                }.getType());
                if (result.isRequsetSuccess()) {
                    limitPositions.setValue(result.data.getRows());
                } else {
                    ToastUtil.showShortToast(context, result.msg);
                }
            }

        });
    }

}
