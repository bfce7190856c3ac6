/*
 * Collects a cancel reason and submits it, together with the cancel type, to the order's cancel
 * endpoint. The request runs on an IO thread while the loading dialog is shown. A response with or
 * without a body ends in onCancelled, while a failure only hides the dialog and leaves the form
 * open for another try.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Cancels an OTC buy order with a reason; type 1 is a cancel after the buyer has paid. On success
 * it posts "ORDER_CANCEl", which the order screens listen for, and closes.
 */
public class OtcCancelActivity extends MvpBaseActivity<BasePresenter> {

    /**
     * type becomes the request's "type" field; the order id is read back from the "orderId" extra
     * when submitting.
     */
    public static void start(Context context, String orderId, int type) {
        Intent intent = new Intent(context, OtcCancelActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_cancel;
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.otc_order_canel_title);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.tv_yes).setOnClickListener(v -> cancelOrder());
    }

    private void cancelOrder() {
        Map<String, String> map = new HashMap<>();
        // A missing extra defaults to 0, and the cause is sent exactly as typed, even when empty.
        map.put("type", getIntent().getIntExtra("type", 0) + "");
        map.put("cause", ((EditText) findViewById(R.id.et_resion)).getText().toString());
        showDialogLoading();
        RetrofitClient.create(ContractApi2.class)
                .cancelOtcBuyOrder(getIntent().getStringExtra("orderId"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<String>(this) {
                    @Override
                    public void doNext(@NonNull String s) {
                        onCancelled();
                    }

                    // The no-argument doNext also counts as success, so an empty response body
                    // still completes the cancel.
                    @Override
                    public void doNext() {
                        onCancelled();
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideDialogLoading();
                    }
                });
    }

    /**
     * The order of steps matters: the dialog is hidden and the event is posted while this activity
     * is still alive, and only then does it close. Detail screens subscribed to String events
     * react to "ORDER_CANCEl" by reloading.
     */
    private void onCancelled() {
        hideDialogLoading();
        EventBus.getDefault().post("ORDER_CANCEl");
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
