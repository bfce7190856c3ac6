/*
 * Fetches share income statistics and pages of share records through Retrofit, running each call
 * on the IO scheduler and handling its result on the Android main thread. Results go to public
 * LiveData fields that screens observe. Any failure is posted as text to the error LiveData from
 * BaseViewModel, which both requests share. Nothing is cached, so every call starts a new request.
 */
package io.lorravan.contract.ui.activity.share;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.base.viewmodel.BaseViewModel;
import io.lorravan.contract.common.bean.all.HhrIncomeBean;
import io.lorravan.contract.common.bean.all.ShareRecordBean;
import io.lorravan.contract.common.bean.all.ShareRecordListBean;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class ShareViewModel extends BaseViewModel {

    public MutableLiveData<HhrIncomeBean> incomeLiveData = new MutableLiveData<>();
    /**
     * Holds one page at a time, not the accumulated list, so observers append pages themselves.
     */
    public MutableLiveData<ArrayList<ShareRecordBean>> recordListLiveData = new MutableLiveData<>();


    public void loadIncome() {
        RetrofitClient.create(ContractApi2.class).getHhrStatistics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<HhrIncomeBean>(null) {
                    @Override
                    public void doNext(@NonNull HhrIncomeBean hhrIncomeBean) {
                        // An exception while posting is only printed, so observers receive neither
                        // a value nor an error for this call.
                        try {
                            incomeLiveData.postValue(hhrIncomeBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(@NonNull Throwable t) {
                        getErrorLiveData().postValue(t.toString());
                        t.printStackTrace();
                    }


                });
    }

    public void loadRecords(int pageIndex) {
        // Page index and page size are sent as strings. The size 15 is the figure
        // ShareRecordActivity compares against to detect the last page.
        RetrofitClient.create(ContractApi2.class).getInvitees(pageIndex + "", "15", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<ShareRecordListBean>(null) {
                    @Override
                    public void doNext(@NonNull ShareRecordListBean shareRecordListBean) {
                        try {
                            // postValue keeps only the latest value until it is dispatched, so if
                            // two pages finish before dispatch, only the second is delivered.
                            recordListLiveData.postValue(shareRecordListBean.getRows());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(@NonNull Throwable t) {
                        // Posts the throwable's toString text, so observers see the exception
                        // class as well as its message.
                        getErrorLiveData().postValue(t.toString());
                        t.printStackTrace();
                    }


                });
    }

}
