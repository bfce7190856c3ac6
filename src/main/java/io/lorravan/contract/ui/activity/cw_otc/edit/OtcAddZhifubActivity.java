/*
 * QR-code payment form: the account and a QR image are saved after verification, through
 * saveTypeThreeMethod when isAli is true and saveTypeTwoMethod otherwise. Tapping the image opens
 * a picker dialog. The picked image arrives in onActivityResult, either through pendingImageUri or
 * in the result data, becomes a local file, and replaces any existing QR url. The next button
 * needs account text and an image source. When editing, the card's QR url is shown and the button
 * starts enabled.
 */
package io.lorravan.contract.ui.activity.cw_otc.edit;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import kotlin.jvm.functions.Function1;

import io.lorravan.contract.ui.activity.cw_otc.OtcPayConstants;
import io.lorravan.contract.ui.dialog.select.SelectImageDialog;
import io.lorravan.contract.util.ImageLoader;
import io.lorravan.contract.util.ImageUtils;

import java.io.File;

public class OtcAddZhifubActivity extends AbsAddPayActivity {

    /**
     * Set by the picker dialog's callback; onActivityResult reads it for request code 1002.
     */
    private Uri pendingImageUri;
    private String localQrPath;
    @BindView(io.bilian.contract.bitafx.R.id.iv_qrCode)
    ImageView ivQrCode;

    /**
     * Comes from the card when editing; it is set to null once a local file is chosen, so at most
     * one of it and localQrPath is set.
     */
    String qrCodeUrl;
    @BindView(io.lorravan.contract.R.id.tv_otc_payAccount)
    TextView tvAccountName;

    private boolean isAli;

    @OnClick(io.bilian.contract.bitafx.R.id.iv_qrCode)
    void addQrCodeImage() {
        SelectImageDialog dialog = new SelectImageDialog(new Function1<Uri, Boolean>() {
            @Override
            public Boolean invoke(Uri uri) {
                // Only stores the uri; the image is applied later in onActivityResult.
                pendingImageUri = uri;
                return null;
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    void onVerified(String code, String verifyType) {
        // With neither a url nor a local path nothing is sent; past this check exactly one of the
        // two is set, and both are passed on.
        if (qrCodeUrl != null || !TextUtils.isEmpty(localQrPath)) {
            String realNameSrc = realNameTv.getText().toString();
            String account = etAccount.getText().toString().trim();
            if (isAli) {
                mPresenter.saveTypeThreeMethod(account, cardId, localQrPath, qrCodeUrl, realNameSrc, code, verifyType, status);

            } else {
                mPresenter.saveTypeTwoMethod(account, cardId, localQrPath, qrCodeUrl, realNameSrc, code, verifyType, status);
            }
        }
    }


    @OnTextChanged({io.bilian.contract.bitafx.R.id.et_account})
    void checkNextEnable() {
        if (!TextUtils.isEmpty(etAccount.getText().toString()) && (qrCodeUrl != null || !TextUtils.isEmpty(localQrPath))) {
            btnNext.setEnabled(true);
        } else btnNext.setEnabled(false);
    }


    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        if (cardData != null) {
            ImageLoader.with(this).load(cardData.getQrcode()).into(ivQrCode);

            qrCodeUrl = cardData.getQrcode();
            // Editing starts with the button enabled because a QR url is already present.
            btnNext.setEnabled(true);


        }
        // Defaults to true when the flag is missing.
        isAli = getIntent().getBooleanExtra(ALI_EXTRA_KEY, true);

        // Uses the intent's type even when editing, while the shared setup showed the card's type
        // in payMethodName.
        String typeName = OtcPayConstants.payTypeNames.get(type);
        tvAccountName.setText(getString(io.lorravan.contract.R.string.otc_pay_account, typeName));
        etAccount.setHint(getString(io.lorravan.contract.R.string.otc_enter_account, typeName));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results leave the current image unchanged.
        if (resultCode == RESULT_OK) {
            Uri selectedImage;
            // 1002 delivers the image to pendingImageUri, 1001 returns it in the result data
            if (requestCode == 1002) {
                selectedImage = pendingImageUri;
            } else if (requestCode == 1001) {
                selectedImage = data.getData();
            } else {
                return;
            }

            if (selectedImage != null) {
                // If no file comes back, the previous url or path is kept.
                File file = ImageUtils.INSTANCE.uriToFile(selectedImage, OtcAddZhifubActivity.this);
                if (file != null) {
                    qrCodeUrl = null;
                    localQrPath = file.getAbsolutePath();
                    ImageLoader.with(OtcAddZhifubActivity.this).load(localQrPath).into(ivQrCode);
                }
                // Runs even when no file was made, re-evaluating the unchanged sources.
                checkNextEnable();
            }
        }

    }

    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.activity_otcaddzhifub;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image cache is cleared after the shared teardown.
        ImageUtils.INSTANCE.clearImageCache(this);
    }

    @Override
    protected String getPayType() {
        // The key depends on isAli.
        if (isAli) {
            return "otcAliPay";
        }
        return "otcWeChat";
    }
}
