/*
 * Shows the rejection reason for a failed KYC review and lets the user restart the KYC flow. Once
 * the presenter exists it requests the user profile, and the presenter calls back showUserProfile,
 * which fills in the reason from the first KYC record.
 */
package io.lorravan.contract.ui.activity.kyc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.ui.activity.rmex_mycenter.MyCenterPresenter;
import io.lorravan.contract.ui.activity.rmex_mycenter.MyCenterView;
import io.lorravan.login.bean.LorravanUserProfile;

/**
 * kyc 审核失败
 */
public class KycFailActivity extends MvpBaseActivity<MyCenterPresenter> implements MyCenterView {

    @BindView(R.id.tv_reason)
    TextView tv_reason;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_kyc_fail;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, KycFailActivity.class));
    }

    @Override
    protected void afterInitPresenter() {
        super.afterInitPresenter();
        mPresenter.getUsersprofile();
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText(R.string.kyc_title);
    }

    @OnClick({R.id.back_iv, R.id.tv_yes})
    public void onClick_(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_yes:
                // Before the profile has loaded, the confirm tap does nothing and the screen stays
                // open.
                if(mPresenter.getUserProfile()!=null){
                    // Hands the profile's area code to KycActivity as a string, then closes this
                    // screen so back navigation skips it.
                    KycActivity.start(this,""+mPresenter.getUserProfile().getAreaCode());
                    finish();
                }
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showUserProfile() {
        // Each link is checked because the profile, its KYC list or that list's contents may be
        // absent; only entry 0 is read.
        if(mPresenter.getUserProfile()!=null&&mPresenter.getUserProfile().getKyc()!=null&&mPresenter.getUserProfile().getKyc().size()>0){
            LorravanUserProfile.KycBean kycBean = (LorravanUserProfile.KycBean) mPresenter.getUserProfile().getKyc().get(0);
            if(kycBean!=null){
                tv_reason.setText(kycBean.getRejectReason());
            }
        }

    }

    @Override
    public void showKycStatus() {

    }

    @Override
    protected MyCenterPresenter createPresenter() {
        return new MyCenterPresenter(this,this);
    }
}
