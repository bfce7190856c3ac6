package io.lorravan.contract.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.task.TaskBean;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.ui.fragment.task.TaskAdapter;
import io.lorravan.contract.ui.view.EmptyView;

import java.io.IOException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * Presenter of the hot activities page; it binds an EmptyView and the activity used by the base
 * presenter, and loads the activities into the page's task rows.
 */
public class TaskHotActivePresenter extends BasePresenter<EmptyView> {

    private static final String TAG = "TaskHotActivePresenter";

    public TaskHotActivePresenter(EmptyView baseView, BaseActivity activity) {
        attachView(baseView);
        this.baseActivity = activity;
    }

    /**
     * Loads the tasks with their progress (the list the tasks tab shows) into the adapter; both
     * callbacks stop the refresh spinner.
     */
    public void loadHotActiveList(final TaskAdapter adapter) {
        SortedMap<String, String> params = new TreeMap<>();
        String url = "v1/cfd/taskManage/getUserTaskFinishRateList";
        HttpClient.getInstance().requestByUrl(url, params, new HttpCallback() {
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
                if (baseHttpResult == null) {
                    return;
                }
                if (!baseHttpResult.isRequsetSuccess()) {
                    ToastUtil.showShortToast(baseActivity, baseHttpResult.msg);
                    return;
                }
                adapter.setNewData(baseHttpResult.data);
            }
        });
    }
}
