/*
 * Shows the outcome of a just-placed OTC order and keeps it current while the order is waiting.
 * Each time the base activity delivers the order detail, handleOrderState picks a panel by order
 * state. Pending states start a repeating timer that reloads the detail, the finished state shows
 * the success panel, and two other states hand over to the buy or sell order detail screen.
 * Leaving by the back arrow, the back key or the home button posts "TO_OTC_HOME" on EventBus, so
 * listening OTC screens such as OtcOrderFinishActivity close too, and onDestroy stops the timer.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class OtcOrderResultActivity extends OtcBaseActivity {

    public static void launch(Context context, String orderId) {
        Intent intent = new Intent(context, OtcOrderResultActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @BindView(R.id.layout_success)
    View layout_success;
    @BindView(R.id.tv_usdt)
    TextView tv_usdt;
    @BindView(R.id.tv_buy_note)
    TextView tv_buy_note;
    @BindView(R.id.tv_to_home)
    View tv_to_home;
    @BindView(R.id.tv_to_assets)
    View tv_to_assets;

    @BindView(R.id.layout_pending)
    View layout_pending;
    @BindView(R.id.tv_pending)
    TextView tv_pending;
    @BindView(R.id.tv_to_order)
    View tv_to_order;
    @BindView(R.id.layout_fail)
    View layout_fail;
    @BindView(R.id.tv_to_order2)
    View tv_to_order2;

    /**
     * Created lazily by requestOppositeIMAccountID and cancelled in onDestroy; null means no
     * polling has started.
     */
    private Timer pollTimer;

    /**
     * Writes the order quantity with a " USDT" suffix into the success panel and hides the buy
     * note; it is used for buy orders in state 4.
     */
    private void getUnreadMessage() {
        tv_usdt.setText(NumberUtils.format(getOrderDetailBean().getNumber(), 2) + " " + "USDT");
        tv_buy_note.setVisibility(View.INVISIBLE);
    }

    /**
     * Schedules a task on the Timer's own thread that first fires after 5000 ms and then every
     * 10000 ms. Each run checks isFinishing, then moves to the UI thread and asks for a fresh
     * detail only while the state is still 2 or 3. If that reload comes back through
     * onOrderDetailBeanGain, handleOrderState calls this method again, and the null check keeps it
     * to a single timer.
     */
    private void requestOppositeIMAccountID() {
        // reload the order detail periodically while it is still pending
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getOrderDetailBean() != null) {
                                    if (getOrderDetailBean().getOrderState() == 2 || getOrderDetailBean().getOrderState() == 3)
                                        requestOrderDetailBean(false);
                                }
                            }
                        });

                    }
                }
            }, 5000, 10000);
        }
    }

    /**
     * Produces the same output as getUnreadMessage; it is used for sell orders in state 4.
     */
    private void requestSelfAndOppositeIMInfo() {
        tv_usdt.setText(NumberUtils.format(getOrderDetailBean().getNumber(), 2) + " " + "USDT");
        tv_buy_note.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_buy_order_result;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    /**
     * The whole switch sits in a try block, so an exception while switching panels is printed and
     * leaves the screen as it was. Unknown states change nothing. Example: a sell order in state 3
     * shows the pending panel with tip5, hides tv_to_order and starts polling. When a later reload
     * reports 4, the success panel appears, the pending panel is hidden and tv_usdt shows the
     * quantity with " USDT".
     */
    private void handleOrderState(OTCOrderDetailBean orderDetail) {
        try {
            switch (orderDetail.getOrderState()) {
                case -2:
                case 5:
                    // open the order's detail page instead of the result page
                    if ("buy".equals(getOrderDetailBean().getOrderType()))
                        OtcBuyOrderDetailActivity.start(this, getOrderId());
                    else OtcSellOrderDetailActivity.start(this, getOrderId());
                    // Finishes right after starting the detail screen so this result page does not
                    // stay behind it.
                    finish();
                    break;
                case 2:
                case 3:
                    if ("buy".equals(getOrderDetailBean().getOrderType())) {
                        layout_pending.setVisibility(View.VISIBLE);
                        tv_pending.setText(R.string.otc_order_result_tip2);
                        requestOppositeIMAccountID();
                    } else {
                        layout_pending.setVisibility(View.VISIBLE);
                        tv_pending.setText(R.string.otc_order_result_tip5);
                        tv_to_order.setVisibility(View.GONE);
                        requestOppositeIMAccountID();
                    }
                    break;
                case 4:
                    layout_success.setVisibility(View.VISIBLE);
                    layout_pending.setVisibility(View.GONE);
                    if ("buy".equals(getOrderDetailBean().getOrderType())) {
                        getUnreadMessage();
                    } else requestSelfAndOppositeIMInfo();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onOrderDetailBeanGain() {
        handleOrderState(getOrderDetailBean());
    }

    @OnClick({R.id.tv_to_order2, R.id.tv_to_order, R.id.tv_to_home, R.id.tv_to_assets, R.id.back_iv})
    public void onClick_(View view) {
        switch (view.getId()) {
            case com.example.kyx.R.id.back_iv:
                // Same exit as the back key: tells OTC screens to close, then closes this one.
                EventBus.getDefault().post("TO_OTC_HOME");
                finish();
                break;
            case R.id.tv_to_assets:
                // Posts "toAssetsOtc" before opening the main screen.
                EventBus.getDefault().post("toAssetsOtc");
                startActivity(new Intent(this, LorravanMainActivity.class));
                finish();
                break;
            case R.id.tv_to_home:
                EventBus.getDefault().post("TO_OTC_HOME");
                finish();
                break;
            case R.id.tv_to_order:
                // Only buy orders open the pending screen; for a sell order this tap does nothing,
                // and in the sell pending state the button is hidden anyway.
                if ("buy".equals(getOrderDetailBean().getOrderType()))
                    OtcBuyPendingctivity.launch(this, getOrderId());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops future runs; without it the timer thread would keep scheduling reloads
        // for a destroyed screen.
        if (pollTimer != null) pollTimer.cancel();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key with the same effect as the back arrow; other keys return false
        // without calling super, so this override does not pass them on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("TO_OTC_HOME");
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onUnreadMeassageGain(int unreadMsg) {
    }
}
