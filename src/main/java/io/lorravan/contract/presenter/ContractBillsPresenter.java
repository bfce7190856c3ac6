/*
 * Fetches one page of the user's contract trade bills and hands the rows to the attached BillView.
 * The constructor attaches the view and sets baseActivity, which the callback later uses for
 * toasts. loadContractBills sends the request. Its callback stops any refresh spinner, parses the
 * JSON into BaseHttpResult, and then either toasts the server message or calls showBills.
 */
package io.lorravan.contract.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.ContractBillDataBean;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.ui.view.BillView;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

public class ContractBillsPresenter extends BasePresenter<BillView> {
    private static final String TAG = "ContractBillsPresenter";

    public ContractBillsPresenter(BillView baseView, BaseActivity activity) {
        attachView(baseView);
        this.baseActivity = activity;
    }

    public void loadContractBills(int page) {
        SortedMap<String, String> params = new TreeMap<>();
        // Page and page size travel in the query string, so params stays empty; page 2 gives
        // v1/cfd/trade/bills?page=2&rows=15.
        String url = String.format("v1/cfd/trade/bills?page=%s&rows=%s", page, 15);
        HttpClient.getInstance().requestByUrl(url,params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String message = "task getContractBills onFailure: " + e.toString();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String res) throws Exception {
                String message = "task getContractBills onSuccess: " + res;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
                // ContractBillDataBean for data instead of a plain map.
                BaseHttpResult<ContractBillDataBean> baseHttpResult = gson.fromJson(res,
                        new TypeToken<BaseHttpResult<ContractBillDataBean>>(){}.getType());

                if(baseHttpResult == null){
                    return;
                }

                if(!baseHttpResult.isRequsetSuccess()){
                    ToastUtil.showShortToast(baseActivity,baseHttpResult.msg);
                    return;
                }

                // Only the rows of the page reach the view; the other fields of
                // ContractBillDataBean are not passed on.
                mvpView.get().showBills(baseHttpResult.data.getRows());
            }
        });
    }
}
