/*
 * Drives the task screen's TaskView: claiming one task's award or all awards, and loading the
 * award items, the task progress list and the user's total award. Each method sends one HttpClient
 * request. In the callback it stops the shared refreshLayout spinner, parses the reply with Gson
 * into BaseHttpResult, toasts msg when isRequsetSuccess is false, and otherwise calls one show
 * method on the view. The two claim methods also open the loading dialog before sending and close
 * it in both callbacks. Both claim methods end by calling showEmptyTasks rather than reloading any
 * list.
 */
package io.lorravan.contract.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.task.TaskBean;
import io.lorravan.contract.common.bean.task.TaskTotalAwardBean;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.ui.view.TaskView;

import java.io.IOException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

public class TaskPresenter extends BasePresenter<TaskView> {
    private static final String TAG = "TaskPresenter";

    public TaskPresenter(TaskView baseView, BaseActivity activity) {
        attachView(baseView);
        this.baseActivity = activity;
    }

    /**
     * Claims the award of one task; taskId is always sent, while id is added only when non-null,
     * so a caller without an id sends just taskId.
     */
    public void receiveAward(String taskId,String id) {
        mvpView.get().showDialogLoading();

        // TreeMap keeps the parameters sorted by key, so when both are present "id" comes before
        // "taskId".
        SortedMap<String, String> params = new TreeMap<>();
        String url = "v1/cfd/taskManage/getAward";
        params.put("taskId",taskId);
        if (null != id) {
            params.put("id",id);
        }
        HttpClient.getInstance().requestByUrl(url,params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure closes the dialog as well, so a network error does not leave it open.
                mvpView.get().hideDialogLoading();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String res) throws Exception {
                // The dialog and spinner are closed before parsing, so they close even when the
                // reply is null, a failure, or Gson throws.
                mvpView.get().hideDialogLoading();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                // Only the success flag and msg are read; the String data of a claim reply is not
                // used.
                BaseHttpResult<String> baseHttpResult = gson.fromJson(res,
                        new TypeToken<BaseHttpResult<String>>(){}.getType());
                if(baseHttpResult == null){
                    return;
                }
                if(!baseHttpResult.isRequsetSuccess()){
                    ToastUtil.showShortToast(baseActivity,baseHttpResult.msg);
                    return;
                }

                // A successful claim only switches the view to showEmptyTasks; no list is reloaded
                // here.
                mvpView.get().showEmptyTasks();
            }
        });
    }

    /**
     * Claims all awards in one request with no parameters, with the same dialog handling and
     * outcome as receiveAward.
     */
    public void loadAllAwards() {
        mvpView.get().showDialogLoading();
        SortedMap<String, String> params = new TreeMap<>();

        String url = "v1/cfd/taskManage/getAllAward";
        HttpClient.getInstance().requestByUrl(url,params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mvpView.get().hideDialogLoading();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String res) throws Exception {
                mvpView.get().hideDialogLoading();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                BaseHttpResult<String> baseHttpResult = gson.fromJson(res,
                        new TypeToken<BaseHttpResult<String>>(){}.getType());
                if(baseHttpResult == null){
                    return;
                }
                if(!baseHttpResult.isRequsetSuccess()){
                    ToastUtil.showShortToast(baseActivity,baseHttpResult.msg);
                    return;
                }

                mvpView.get().showEmptyTasks();
            }
        });
    }

    /**
     * Loads the award items and passes them to showFinishedTasks; no loading dialog is shown, and
     * only the refresh spinner is stopped.
     */
    public void loadAwardItems() {
        SortedMap<String, String> params = new TreeMap<>();
        String url = "v1/cfd/taskManage/getAwardItems";
        HttpClient.getInstance().requestByUrl(url,params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String res) throws Exception {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                Gson gson = new Gson();
                // The TypeToken subclass keeps List<TaskBean> as the target, so Gson builds
                // TaskBean entries rather than generic maps.
                BaseHttpResult<List<TaskBean>> baseHttpResult = gson.fromJson(res,
                        new TypeToken<BaseHttpResult<List<TaskBean>>>(){}.getType());
                if(baseHttpResult == null){
                    return;
                }
                if(!baseHttpResult.isRequsetSuccess()){
                    ToastUtil.showShortToast(baseActivity,baseHttpResult.msg);
                    return;
                }
                mvpView.get().showFinishedTasks(baseHttpResult.data);
            }
        });
    }

    /**
     * Loads the tasks with their finish progress from the same path TaskHotActivePresenter
     * requests, and hands them to showTasks.
     */
    public void loadFinishRateList() {
        SortedMap<String, String> params = new TreeMap<>();
        String url = "v1/cfd/taskManage/getUserTaskFinishRateList";
        HttpClient.getInstance().requestByUrl(url,params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String res) throws Exception {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                Gson gson = new Gson();
                BaseHttpResult<List<TaskBean>> baseHttpResult = gson.fromJson(res,
                        new TypeToken<BaseHttpResult<List<TaskBean>>>(){}.getType());
                if(baseHttpResult == null){
                    return;
                }
                if(!baseHttpResult.isRequsetSuccess()){
                    ToastUtil.showShortToast(baseActivity,baseHttpResult.msg);
                    return;
                }
                mvpView.get().showTasks(baseHttpResult.data);
            }
        });
    }

    /**
     * Loads the user's total award as a TaskTotalAwardBean and passes it to showTotalAward.
     */
    public void loadTotalAward() {
        SortedMap<String, String> params = new TreeMap<>();
        String url = "v1/cfd/taskManage/getUserTotalAward";
        HttpClient.getInstance().requestByUrl(url,params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String res) throws Exception {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                BaseHttpResult<TaskTotalAwardBean> baseHttpResult = gson.fromJson(res,
                        new TypeToken<BaseHttpResult<TaskTotalAwardBean>>(){}.getType());
                if(baseHttpResult == null){
                    return;
                }
                if(!baseHttpResult.isRequsetSuccess()){
                    ToastUtil.showShortToast(baseActivity,baseHttpResult.msg);
                    return;
                }

                mvpView.get().showTotalAward(baseHttpResult.data);
            }
        });
    }
}
