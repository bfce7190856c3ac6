/*
 * Shows the invite screen: the user's uid, an invite link built from it, share and copy actions,
 * and either partner income figures or an entry to become a partner. The caller passes isPartner
 * through start, and initViewsAndEvents reads it once before the views are set up. Income numbers
 * come from ShareViewModel through LiveData rather than from a presenter, so createPresenter
 * returns null. Clicks on the share, copy, partner and overlay views all arrive at onClick_, which
 * switches on the view id. The view_qr overlay appears when no partner page URL is configured and
 * is hidden by its close icon or by a tap on it.
 */
package io.lorravan.contract.ui.activity.share;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.kyx.R;

import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.HhrIncomeBean;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.common.utlis.ClipboardUtils;
import io.lorravan.contract.share.ShareHelper;
import io.lorravan.contract.manager.UrlConfigManager;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.session.UserSession;

/**
 * 分享朋友
 */

public class ShareActivity extends MvpBaseActivity {

    @BindView(R.id.back_iv)
    View back_iv;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(io.lorravan.contract.R.id.tv_share_title)
    TextView tv_share_title;
    @BindView(io.bilian.contract.bitafx.R.id.tv_uid)
    TextView tv_uid;
    @BindView(io.lorravan.contract.R.id.tv_url)
    TextView tv_url;
    @BindView(io.lorravan.contract.R.id.tv_to_hhr)
    View tv_to_hhr;
    @BindView(io.lorravan.contract.R.id.layout_hhr)
    View layout_hhr;
    @BindView(io.lorravan.contract.R.id.tv_person_all)
    TextView tv_person_all;
    @BindView(io.lorravan.contract.R.id.tv_usdt_all)
    TextView tv_usdt_all;
    @BindView(io.lorravan.contract.R.id.tv_person)
    TextView tv_person;
    @BindView(io.lorravan.contract.R.id.tv_usdt)
    TextView tv_usdt;
    @BindView(io.lorravan.contract.R.id.tv_description)
    TextView tv_description;
    @BindView(io.lorravan.contract.R.id.view_qr)
    View view_qr;
    @BindView(io.lorravan.contract.R.id.iv_qr)
    ImageView iv_qr;

    /**
     * ViewModelProviders scopes this to the activity, so the same instance is reused across
     * configuration changes.
     */
    private ShareViewModel viewModel;

    /**
     * The value "1" selects the partner layout; any other value, including null when the extra is
     * absent, selects the join entry.
     */
    private String isPartner;

    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.activity_share;
    }

    /**
     * Passes isPartner as a string extra under the key that initViewsAndEvents reads; the partner
     * layout appears only when the caller sends "1" under that key.
     */
    public static void start(Context context, String isPartner) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("isPartner", isPartner);
        context.startActivity(intent);
    }

    @Override
    protected void initViewsAndEvents() {
        // Read before initView, which uses it to choose the layout.
        isPartner = getIntent().getStringExtra("isPartner");

        initView();
        observeViewModel();
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(ShareViewModel.class);

        // loadIncome runs before observe, which still works because LiveData hands its latest
        // value to an observer when it becomes active.
        viewModel.loadIncome();
        viewModel.incomeLiveData.observe(this, new Observer<HhrIncomeBean>() {
            @Override
            public void onChanged(@Nullable HhrIncomeBean bean) {
                // Invitation counts are shown as given; profits are turned into numbers by
                // NumberUtils, formatted back to text with a scale argument of 2, and given a unit
                // suffix.
                tv_person_all.setText(bean.getTotalInvitation());
                tv_usdt_all.setText(NumberUtils.format(NumberUtils.toNumber(bean.getTotalFeeProfit()), 2)+" USDT");

                tv_person.setText(bean.getMonthInvitation());
                tv_usdt.setText(NumberUtils.format(NumberUtils.toNumber(bean.getMonthFeeProfit()), 2)+" USDT");
            }
        });

        viewModel.getErrorLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errorMessage) {

            }
        });
    }

    private void initView() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand icon opens the share record screen; its image and visibility are
                // set just below.
                ShareRecordActivity.start(ShareActivity.this);
            }
        });
        tv_title.setText(io.lorravan.contract.R.string.invitation_link);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(io.lorravan.contract.R.mipmap.ic_share_history);

        // getColor returns an ARGB int, so an opaque value such as 0xFFD0A858 prints as
        // "ffd0a858", and removing "ff" leaves "#d0a858", a six-digit color for the HTML text.
        String color = "#"+Integer.toHexString(getColor(io.lorravan.contract.R.color.D0A858)).replace("ff","");
        // The color is a format argument of the string resource, and Html.fromHtml turns the
        // result into styled text so that markup in the string takes effect.
        tv_share_title.setText(Html.fromHtml(String.format(getString(io.lorravan.contract.R.string.share_title_str, color))));

        if("1".equals(isPartner)) {
            tv_to_hhr.setVisibility(View.GONE);
            layout_hhr.setVisibility(View.VISIBLE);
        }else{
            tv_to_hhr.setVisibility(View.VISIBLE);
            layout_hhr.setVisibility(View.GONE);
        }
        // The uid is both displayed here and used as the invitation code in getShareUrl.
        tv_uid.setText(UserSession.getInstance().getUser().getUid());
        tv_url.setText(getShareUrl());
        // The QR image URL is built from Constants.imgUrl and a fixed file name; an exception
        // thrown while starting the Glide load is printed, so the screen still opens.
        try {
            String url =  String.format(Constants.imgUrl+"/app/kf_%s.png", "bitafx");
            Glide.with(this).load(url).into(iv_qr);
        }catch (Exception e) {
            e.printStackTrace();
        }
        tv_description.setText(getString(io.lorravan.contract.R.string.share_hhr_answer, getString(io.lorravan.contract.R.string.lighting_contract)));
    }

    /**
     * These ids reach this method through the listeners that ShareActivity_ViewBinding installs,
     * so an id added here also needs a listener there.
     */
    @OnClick({io.lorravan.contract.R.id.share_to_mss, io.lorravan.contract.R.id.share_to_system, io.lorravan.contract.R.id.share_to_download, io.lorravan.contract.R.id.view_copy_uid, io.lorravan.contract.R.id.view_copy_url, io.lorravan.contract.R.id.tv_to_hhr, R.id.iv_close, io.lorravan.contract.R.id.view_qr})
    public void onClick_(View v) {
        switch (v.getId()) {
            case io.lorravan.contract.R.id.share_to_mss:
                ShareHelper.INSTANCE.shareToApp(ShareActivity.this, "com.android.mms", "");
                break;
            case io.lorravan.contract.R.id.share_to_system:
                ShareHelper.INSTANCE.shareToApp(ShareActivity.this, "", "");
                break;
            case io.lorravan.contract.R.id.share_to_download:
                ShareHelper.INSTANCE.shareInviteImage(ShareActivity.this);
                break;
            case io.lorravan.contract.R.id.view_copy_uid:
                // Both copy actions put text on the clipboard and confirm it with the same toast.
                ClipboardUtils.copyText(UserSession.getInstance().getUser().getUid());
                ToastUtil.showShortToast(this, getString(io.lorravan.contract.R.string.cope_suc));
                break;
            case io.lorravan.contract.R.id.view_copy_url:
                ClipboardUtils.copyText(getShareUrl());
                ToastUtil.showShortToast(this, getString(io.lorravan.contract.R.string.cope_suc));
                break;
            case io.lorravan.contract.R.id.tv_to_hhr:
                // The partner page URL is looked up from configuration; when none is set, the QR
                // overlay is shown instead of a web page.
                String url = UrlConfigManager.getInstance().getUrl("2025");
                if(TextUtils.isEmpty(url)) {
                    view_qr.setVisibility(View.VISIBLE);
                }else{
                    gotoWeb("", url,true);
                }
                break;
            // The close icon and a tap on the overlay itself both hide the overlay.
            case R.id.iv_close:
            case io.lorravan.contract.R.id.view_qr:
                view_qr.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Joins Constants.shareUrl, the login path and the uid as invitation_code, so a uid of 1001
     * makes the link end in /login?invitation_code=1001.
     */
    private String getShareUrl() {
        return Constants.shareUrl+"/login?invitation_code="+UserSession.getInstance().getUser().getUid();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
