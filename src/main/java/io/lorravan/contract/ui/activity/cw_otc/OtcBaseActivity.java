/*
 * Holds the state every OTC order screen shares: the order id from the intent and the last loaded
 * order detail. initData triggers the first load with a loading dialog. Each successful load
 * replaces orderDetailBean before calling onOrderDetailBeanGain, so subclasses read fresh data
 * through getOrderDetailBean. The unread-message lookup runs on every onResume, but only for
 * subclasses that override needRequestUnreadMsg to return true.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import androidx.annotation.NonNull;

import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Base of the OTC order screens: reads the order id from the "orderId" extra, loads the order
 * detail once the screen is set up and hands it to onOrderDetailBeanGain(); screens that show a
 * chat badge also get the unread count of the order's conversation.
 */
public abstract class OtcBaseActivity extends MvpBaseActivity<BasePresenter> {

    /**
     * Null until the first load succeeds; a failed reload keeps the previous value.
     */
    private OTCOrderDetailBean orderDetailBean;

    protected String getOrderId() {
        return getIntent().getStringExtra("orderId");
    }

    protected OTCOrderDetailBean getOrderDetailBean() {
        return orderDetailBean;
    }

    /**
     * Called on the main thread each time the order detail has been (re)loaded.
     */
    protected abstract void onOrderDetailBeanGain();

    protected boolean needRequestUnreadMsg() {
        return false;
    }

    protected abstract void onUnreadMeassageGain(int count);

    @Override
    protected void initData() {
        super.initData();
        // The first load always shows the loading dialog; later reloads can pass false to refresh
        // quietly.
        requestOrderDetailBean(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so the badge is updated after returning from the chat screen.
        if (needRequestUnreadMsg()) {
            requestUnreadMessage();
        }
    }

    /**
     * Reloads the order detail; showLoading shows the loading dialog while it runs.
     */
    protected void requestOrderDetailBean(boolean showLoading) {
        if (showLoading) {
            showDialogLoading();
        }
        RetrofitClient.create(ContractApi2.class)
                .getOtcOrderDetail(getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<OTCOrderDetailBean>(this) {
                    @Override
                    public void doNext(@NonNull OTCOrderDetailBean data) {
                        // The field is assigned before the hook runs because subclasses read the
                        // detail through getOrderDetailBean inside it.
                        hideDialogLoading();
                        orderDetailBean = data;
                        onOrderDetailBeanGain();
                    }

                    // On failure the hook is not called and the screen keeps whatever it last
                    // showed. hideDialogLoading also runs when no dialog was shown.
                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideDialogLoading();
                    }
                });
    }

    /**
     * The order's conversation is keyed by the order id.
     */
    private void requestUnreadMessage() {
        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, getOrderId(),
                new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        // A null count is treated as zero, so subclasses always receive a plain
                        // int.
                        onUnreadMeassageGain(count == null ? 0 : count);
                    }

                    // Errors are dropped, leaving the badge as it was.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /**
     * Opens the chat of this order.
     */
    protected void jumpToImActivity() {
        OtcIMActivity.start(this, getOrderId());
    }
}
