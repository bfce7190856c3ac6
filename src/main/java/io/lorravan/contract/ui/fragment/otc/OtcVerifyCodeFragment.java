/*
 * Runs a verification-code screen that OtcPayTypePresenter drives through the ActionView
 * callbacks. Setup reads the account argument, creates the countdown helper and calls
 * presenter.load. The presenter's callbacks restart the send-code countdown, switch between the
 * email and phone hints, or reveal the error label. Typing six characters enables Next, which
 * calls presenter.reset, and the send-code button calls presenter.refresh.
 */
package io.lorravan.contract.ui.fragment.otc;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import io.lorravan.contract.R;
import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.utlis.StringUtils;
import io.lorravan.contract.presenter.OtcPayTypePresenter;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.view.ActionView;
import io.lorravan.login.validation.CountDownHelper;

@Deprecated
public class OtcVerifyCodeFragment extends MvpBaseFragment<OtcPayTypePresenter> implements ActionView {

    @BindView(R.id.tv_otc_verifyType)
    TextView tvType;
    @BindView(R.id.tv_otc_verfityTip)
    TextView tvTip;

    @BindView(R.id.btn_otc_verfityNext)
    Button btnNext;
    @BindView(R.id.btn_code)
    TextView sendCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_otc_codeError)
    TextView tvErrorCode;

    /**
     * Created in initViewsAndEvents. Each callback that starts it releases the previous countdown
     * first, and onDestroy releases it at the end.
     */
    CountDownHelper codeTimer;

    /**
     * Starts as the "account" argument and is replaced by the user's email or mobile whenever a
     * hint is shown.
     */
    String account;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_otc_bind;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        // Requires an arguments Bundle; without one, getArguments returns null and this line
        // throws.
        account = getArguments().getString("account");
        codeTimer = new CountDownHelper();
        codeTimer.setEnableColor(R.color.D0A858);

        // The presenter answers through the callbacks below, which use codeTimer, so codeTimer has
        // to be created before this call.
        presenter.load();
    }

    private void showEmailHint() {
        account = UserSession.getInstance().getUser().getEmail();

        int index = account.indexOf("@");
        tvType.setText(R.string.email_auth);
        tvTip.setText(getString(R.string.otc_send_code_to) +
                StringUtils.maskString(account, 1, index));
    }

    private void showPhoneHint() {
        account = UserSession.getInstance().getUser().getMobile();
        tvType.setText(R.string.phone_auth);
        tvTip.setText(getString(R.string.otc_send_code_to) + StringUtils.maskSegment(account));
    }

    @OnClick(R.id.btn_otc_verfityNext)
    void onClickNext() {
        presenter.reset();
    }

    /**
     * Restarts the send-code countdown and switches the screen to the phone hint.
     */
    @Override
    public void showError() {
        codeTimer.release();
        codeTimer.startCountDown(sendCode, getContext());
        showPhoneHint();
    }

    @Override
    public void showConfirm(String title, String msg, String buttonName) {

    }

    /**
     * Does the same restart as showError but shows the email hint instead.
     */
    @Override
    public void showProgress() {
        codeTimer.release();
        codeTimer.startCountDown(sendCode, getContext());
        showEmailHint();
    }

    /**
     * This callback shows the code error label, and any later typing hides it again.
     */
    @Override
    public void hideProgress() {
        tvErrorCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDialog() {
        codeTimer.release();
        codeTimer.startCountDown(sendCode, getContext());
    }

    /**
     * Next is enabled when the text is exactly six characters long. Other lengths leave the button
     * as it was, and a null value disables it. Every change hides the error label.
     */
    @OnTextChanged(R.id.et_code)
    void onCodeInput(CharSequence code) {
        if (code == null) {
            btnNext.setEnabled(false);
            return;
        }
        if (code.length() == 6) {
            btnNext.setEnabled(true);
        }

        tvErrorCode.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSuccess() {

    }

    @OnClick(R.id.btn_code)
    void sendCode() {
        presenter.refresh();
    }

    @Override
    protected OtcPayTypePresenter createPresenter() {
        return new OtcPayTypePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        codeTimer.release();
    }

}
