/*
 * Shows a buy-side OTC order while it waits. When the base class reports the order detail through
 * onOrderDetailBeanGain, bindOrderDetail fills in the amount, price, quantity, order number,
 * confirm time and payment rows, then picks the next step from the order state. In states 1 and 2
 * a Timer starts that calls requestOrderDetailBean every ten seconds, but only while the state is
 * 2. State 4 hands off to the result screen and closes this one. Clicks go through onClick_,
 * String events from EventBus can also close the screen, and onDestroy cancels the timer.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.ClipboardUtils;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.util.dialog.DialogHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtcBuyPendingctivity extends OtcBaseActivity {


    @BindView(R.id.tv_allMoney)
    TextView tv_allMoney;
    @BindView(R.id.tv_tochat_tip)
    TextView tv_tochat_tip;
    @BindView(io.bilian.contract.bitafx.R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_order_pay_time)
    TextView tv_order_pay_time;
    @BindView(R.id.tv_key)
    TextView tv_key;
    @BindView(R.id.tv_value)
    TextView tv_value;

    @BindView(R.id.tv_key2)
    TextView tv_key2;
    @BindView(R.id.tv_value2)
    TextView tv_value2;
    @BindView(R.id.tv_key3)
    TextView tv_key3;
    @BindView(R.id.tv_value3)
    TextView tv_value3;
    /**
     * Created lazily by requestSelfAndOppositeIMInfo and cancelled in onDestroy. It stays null
     * until a bound order has shown state 1 or 2.
     */
    private Timer pollTimer;

    @Override
    protected boolean needRequestUnreadMsg() {
        return true;
    }

    /**
     * 显示付款方式账号
     * */
    private void getUnreadMessage(){
        // Serves payment types that PayTypeHelper does not report as addable. Only the second row
        // is filled: its label carries the type's display name from OtcPayConstants.payTypeNames,
        // and its value carries the account. Nothing happens when the payment map is null.
        if (getOrderDetailBean().getPaymentMap()!=null){
            tv_key2.setText(getString(R.string.otc_pay_account, OtcPayConstants.payTypeNames.get(getOrderDetailBean().getPaymentMap().getType())));
            tv_value2.setText(getOrderDetailBean().getPaymentMap().getAccount());
        }
    }

    /***
     * 显示银行卡付款信息
     */
    private void requestOppositeIMAccountID() {

        // Three-row layout: holder name, bank name, then the account. The third label is built
        // from the type's display name in the same way as in getUnreadMessage.
        if (getOrderDetailBean().getPaymentMap() != null) {
            tv_key.setText(R.string.otc_order_to_pay_name);
            tv_value.setText(getOrderDetailBean().getPaymentMap().getRealName());

            tv_key2.setText(R.string.otc_to_pay_yh_name);
            tv_value2.setText(getOrderDetailBean().getPaymentMap().getBankName());
            tv_key3.setText(getString(R.string.otc_pay_account, OtcPayConstants.payTypeNames.get(getOrderDetailBean().getPaymentMap().getType())));
            tv_value3.setText(getOrderDetailBean().getPaymentMap().getAccount());
        }
    }

    /***
     * 定时刷新订单详情
     */
    private void requestSelfAndOppositeIMInfo() {
        // The null check keeps a single timer, because bindOrderDetail calls this method on every
        // detail delivery in state 1 or 2.
        if (pollTimer == null) {
            pollTimer = new Timer();
            // The first run comes after 5000 ms, then one every 10000 ms (5000 * 2). The task runs
            // on the Timer's own thread, so it checks isFinishing and posts the work to the UI
            // thread before reading the order.
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only state 2 triggers a request. In state 1 the timer ticks
                                // without doing anything. The bean is read again on each tick, so
                                // a changed state stops the requests.
                                if (getOrderDetailBean() != null && (getOrderDetailBean().getOrderState() == 2)) {
                                    requestOrderDetailBean(false);
                                }
                            }
                        });
                    }
                }
            }, 5000, 5000 * 2);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The order id travels as the "orderId" extra. No new-task flag is added, so the caller passes
     * a context that can start activities directly.
     */
    public static void launch(Context context, String orderId) {
        Intent intent = new Intent(context, OtcBuyPendingctivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /***
     * 打开申诉页面
     */
    private void openAppeal() {
        OtcAppealActivity.start(mContext, getOrderId());
    }

    @Override
    protected void onUnreadMeassageGain(int numbers) {
        // A positive count shows the badge with the number (for example, 3 displays "3"). Zero or
        // a negative count hides the badge with GONE, so it takes no space.
        if (numbers > 0) {
            tv_tochat_tip.setVisibility(View.VISIBLE);
            tv_tochat_tip.setText(numbers + "");
        } else {
            tv_tochat_tip.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_buy_pending;
    }

    @Override
    protected void initViewsAndEvents() {

    }


    @Override
    protected void onOrderDetailBeanGain() {
        bindOrderDetail(getOrderDetailBean());
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen creates no presenter of its own.
        return null;
    }


    private void bindOrderDetail(OTCOrderDetailBean detailBean) {
        // The whole bind runs in one try block. An exception in any step, such as a null value in
        // the bean, is printed and the rest is skipped, including the state switch.
        try {

            tv_allMoney.setText(detailBean.getTotalPrice() + " " + detailBean.getPayCoinName());
            tv_price.setText(detailBean.getAdverPrice() + " " + detailBean.getPayCoinName());
            // The quantity goes through NumberUtils.format with 2 as its second argument. "USDT"
            // is appended directly, with no space, unlike the two lines above.
            tv_num.setText(NumberUtils.format(detailBean.getNumber(), 2) + "USDT");
            tv_order_no.setText(detailBean.getId());
            tv_order_pay_time.setText(DateUtils.formatTime(detailBean.getConfirmTime(), "yyyy-MM-dd HH:mm:ss"));


            if (getOrderDetailBean().getPaymentMap() != null) {

                // Addable types take the three-row layout, and other types fill only the second
                // row.
                if (PayTypeHelper.INSTANCE.isAddable(detailBean.getPaymentMap().getType())) {
                    requestOppositeIMAccountID();

                } else {
                    getUnreadMessage();

                }

                // Runs after either branch, so the first row shows the real name in both cases.
                tv_key.setText(R.string.otc_order_to_pay_name);
                tv_value.setText(getOrderDetailBean().getPaymentMap().getRealName());


            }

            // States other than 1, 2 and 4 leave the screen as bound, with no polling and no
            // navigation.
            switch (detailBean.getOrderState()) {
                case 1:
                case 2:
                    requestSelfAndOppositeIMInfo();

                    break;

                case 4:

                    // Opens the result screen for the same order id, and finish keeps this screen
                    // off the back stack.
                    OtcOrderResultActivity.launch(mContext, getOrderId());
                    finish();

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({com.example.kyx.R.id.back_iv, R.id.view_tochat, R.id.tv_yes, R.id.tv_no, R.id.view_order_no})
    public void onClick_(View view) {
        switch (view.getId()) {
            case com.example.kyx.R.id.back_iv:
                finish();
                break;
            case R.id.view_tochat:
                // The badge is hidden before chat opens and stays hidden until
                // onUnreadMeassageGain next receives a positive count.
                tv_tochat_tip.setVisibility(View.GONE);
                jumpToImActivity();
                break;
            case R.id.tv_yes:
                openAppeal();
                break;
            case R.id.tv_no:
                final DialogHelper dialogHelper = new DialogHelper();
                // The listener receives clicks from the dialog. Its inner switch compares the
                // clicked view's id against tv_yes and tv_no.
                dialogHelper.showTwoChoiceDialog(this, getString(R.string.otc_order_canel_title), getString(R.string.otc_order_pending_canel_content), getString(R.string.otc_order_canel_left), getString(R.string.otc_order_canel_right), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_yes:
                                dialogHelper.dismissDialog();
                                // Confirming dismisses the dialog and opens the cancel screen with
                                // the order id and the value 1. This screen is not finished here.
                                OtcCancelActivity.start(OtcBuyPendingctivity.this, getOrderId(), 1);
                                break;
                            case R.id.tv_no:
                                dialogHelper.dismissDialog();
                                break;
                        }
                    }
                });

                break;
            case R.id.view_order_no:
                // Copies getOrderId() to the clipboard and confirms with a short toast.
                ClipboardUtils.copyText(getOrderId());
                ToastUtil.showShortToast(this, getString(R.string.cope_suc));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only if polling was started, hence the null check. cancel discards the
        // scheduled ticks but lets a task that is already running finish.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshOrder(String eventMesage){
        // EventBus delivers every String event to both subscribers, and each compares it against
        // its own literal. On a cancellation, the order detail screen opens for the same id and
        // this screen finishes.
        if (eventMesage.equals("ORDER_CANCEl")){//订单取消
            OtcBuyOrderDetailActivity.start(this,getOrderId());
            finish();
        }
    }
    //监听返回otc主页事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toFinish(String eventMesage){
        // Finishes only on the exact "TO_OTC_HOME" string. Other String events are left to
        // freshOrder.
        if (eventMesage.equals("TO_OTC_HOME")){
            finish();
        }
    }

}
