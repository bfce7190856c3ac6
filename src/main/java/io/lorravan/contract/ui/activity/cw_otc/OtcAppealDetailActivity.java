/*
 * Displays an OTC order's appeal. On setup it fetches the appeal detail for the order id on an IO
 * thread, then fills the reason and creation time on the main thread. Meanwhile, the inherited
 * order-detail load fills the total and the order number through onOrderDetailBeanGain. The two
 * requests run independently, so either half of the screen can fill first.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.bean.all.OtcAppealDetailBean;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.utlis.DateUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Shows the appeal filed on an order: reason and time, next to the order's amounts.
 */
public class OtcAppealDetailActivity extends OtcBaseActivity {

    /**
     * The order id travels in the "orderId" extra, the key that OtcBaseActivity.getOrderId reads.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OtcAppealDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_appeal_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.otc_order_result_appeal);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // This request has no error override and shows no loading dialog, so on failure the reason
        // and time views are simply never filled.
        RetrofitClient.create(ContractApi2.class)
                .getAppealDetail(getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<OtcAppealDetailBean>(this) {
                    @Override
                    public void doNext(@NonNull OtcAppealDetailBean appeal) {
                        ((TextView) findViewById(R.id.tv_msg)).setText(appeal.getAppealReason());
                        ((TextView) findViewById(R.id.tv_create_time)).setText(DateUtils.formatDateTime(appeal.getCreatedDate()));
                    }
                });
    }

    /**
     * The total is shown as the raw getTotalPrice value followed by the pay coin name, without the
     * two-decimal formatting that the order detail screens use.
     */
    @Override
    protected void onOrderDetailBeanGain() {
        ((TextView) findViewById(R.id.tv_allMoney)).setText(getOrderDetailBean().getTotalPrice() + " " + getOrderDetailBean().getPayCoinName());
        ((TextView) findViewById(R.id.tv_order_no)).setText(getOrderDetailBean().getId());
    }

    /**
     * needRequestUnreadMsg keeps its inherited false here, so this callback is never invoked for
     * this screen.
     */
    @Override
    protected void onUnreadMeassageGain(int count) {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
