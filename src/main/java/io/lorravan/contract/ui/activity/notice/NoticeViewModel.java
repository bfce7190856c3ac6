/*
 * Loads notices of one type from the ContractApi2 service on the IO scheduler and handles the
 * result on the main thread. Each response entry wraps a NoticeBean. Before publishing, the code
 * calls removeReadBefore with the last entry's id, marks server-read messages as read, stores the
 * list in NoticeManager and posts a NoticeReadChangeEvent. It then sets the notices LiveData and
 * uploads read ids. Request failures go to the error LiveData inherited from BaseViewModel.
 */
package io.lorravan.contract.ui.activity.notice;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.base.viewmodel.BaseViewModel;
import io.lorravan.contract.common.bean.all.NoticeBean;
import io.lorravan.contract.common.bean.all.NoticeListBean;
import io.lorravan.contract.common.event.NoticeReadChangeEvent;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.manager.NoticeManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NoticeViewModel extends BaseViewModel {

    /**
     * Public, static and not final. The fragment passes it both for its first load and for
     * pull-to-refresh.
     */
    public static String commonType = "common";

    /**
     * Observed by NoticeListFragment, and written with postValue so the fragment receives it on
     * the main thread.
     */
    public MutableLiveData<ArrayList<NoticeBean>> notices = new MutableLiveData();

    public void loadNotices(String type) {
        RetrofitClient.create(ContractApi2.class)
                .getNoticeList(type)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<ArrayList<NoticeListBean>>(null) {
                    @Override
                    public void error(@NonNull Throwable e) {
                        // The fragment ignores this text and only stops its spinner and shows the
                        // empty layout.
                        getErrorLiveData().postValue(e.toString());
                        e.printStackTrace();
                    }

                    @Override
                    public void doNext(@NonNull ArrayList<NoticeListBean> noticeListBeans) {
                        // An exception here is printed only, and neither the notices nor the error
                        // LiveData is set.
                        try {
                            ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
                            if (noticeListBeans != null && noticeListBeans.size() > 0) {
                                // The last element's id is used, so the response order matters.
                                // For entries with ids 9, 7, 4, the value 4 is passed.
                                NoticeManager.getInstance().removeReadBefore(noticeListBeans.get(noticeListBeans.size() - 1).getId());

                                for (NoticeListBean noticeListBean : noticeListBeans) {
                                    NoticeBean msg = noticeListBean.getMsg();
                                    // A message the server reports with isRead "1" is recorded
                                    // through markReadAndUpload, so the local read state follows
                                    // the server.
                                    if (msg != null && msg.getIsRead().equals("1")) {
                                        NoticeManager.getInstance().markReadAndUpload(msg.getMpId());
                                    }
                                    // Entries without a msg are skipped, so the published list can
                                    // be shorter than the response.
                                    if (msg != null) list.add(msg);
                                }
                            }
                            // A null or empty response stores an empty list in the manager.
                            NoticeManager.getInstance().setNotices(list);

                            // The event is posted after the manager is updated, so subscribers can
                            // read the new list from NoticeManager.
                            EventBus.getDefault().post(new NoticeReadChangeEvent());

                            // Read-state changes from the loop above are already recorded, so the
                            // rows bind with current dots and colours.
                            notices.postValue(list);

                            // Runs last, after every read mark from the loop has been recorded.
                            NoticeManager.getInstance().uploadReadIds();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
