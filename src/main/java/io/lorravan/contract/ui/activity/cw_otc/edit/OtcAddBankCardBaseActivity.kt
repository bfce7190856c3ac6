/*
 * Shared base for screens that add or edit a bank-card style payment method. It fills the common
 * account, bank name and remark fields, and keeps the next button enabled only while both the
 * shared check and the subclass's selfCheck pass. Pressing next runs a security verification, and
 * its returned code and verify type go to the subclass's confirm. Subclasses also supply extra
 * views through initAdditionView, and a presenter success report closes the screen.
 */
package io.lorravan.contract.ui.activity.cw_otc.edit

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.otc.BrandCardsEneity
import io.lorravan.contract.ext.setVisible
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.cw_otc.OtcPayConstants
import io.lorravan.contract.presenter.PayMethodPresenter
import io.lorravan.contract.ui.view.SuccessView
import io.lorravan.login.LoginManager

abstract class OtcAddBankCardBaseActivity : MvpBaseActivity<PayMethodPresenter>(), SuccessView {

    /**
     * Set only when editing: the serialized entry passed under the "item" extra, or null when that
     * extra is missing or of another type; it is read once, on first access.
     */
    protected val item: BrandCardsEneity.DataBeanX.DataBean? by lazy {
        intent.getSerializableExtra("item") as? BrandCardsEneity.DataBeanX.DataBean
    }

    /**
     * Each value prefers the edited item and falls back to intent extras; with no item and no
     * extras, status is 2, type is -1 and id is null.
     */
    protected val status: Int by lazy { item?.status ?: intent.getIntExtra("status", 2) }
    protected val id: String? by lazy { item?.id?.toString() ?: intent.getStringExtra("id") }
    protected val type: Int by lazy { item?.type ?: intent.getIntExtra("type", -1) }

    abstract fun selfCheck(): Boolean

    abstract fun initAdditionView(): View?
    abstract fun confirm(code: String?, verifyType: String?)

    /**
     * Both account and bank name must be non-blank after trimming, so a field holding only spaces
     * counts as empty.
     */
    private fun parentCheck(): Boolean =
        findViewById<EditText>(R.id.et_account).text.toString().trim().isNotEmpty() &&
                findViewById<EditText>(R.id.et_bankname).text.toString().trim().isNotEmpty()

    override fun initViewsAndEvents() {
        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.add_pay_method)
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener { finish() }

        // The delete icon appears only for an existing entry, and clicking it asks the presenter
        // to confirm deletion of that entry's id and status.
        if (item != null) {
            findViewById<ImageView>(R.id.iv_right).setVisible(true)
            findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_otc_delete_red)
            findViewById<ImageView>(R.id.iv_right).setOnClickListener {
                mPresenter.confirmDeletePayMethod(item!!.id.toString(), item!!.status)
            }
        }

        findViewById<FrameLayout>(R.id.fl_addition).addView(this.initAdditionView())

        // Security verification; its result arrives through forSecurityLauncher
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            LoginManager.service
                .verifySecurity(this, forSecurityLauncher, 0, 10)
        }

        findViewById<TextView>(R.id.payMethodName).text = OtcPayConstants.payTypeNames[type]
        findViewById<TextView>(R.id.realName_tv).text = UserSession.getInstance().user.realNameSrc

        // Prefilling happens before the watchers below are attached, so these setText calls do not
        // trigger checkConfirmEnable; the explicit call at the end sets the initial button state
        // instead.
        if (item != null) {
            findViewById<EditText>(R.id.et_brief).setText(item!!.remarks)
            findViewById<EditText>(R.id.et_account).setText(item!!.account)
            findViewById<EditText>(R.id.et_bankname).setText(item!!.bankName)
        }

        findViewById<EditText>(R.id.et_account).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkConfirmEnable()
            }
        })
        findViewById<EditText>(R.id.et_bankname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkConfirmEnable()
            }
        })

        checkConfirmEnable()
    }

    /**
     * Only account and bank name are watched here, so fields added through initAdditionView change
     * the button state only when the subclass calls this method as they change.
     */
    fun checkConfirmEnable() {
        findViewById<Button>(R.id.btn_next).setEnabled(parentCheck() && selfCheck())
    }

    override fun createPresenter(): PayMethodPresenter = PayMethodPresenter(this, this)

    override fun getContentViewId(): Int = R.layout.activity_otc_add_bank_card

    /**
     * It is registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val forSecurityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // A cancelled verification, or one that returns no data, leaves the form as it is and
        // confirm is not called. Even on success, code and verifyType can still be null if those
        // extras are absent.
        if (result.getResultCode() == RESULT_OK && data != null) {
            val verifyType = data.getStringExtra("verifyType")
            confirm(data.getStringExtra("code"), verifyType)
        }
    }

    /**
     * Called when the presenter reports success; finishing returns the user to the previous
     * screen.
     */
    override fun success() {
        finish()
    }

    fun verifyCodeError() {}

    override fun refresh2() {}
}
