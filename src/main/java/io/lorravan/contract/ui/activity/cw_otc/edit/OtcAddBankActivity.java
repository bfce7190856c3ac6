/*
 * Bank-card form that adds two text fields to the shared form. The next button stays enabled only
 * while all three trimmed fields hold text. After verification the values go to saveTypeOneMethod
 * together with the card id, real name and status. When editing, the two extra fields are filled
 * from the card data after the shared setup.
 */
package io.lorravan.contract.ui.activity.cw_otc.edit;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.otc.BrandCardsEneity;

public class OtcAddBankActivity extends AbsAddPayActivity {

    @BindView(R.id.et_banklist)
    EditText etBanklist;
    @BindView(R.id.et_zhihang)
    EditText etZhihang;

    // Fills the form with sample values; not called anywhere
    private void fillTestData() {
        etBanklist.setText("23");
        etZhihang.setText("123");
        etAccount.setText("1234567890123456");
    }

    @Override
    void onVerified(String code, String verifyType) {

        // Whitespace-only input counts as empty: "  " trims to "", so nothing is saved.
        if (!TextUtils.isEmpty(etAccount.getText().toString().trim()) &&
                !TextUtils.isEmpty(etBanklist.getText().toString().trim()) &&
                !TextUtils.isEmpty(etZhihang.getText().toString().trim())) {

            // Argument order is account, et_zhihang text, then et_banklist text; the real name is
            // passed untrimmed.
            mPresenter.saveTypeOneMethod(etAccount.getText().toString().trim(), etZhihang.getText().toString().trim(), etBanklist.getText().toString().trim(), cardId, realNameTv.getText().toString(), code, verifyType, status);
        }
    }

    @OnTextChanged({R.id.et_banklist, R.id.et_zhihang, io.bilian.contract.bitafx.R.id.et_account})
    void checkNextEnable() {
        if (!TextUtils.isEmpty(etAccount.getText().toString().trim())
                && !TextUtils.isEmpty(etBanklist.getText().toString().trim())
                && !TextUtils.isEmpty(etZhihang.getText().toString().trim())) {
            btnNext.setEnabled(true);
        } else btnNext.setEnabled(false);
    }

    @Override
    public void initData() {


        if (cardData != null) {
            // The et_zhihang field is filled from getBankAdress.
            etBanklist.setText(cardData.getBankName());
            etZhihang.setText(cardData.getBankAdress());
        }
    }


    @Override
    protected void initViewsAndEvents() {
        // super must run first, because it sets cardData, which initData reads.
        super.initViewsAndEvents();

        initData();
    }


    @Override
    protected String getPayType() {
        // Fixed key for this screen.
        return "otcBank";
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otcaddbank;
    }

}
