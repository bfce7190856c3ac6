/*
 * Shows a finished OTC order's amounts, order number, creation time, direction and payment icon,
 * and routes taps to copy, appeal, chat or close. The base activity supplies the order id and
 * detail. onOrderDetailBeanGain hands the detail to showDetail, and onUnreadMeassageGain drives
 * the chat badge. The screen also listens on EventBus for the "TO_OTC_HOME" string that
 * OtcOrderResultActivity posts, and closes itself when it arrives, so a whole OTC flow can be
 * dismissed together.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtcOrderFinishActivity extends OtcBaseActivity {

    /**
     * Passes the order id under the "orderId" extra key; callers supply only the id, not the
     * detail.
     */
    public static void launch(Context context, String orderId) {
        Intent intent = new Intent(context, OtcOrderFinishActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_allMoney)
    TextView tv_allMoney;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.iv_pay_method)
    ImageView iv_pay_method;
    @BindView(R.id.tv_yes)
    TextView tv_yes;
    @BindView(R.id.tv_order_type)
    TextView tv_order_type;
    @BindView(R.id.tv_tochat_tip)
    TextView tv_tochat_tip;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_order_finish;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onOrderDetailBeanGain() {
        showDetail(getOrderDetailBean());
    }

    /**
     * Fills every field from one detail object inside a single try block. If any step throws, for
     * example getPaymentMap() returning null before getType(), the later lines are skipped while
     * texts already set stay on screen. Total and price carry the pay coin name: the value is
     * formatted to 2 places, then " ", then the coin. The quantity always gets the fixed " USDT"
     * suffix.
     */
    protected void showDetail(OTCOrderDetailBean orderDetail) {
        try {
            tv_allMoney.setText(NumberUtils.format(orderDetail.getTotalPrice(), 2) + " " + orderDetail.getPayCoinName());
            tv_price.setText(NumberUtils.format(orderDetail.getAdverPrice(), 2) + " " + orderDetail.getPayCoinName());
            tv_num.setText(NumberUtils.format(orderDetail.getNumber(), 2) + " " + "USDT");
            tv_order_no.setText(orderDetail.getId());
            tv_create_time.setText(DateUtils.format(orderDetail.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
            // Any order type other than exactly "buy", including null, is shown as a sell; both
            // colours are opaque ARGB values.
            if ("buy".equals(orderDetail.getOrderType())) {
                tv_order_type.setText(R.string.otc_order_buy);
                tv_order_type.setTextColor(0xff0BBA99);
            }
            else{
                tv_order_type.setText(R.string.otc_order_sell);
                tv_order_type.setTextColor(0xffEE3E57);
            }
            iv_pay_method.setImageResource(PayTypeHelper.INSTANCE.getIconRes(orderDetail.getPaymentMap().getType()));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_yes, R.id.view_tochat, R.id.back_iv,R.id.view_order_no})
    public void onClick_(View view) {
        switch (view.getId()) {
            case R.id.view_order_no:
                ClipboardUtils.copy(getOrderId());
                ToastUtil.showShortToast(this, getString(R.string.cope_suc));
                break;
            case com.example.kyx.R.id.back_iv:
                this.finish();
                break;
            case R.id.tv_yes: {
                OtcAppealActivity.start(this, getOrderId());
            }
            break;
            case R.id.view_tochat:
                // Hides the unread badge as soon as the chat is opened, before any new count
                // arrives.
                tv_tochat_tip.setVisibility(View.GONE);
                jumpToImActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected boolean needRequestUnreadMsg() {
        return true;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Runs on the main thread so finish() can be called directly; any other posted String, such as
     * "toAssetsOtc", is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toFinish(String eventNo) {
        if (eventNo.equals("TO_OTC_HOME")) {
            finish();
        }
    }

    @Override
    protected void onUnreadMeassageGain(int unreadMsg) {
        if (unreadMsg > 0) {
            tv_tochat_tip.setVisibility(View.VISIBLE);
            tv_tochat_tip.setText(unreadMsg + "");
        } else {
            tv_tochat_tip.setVisibility(View.GONE);
        }
    }

    /**
     * This screen works without a presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
