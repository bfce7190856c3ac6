/*
 * Renders a buy-side OTC order from the detail that OtcBaseActivity loads, and routes by order
 * state. State 1 shows the pay countdown with pay and cancel actions, state 2 hands over to the
 * pending screen, and any other state shows the cancelled view. Cancelling happens in
 * OtcCancelActivity, whose "ORDER_CANCEl" event makes this screen reload quietly and redraw;
 * "TO_OTC_HOME" closes it. The unread badge is refreshed on each resume.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.ClipboardUtils;
import io.lorravan.contract.common.utlis.NumberUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail of a buy order that is waiting for payment or was cancelled: amounts, pay method and, while
 * unpaid, the time left with "pay" and "cancel" buttons.
 */
public class OtcBuyOrderDetailActivity extends OtcBaseActivity {

    View back_iv;
    TextView tv_status;
    ImageView iv_time;
    TextView tv_lasttime;
    TextView tv_allMoney;
    TextView tv_price;
    TextView tv_num;
    TextView tv_order_no;
    ImageView iv_pay_method;
    TextView tv_nick;
    TextView tv_no;
    TextView tv_yes;
    View view_tochat;
    TextView tv_tochat_tip;

    /**
     * A single timer is shared by all redraws of this screen. It is cancelled before each restart
     * and on destroy, so its ticks never reach a finished screen.
     */
    private CountdownTimer countdown = new CountdownTimer();

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OtcBuyOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_buy_order_detail;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected void onOrderDetailBeanGain() {
        OTCOrderDetailBean detail = getOrderDetailBean();
        // The total and the price use two decimals in the pay coin; the quantity is always shown
        // in OtcPayConstants.COIN_NAME.
        tv_allMoney.setText(NumberUtils.format(detail.getTotalPrice(), 2) + " " + detail.getPayCoinName());
        tv_price.setText(NumberUtils.format(detail.getAdverPrice(), 2) + " " + detail.getPayCoinName());
        tv_num.setText(NumberUtils.format(detail.getNumber(), 2) + " " + OtcPayConstants.COIN_NAME);
        tv_order_no.setText(detail.getId());
        tv_nick.setText(detail.getAppName());
        // Without a payment map, the icon keeps the image it already had.
        if (detail.getPaymentMap() != null) {
            iv_pay_method.setImageResource(PayTypeHelper.INSTANCE.getIconRes(detail.getPaymentMap().getType()));
        }
        // Stops any running countdown first, so a reload never leaves two timers writing to
        // tv_lasttime.
        countdown.cancel();
        switch (detail.getOrderState()) {
            case 1:
                tv_status.setText(R.string.otc_order_result_pay);
                setPayViewsVisible(true);
                // getLastTime is in milliseconds, but the timer takes whole seconds. For example,
                // 905400 ms starts a 905-second countdown; the fraction is dropped.
                countdown.start((int) (detail.getLastTime() / 1000), new CountdownTimer.TickListener() {
                    @Override
                    public void onTick(String time, long millisUntilFinished) {
                        // Writing the remaining time back keeps the held detail current between
                        // reloads.
                        detail.setLastTime(millisUntilFinished);
                        tv_lasttime.setText(Html.fromHtml(String.format(getString(R.string.otc_order_to_pay_lasttime), time)));
                    }
                });
                break;
            case 2:
                // paid: the pending screen takes over
                OtcBuyPendingctivity.launch(this, getOrderId());
                finish();
                break;
            // Every state other than 1 and 2 counts as cancelled, which hides the pay views and
            // the countdown line.
            default:
                tv_status.setText(R.string.otc_order_result_cancel);
                setPayViewsVisible(false);
                break;
        }
    }

    private void setPayViewsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        iv_time.setVisibility(visibility);
        tv_lasttime.setVisibility(visibility);
        tv_yes.setVisibility(visibility);
        tv_no.setVisibility(visibility);
    }

    /**
     * Dispatches clicks by view id. The pay and cancel actions open their own screens and leave
     * this one open, so a later cancel event can reload it.
     */
    public void onClick_(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.tv_yes) {
            OtcToPayActivity.start(this, getOrderId());
        } else if (id == R.id.tv_no) {
            // Type 0 is the cancel type this screen passes; OtcCancelActivity sends it as the
            // "type" field.
            OtcCancelActivity.start(this, getOrderId(), 0);
        } else if (id == R.id.view_tochat) {
            // The badge is hidden right away; the count is re-read in onResume after the chat
            // closes.
            tv_tochat_tip.setVisibility(View.GONE);
            jumpToImActivity();
        } else if (id == R.id.view_order_no) {
            ClipboardUtils.copy(getOrderId());
            ToastUtil.showShortToast(this, getString(R.string.cope_suc));
        }
    }

    @Override
    protected boolean needRequestUnreadMsg() {
        return true;
    }

    @Override
    protected void onUnreadMeassageGain(int count) {
        if (count > 0) {
            tv_tochat_tip.setVisibility(View.VISIBLE);
            tv_tochat_tip.setText(count + "");
        } else {
            tv_tochat_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(String event) {
        // Events are plain strings, and any other string posted on the bus is ignored here. A
        // cancel reloads the detail without the dialog, and the new state then redraws the screen.
        if (event.equals("ORDER_CANCEl")) {
            requestOrderDetailBean(false);
        } else if (event.equals("TO_OTC_HOME")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdown.cancel();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
