/*
 * Shows a sell-side OTC order from the detail that OtcBaseActivity loads, and lets the seller
 * release it. The confirm button starts a security verification through the login service. Its
 * result comes back through verifyLauncher, whose "code" extra goes to the confirm request. On
 * success the result screen opens and a "TO_OTC_HOME" event is posted, which this screen and other
 * order screens use to close. State 4 sends the user straight to the result screen.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.ClipboardUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.login.LoginManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail of a sell order: amounts and receiving method; once the buyer has paid (state 2) the
 * seller confirms the receipt, after a security check, which releases the coins.
 */
public class OtcSellOrderDetailActivity extends OtcBaseActivity {

    private TextView tv_status;
    private TextView tv_yes;
    private TextView tv_tochat_tip;

    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires. A cancelled verification, or one that returns no data,
     * does nothing.
     */
    private final ActivityResultLauncher<Intent> verifyLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    confirmReceived(result.getData().getStringExtra("code"));
                }
            });

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OtcSellOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_sell_order_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_status = findViewById(R.id.tv_status);
        tv_yes = findViewById(R.id.tv_yes);
        tv_tochat_tip = findViewById(R.id.tv_tochat_tip);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // The click itself never starts the confirm request; confirming waits for the verification
        // result.
        tv_yes.setOnClickListener(v -> LoginManager.INSTANCE.getService().verifySecurity(this, verifyLauncher, 0, 10, null));
        findViewById(R.id.view_tochat).setOnClickListener(v -> {
            // The badge is hidden at once; onResume re-reads the count after the chat closes.
            tv_tochat_tip.setVisibility(View.GONE);
            jumpToImActivity();
        });
        findViewById(R.id.view_order_no).setOnClickListener(v -> {
            ClipboardUtils.copy(getOrderId());
            ToastUtil.showShortToast(this, getString(R.string.cope_suc));
        });
    }

    @Override
    protected void onOrderDetailBeanGain() {
        OTCOrderDetailBean detail = getOrderDetailBean();
        ((TextView) findViewById(R.id.tv_allMoney)).setText(NumberUtils.format(detail.getTotalPrice(), 2) + " " + detail.getPayCoinName());
        ((TextView) findViewById(R.id.tv_price)).setText(NumberUtils.format(detail.getAdverPrice(), 2) + " " + detail.getPayCoinName());
        ((TextView) findViewById(R.id.tv_num)).setText(NumberUtils.format(detail.getNumber(), 2) + " " + OtcPayConstants.COIN_NAME);
        ((TextView) findViewById(R.id.tv_order_no)).setText(detail.getId());
        ((TextView) findViewById(R.id.tv_nick)).setText(detail.getAppName());
        if (detail.getPaymentMap() != null) {
            ((ImageView) findViewById(R.id.iv_pay_method)).setImageResource(PayTypeHelper.INSTANCE.getIconRes(detail.getPaymentMap().getType()));
        }
        // State 1 waits for the buyer's payment, so confirm stays hidden. State 2 allows
        // confirming. State 4 is finished and hands over to the result screen. Any other state
        // counts as cancelled.
        switch (detail.getOrderState()) {
            case 1:
                tv_status.setText(R.string.otc_order_result_pay);
                tv_yes.setVisibility(View.GONE);
                break;
            case 2:
                // A confirmTime of 0 or less picks the to-receive text and a positive one the
                // received text; the button shows either way.
                tv_status.setText(detail.getConfirmTime() <= 0 ? R.string.otc_order_result_receive : R.string.otc_order_result_received);
                tv_yes.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Finishing right after the launch keeps this detail screen out of the back stack.
                OtcOrderResultActivity.launch(this, getOrderId());
                finish();
                break;
            default:
                tv_status.setText(R.string.otc_order_result_cancel);
                tv_yes.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs only after a successful verification; code is the verification result and is null if
     * the extra was absent.
     */
    private void confirmReceived(String code) {
        showDialogLoading();
        RetrofitClient.create(ContractApi2.class)
                .confirmOtcSell(getOrderId(), code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<String>(this) {
                    @Override
                    public void doNext(@NonNull String s) {
                        onConfirmed();
                    }

                    // An empty response body also counts as confirmed.
                    @Override
                    public void doNext() {
                        onConfirmed();
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        // On failure only the dialog is removed; the button stays, so the seller
                        // can verify and confirm again.
                        e.printStackTrace();
                        hideDialogLoading();
                    }
                });
    }

    private void onConfirmed() {
        hideDialogLoading();
        // This method does not finish the screen directly. The posted "TO_OTC_HOME" reaches this
        // screen's own toFinish subscriber on the main thread, which closes it along with any
        // other screens listening for that event.
        OtcOrderResultActivity.launch(this, getOrderId());
        EventBus.getDefault().post("TO_OTC_HOME");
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
    public void toFinish(String event) {
        // Other string events on the bus are ignored.
        if (event.equals("TO_OTC_HOME")) {
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
