/*
 * Shows the buyer's payment page for one OTC order. When onOrderDetailBeanGain fires,
 * showOrderDetail prints the amount, chooses the bank card panel or the QR code panel by payment
 * type and, for order state 1, starts a countdown that keeps the bean's lastTime current. Tapping
 * tv_yes sends getOtcPayOrder; on success it opens the pending-order page and posts "TO_OTC_HOME",
 * which this activity's own toFinish also receives, so it closes. Copy taps put payee fields on
 * the clipboard, and onDestroy cancels the countdown.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.AppContextHolder;
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.utlis.ClipboardUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.util.FontHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtcToPayActivity extends OtcBaseActivity {

    /**
     * 剩余时间标签
     */
    @BindView(R.id.tv_lasttime)
    TextView tv_lasttime;

    /**
     * 金额
     */
    @BindView(R.id.tv_money)
    TextView tv_money;

    /**
     * 银行卡支付
     */
    @BindView(R.id.view_yhk)
    View view_yhk;

    /**
     * 二维码支付
     */
    @BindView(R.id.view_wx)
    View view_wx;

    /**
     * 持有人 姓名
     */
    @BindView(R.id.tv_yhk_name)
    TextView tv_yhk_name;

    /**
     * 银行
     */
    @BindView(R.id.tv_yhk_yh)
    TextView tv_yhk_yh;

    /**
     * 银行卡账号
     */
    @BindView(R.id.tv_yh_account)
    TextView tv_yh_account;

    /**
     * 支付方式图标
     */
    @BindView(R.id.iv_wx_logo)
    ImageView iv_wx_logo;

    /**
     * 支付方式名称
     */
    @BindView(R.id.tv_wx_type)
    TextView tv_wx_type;

    /**
     * 持有人名字
     */
    @BindView(R.id.tv_wx_name)
    TextView tv_wx_name;

    /**
     * 收款账号标签
     */
    @BindView(R.id.tv_wx_account_label)
    TextView tv_wx_account_label;

    /**
     * 收款账号
     */
    @BindView(R.id.tv_wx_account)
    TextView tv_wx_account;

    /**
     * 收款二维码
     */
    @BindView(R.id.iv_qr)
    ImageView iv_qr;

    /**
     * 付款提示
     */
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    /**
     * 消息
     */
    @BindView(R.id.tv_msg)
    TextView tv_msg;

    /**
     * 规则标题
     */
    @BindView(R.id.tv_rule_title)
    TextView tv_rule_title;

    /**
     * 聊天未读消息
     */
    @BindView(R.id.tv_tochat_tip)
    TextView tv_tochat_tip;

    /**
     * Drives the remaining-time label; started only in showOrderDetail for state 1 and cancelled
     * in onDestroy so ticks stop after the page is gone.
     */
    private CountdownTimer payPresenter = new CountdownTimer();

    /**
     * 拿到订单详情后调这
     */
    @Override
    protected void onOrderDetailBeanGain() {
        showOrderDetail(getOrderDetailBean());
    }

    @Override
    protected void afterInitPresenter() {
        super.afterInitPresenter();
    }

    /**
     * 提交已付款
     */
    private void getUnreadMessage() {
        // The loading dialog is hidden in every callback below, success or error.
        showDialogLoading();
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the views and navigation below are touched.
        RetrofitClient.create(ContractApi2.class)
                .getOtcPayOrder(getOrderId())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<String>(this) {
                    // The posted string also reaches this activity's toFinish, so this page
                    // finishes right after the pending page is launched.
                    @Override
                    public void doNext(@NonNull String s) {
                        hideDialogLoading();

                        //前往待处理订单页面
                        OtcBuyPendingctivity.launch(OtcToPayActivity.this, getOrderId());

                        //关闭后面其他页面
                        EventBus.getDefault().post("TO_OTC_HOME");

                    }

                    // On failure only the dialog is hidden and the stack trace printed; the page
                    // stays open and tv_yes can be tapped again.
                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideDialogLoading();
                    }

                    // The no-argument doNext repeats the same navigation as the String variant, so
                    // both paths leave this page.
                    @Override
                    public void doNext() {
                        hideDialogLoading();

                        //前往待处理订单页面
                        OtcBuyPendingctivity.launch(OtcToPayActivity.this, getOrderId());

                        //关闭后面其他页面
                        EventBus.getDefault().post("TO_OTC_HOME");
                    }

                });
    }

    /**
     * 跳转
     */
    public static void start(Context context, String orderId) {
        // Builds an explicit intent carrying the order id under the "orderId" extra.
        Intent intent = new Intent(context, OtcToPayActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * Fills the QR code panel from the payment map and hides the bank card panel; does nothing
     * when the map is null.
     */
    private void requestOppositeIMAccountID() {
        if (getOrderDetailBean().getPaymentMap() != null) {
            //使用微信或支付扫二维码
            view_yhk.setVisibility(View.GONE);
            view_wx.setVisibility(View.VISIBLE);
            int type = getOrderDetailBean().getPaymentMap().getType();
            // The logo comes from PayTypeHelper by the same type code used for the name lookup
            // below.
            iv_wx_logo.setImageResource(PayTypeHelper.INSTANCE.getIconRes(type));

            //支付类型
            String payName = OtcPayConstants.payTypeNames.get(type);
            tv_wx_type.setText(payName);
            //持有人姓名
            tv_wx_name.setText(getOrderDetailBean().getPaymentMap().getRealName());
            //收款账号文案
            tv_wx_account_label.setText(getResources().getString(R.string.otc_pay_account, payName));

            //账号
            tv_wx_account.setText(getOrderDetailBean().getPaymentMap().getAccount());

            //二维码图片
            Glide.with(mContext).load(getOrderDetailBean().getPaymentMap().getQrcode()).into(iv_qr);
        }
    }

    /**
     * Fills the bank card panel with holder, bank name and account and hides the QR panel; a null
     * payment map leaves both panels untouched.
     */
    private void requestSelfAndOppositeIMInfo() {
        if (getOrderDetailBean().getPaymentMap() != null) {
            //显示银行卡支付
            view_yhk.setVisibility(View.VISIBLE);
            view_wx.setVisibility(View.GONE);

            //持有人姓名
            tv_yhk_name.setText(getOrderDetailBean().getPaymentMap().getRealName());
            //开户行名
            tv_yhk_yh.setText(getOrderDetailBean().getPaymentMap().getBankName());
            //银行卡账号
            tv_yh_account.setText(getOrderDetailBean().getPaymentMap().getAccount());
        }
    }

    private void showOrderDetail(OTCOrderDetailBean orderDetail) {
        // Everything runs in one try: any exception, such as from a null payment map, is printed
        // and the later steps, including the countdown, are skipped.
        try {
            //显示金额
            tv_money.setText(NumberUtils.format(orderDetail.getTotalPrice(), 2) + " " + orderDetail.getPayCoinName());

            //显示不同的收款方式
            showPaymentByType(orderDetail.getPaymentMap().getType());

            // Only state 1 starts the countdown; seconds come from lastTime in milliseconds by
            // integer division, so 90500 ms starts a 90-second countdown, and other states leave
            // tv_lasttime unchanged.
            if (orderDetail.getOrderState() == 1) {
                //开始倒计时
                payPresenter.start((int) (getOrderDetailBean().getLastTime() / 1000), new CountdownTimer.TickListener() {
                    // Each tick writes millisUntilFinished back into the bean, so lastTime tracks
                    // the time left, and shows the timer's time string inside the
                    // otc_order_to_pay_lasttime format, parsed as HTML.
                    @Override
                    public void onTick(String time, long millisUntilFinished) {
                        //更新剩余时间
                        getOrderDetailBean().setLastTime(millisUntilFinished);

                        String format = getResources().getString(R.string.otc_order_to_pay_lasttime);
                        tv_lasttime.setText(Html.fromHtml(String.format(format, time)));
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAddable true selects the bank card panel, false the QR panel; the type comes from the
     * payment map.
     */
    private void showPaymentByType(int type) {
        if (PayTypeHelper.INSTANCE.isAddable(type)) {
            //银行卡支付
            requestSelfAndOppositeIMInfo();
        } else {
            //微信支付宝显示二维码
            requestOppositeIMAccountID();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; data arrives through the overridden order-detail and
        // unread-count callbacks.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_to_pay;
    }

    private void initView() {
        // The template's {product} and {button_text} placeholders are replaced by plain string
        // replace before the result is parsed as HTML.
        String msg = getResources().getString(R.string.otc_order_pay_msg);
        //app name
        msg = msg.replace("{product}", AppContextHolder.getInstance().getProductName());
        //button_text
        msg = msg.replace("{button_text}", getResources().getString(R.string.otc_payed));
        tv_msg.setText(Html.fromHtml(msg));
        // The tip uses app_name as its format argument, unlike tv_msg, which takes the product
        // name from AppContextHolder.
        tv_tip.setText(getResources().getString(R.string.otc_order_pay_tip1, getResources().getString(R.string.app_name)));

        FontHelper.INSTANCE.setBoldFont(this, tv_money);
        FontHelper.INSTANCE.setMediumFont(this, tv_yhk_name);
        FontHelper.INSTANCE.setMediumFont(this, tv_yhk_yh);
        FontHelper.INSTANCE.setMediumFont(this, tv_yh_account);
        FontHelper.INSTANCE.setMediumFont(this, tv_wx_name);
        FontHelper.INSTANCE.setMediumFont(this, tv_wx_account);
        FontHelper.INSTANCE.setMediumFont(this, tv_rule_title);
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    /**
     * Every listed id is wired to this method by the binding class, which forwards each click
     * here.
     */
    @OnClick({com.example.kyx.R.id.back_iv, R.id.iv_qr, R.id.tv_yes, R.id.view_tochat, R.id.view_yhk_name, R.id.view_yhk_yh, R.id.view_yhk_account, R.id.view_wx_name, R.id.view_wx_account})
    public void onClick_(View view) {
        switch (view.getId()) {
            case com.example.kyx.R.id.back_iv:
                finish();
                break;

            case R.id.iv_qr:
                //显示二维码
                QrCodePopup qrCodePopup = new QrCodePopup(this);
                qrCodePopup.showQrCode(getOrderDetailBean().getPaymentMap().getQrcode(), getOrderDetailBean().getPaymentMap().getType());
                qrCodePopup.showAtWindowBottom();
                break;

            case R.id.tv_yes:
                //已付款
                getUnreadMessage();
                break;

            // Name rows of both panels share one case, since both panels show the same realName
            // field.
            case R.id.view_yhk_name:
            case R.id.view_wx_name:
                //复制持有人姓名
                if (getOrderDetailBean() != null) {
                    ClipboardUtils.copy(getOrderDetailBean().getPaymentMap().getRealName());
                    ToastUtil.showShortToast(this, getString(R.string.cope_suc));
                }
                break;

            case R.id.view_yhk_yh:
                //复制银行
                if (getOrderDetailBean() != null) {
                    ClipboardUtils.copy(getOrderDetailBean().getPaymentMap().getBankName());
                    ToastUtil.showShortToast(this, getString(R.string.cope_suc));
                }
                break;

            // Account rows of both panels copy the same account field.
            case R.id.view_yhk_account:
            case R.id.view_wx_account:
                //复制账号
                if (getOrderDetailBean() != null) {
                    ClipboardUtils.copy(getOrderDetailBean().getPaymentMap().getAccount());
                    ToastUtil.showShortToast(this, getString(R.string.cope_suc));
                }
                break;


            case R.id.view_tochat:
                //前往聊天
                tv_tochat_tip.setVisibility(View.GONE);
                jumpToImActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops ticks that would update tv_lasttime and the bean after
        // destruction.
        super.onDestroy();
        //停止支付倒计时
        payPresenter.cancel();
    }

    @Override
    public boolean isRegisterEventBus() {
        // Returning true opts this activity into EventBus registration, which toFinish needs to
        // receive posted strings.
        return true;
    }

    /**
     * 收到 TO_OTC_HOME 事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toFinish(String data) {
        // Every String event arrives here; only the exact "TO_OTC_HOME" text finishes the page,
        // including the one this page posts itself after payment.
        if (data.equals("TO_OTC_HOME")) {
            finish();
        }
    }

    @Override
    protected void onUnreadMeassageGain(int count) {
        // A count of 3 shows the badge with "3"; zero or any negative count hides it.
        if (count > 0) {
            tv_tochat_tip.setVisibility(View.VISIBLE);
            tv_tochat_tip.setText(count + "");
        } else {
            tv_tochat_tip.setVisibility(View.GONE);
        }
    }
}
