/*
 * Runs the shared add-or-edit flow for a payment method. initViewsAndEvents reads the launch
 * extras (type, optional card data, status) into fields and fills the common form. The next button
 * starts a security check through LoginManager's service, and a successful result reaches the
 * subclass's onVerified, which saves through PayMethodPresenter. The presenter reports back
 * through SuccessView.success, which closes the screen. The static start methods pick the concrete
 * screen from the type and put the extras that initViewsAndEvents later reads.
 */
package io.lorravan.contract.ui.activity.cw_otc.edit;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.otc.BrandCardsEneity;
import io.lorravan.contract.presenter.PayMethodPresenter;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.cw_otc.OtcPayConstants;
import io.lorravan.contract.ui.view.SuccessView;
import io.lorravan.login.LoginManager;
import io.bilian.contract.bitafx.R;

/**
 * Subclasses implement onVerified and getPayType, and they read cardData, cardId and status after
 * this class's initViewsAndEvents has filled them.
 */
public abstract class AbsAddPayActivity extends MvpBaseActivity<PayMethodPresenter> implements SuccessView {


    @BindView(R.id.payMethodName)
    TextView payMethodName;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.realName_tv)
    TextView realNameTv;
    /**
     * The same iv_right view is both this field and the deleteCard click target; it is shown only
     * when existing card data is being edited.
     */
    @BindView(com.example.kyx.R.id.iv_right)
    ImageView deleteBtn;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.btn_next)
    TextView btnNext;
    protected static final String ALI_EXTRA_KEY = "ali";
    /**
     * Payment type from the intent, 1 when the extra is missing; it sets the shown name only when
     * there is no card data.
     */
    int type = 1;
    BrandCardsEneity.DataBeanX.DataBean cardData;
    /**
     * Stays empty for a new method; when editing it becomes the card's id, and the save calls
     * receive it.
     */
    String cardId = "";
    /**
     * Held as a string: first the intent's status extra (default 2), then replaced by the card's
     * own status when card data is present.
     */
    String status;


    @Override
    @OnClick(com.example.kyx.R.id.back_iv)
    public void finish() {
        super.finish();
    }

    @OnClick(com.example.kyx.R.id.iv_right)
    void deleteCard() {
        // The button is GONE when cardData is null, so this runs only while editing; the id goes
        // to the presenter as a string.
        mPresenter.confirmDeletePayMethod(cardData.getId() + "", cardData.getStatus());
    }


    @Override
    protected void initViewsAndEvents() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 1);
            // The optional "data" extra; null means a new method is being added.
            cardData = (BrandCardsEneity.DataBeanX.DataBean) getIntent().getSerializableExtra("data");
            status = getIntent().getIntExtra("status", 2) + "";

        }
        if (cardData != null) {
            etAccount.setText(cardData.getAccount() + "");
            status = cardData.getStatus() + "";
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setImageResource(io.lorravan.contract.R.drawable.ic_otc_delete_red);
            cardId = cardData.getId() + "";
        } else {
            deleteBtn.setVisibility(View.GONE);
        }

        titleTv.setText(io.lorravan.contract.R.string.add_pay_method);
        // The card's own type wins over the intent's: intent type 1 with a card of type 3 shows
        // the name stored for 3.
        int payCardType = cardData == null ? this.type : cardData.getType();
        payMethodName.setText(OtcPayConstants.payTypeNames.get(payCardType));
        realNameTv.setText(UserSession.getInstance().getUser().getRealNameSrc());

        // Typed or pasted input longer than 30 characters is cut to 30.
        etAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

    }

    public static final int REQUEST_CODE = 100;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity starts.
     */
    private ActivityResultLauncher<Intent> verifyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Cancelled results and results without data do nothing, so no save starts without
            // passing verification.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                Intent data = result.getData();
                String verifyType = data.getStringExtra("verifyType");
                String code = data.getStringExtra("code");
                onVerified(code, verifyType);
            }
        }
    });

    @OnClick(R.id.btn_next)
    void next() {
        // Passes verifyLauncher so the outcome comes back through the callback above.
        LoginManager.INSTANCE.getService().verifySecurity(this, verifyLauncher, 0, 10, null);
    }


    @Override
    protected PayMethodPresenter createPresenter() {
        return new PayMethodPresenter(this, this);
    }


    @Override
    public void success() {
        finish();
    }

    /**
     * Called only for a RESULT_OK result with data; code or verifyType is still null when that
     * extra is absent.
     */
    abstract void onVerified(String code, String verifyType);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh2() {

    }

    public static void startZhifubPayWithType(Context context, boolean isAli, int type) {
        Intent intent = new Intent(context, OtcAddZhifubActivity.class);
        intent.putExtra(ALI_EXTRA_KEY, isAli);
        context.startActivity(intent);
    }

    /**
     * Sets only the flag, so the opened screen falls back to type 1 and status 2 in
     * initViewsAndEvents.
     */
    public static void startZhifubPay(Context context, boolean isAli) {
        Intent intent = new Intent(context, OtcAddZhifubActivity.class);
        intent.putExtra(ALI_EXTRA_KEY, isAli);
        context.startActivity(intent);
    }

    public static void startPayEdit(Context context, BrandCardsEneity.DataBeanX.DataBean cardData) {
        // Editing entry: type and status come from the card, so cardData must not be null.
        startPayEdit(context, cardData.getType(), cardData.getStatus(), cardData);
    }


    public static void startPayEdit(Context context, int type, int status) {
        startPayEdit(context, type, status, null);
    }

    // type 1 opens the bank card screen, 2 and 3 the QR code screen (3 with the "ali" flag set)
    public static void startPayEdit(Context context, int type, int status, BrandCardsEneity.DataBeanX.DataBean data) {
        Intent intent = new Intent();
        Class<?> targetClass;
        if (1 == type) {
            targetClass = (OtcAddBankActivity.class);
        } else if (2 == type) {
            targetClass = (OtcAddZhifubActivity.class);
            intent.putExtra(ALI_EXTRA_KEY, false);
        } else if (3 == type) {
            targetClass = (OtcAddZhifubActivity.class);
            intent.putExtra(ALI_EXTRA_KEY, true);
        } else {
            // Any other type opens nothing.
            return;
        }

        if (data != null) {
            intent.putExtra("data", data);
        }
        // Status and type are always put, so the screen's defaults apply only when it is opened
        // another way.
        intent.putExtra("status", status);
        intent.putExtra("type", type);
        intent.setClass(context, targetClass);
        context.startActivity(intent);
    }


    protected abstract String getPayType();
}
