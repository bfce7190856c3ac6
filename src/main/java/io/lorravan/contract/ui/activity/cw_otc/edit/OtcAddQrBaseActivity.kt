/*
 * Drives the add-or-edit form for a QR-code payment method. Edit mode is chosen by an "item"
 * extra, whose values prefill the form and enable a delete action; otherwise type, status, id and
 * image URL come from separate extras. The submit button stays disabled until both parentCheck and
 * the subclass's selfCheck pass, and it is re-evaluated on account edits and image picks. Tapping
 * it starts a security check whose code and verify type reach the subclass's confirm, and the
 * presenter calls success() to close the screen.
 */
package io.lorravan.contract.ui.activity.cw_otc.edit

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.otc.BrandCardsEneity
import io.lorravan.contract.ext.setVisible
import io.lorravan.contract.presenter.PayMethodPresenter
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.cw_otc.OtcPayConstants
import io.lorravan.contract.ui.dialog.select.SelectImageDialog
import io.lorravan.contract.ui.view.SuccessView
import io.lorravan.contract.util.ImageUtils
import io.lorravan.login.LoginManager

/**
 * Base screen for adding or editing a QR-code payment method (account, QR image, remark);
 * subclasses supply extra fields, their own validation and the submit call.
 */
abstract class OtcAddQrBaseActivity : MvpBaseActivity<PayMethodPresenter>(), SuccessView {

    /**
     * Non-null only when editing.
     */
    protected val item: BrandCardsEneity.DataBeanX.DataBean? by lazy {
        intent.getSerializableExtra("item") as? BrandCardsEneity.DataBeanX.DataBean
    }

    /**
     * Falls back to the "status" extra, and to 2 when that extra is absent.
     */
    protected val status: Int by lazy { item?.status ?: intent.getIntExtra("status", 2) }

    /**
     * Id of the entry being edited (the item's, or the "id" extra); null when adding.
     */
    protected val imageUrl: String? by lazy { item?.id?.toString() ?: intent.getStringExtra("id") }

    /**
     * Local file of a newly picked QR image; null until one is picked.
     */
    protected var realName: String? = null

    /**
     * QR image already on the server (the item's, or the "imageUrl" extra); cleared when a new
     * image is picked.
     */
    protected var qrCode: String? = null

    private var pendingImageUri: Uri? = null

    /**
     * Uses the item's type first, then the "type" extra, and -1 when neither is set.
     */
    fun getType(): Int = item?.type ?: intent.getIntExtra("type", -1)

    abstract fun selfCheck(): Boolean

    abstract fun initAdditionView(): View?

    abstract fun confirm(code: String?, verifyType: String?)

    /**
     * The account must have non-blank text after trimming, and there must be either an image
     * already on the server or a newly picked file.
     */
    private fun parentCheck(): Boolean =
        findViewById<EditText>(R.id.et_account).text.toString().trim().isNotEmpty() &&
                (!qrCode.isNullOrEmpty() || !realName.isNullOrEmpty())

    override fun initViewsAndEvents() {
        // Read first because parentCheck depends on it and the image preview below loads it.
        qrCode = item?.qrcode ?: intent.getStringExtra("imageUrl")
        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.add_pay_method)
        findViewById<View>(R.id.back_iv).setOnClickListener { finish() }

        if (item != null) {
            findViewById<ImageView>(R.id.iv_right).setVisible(true)
            findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_otc_delete_red)
            findViewById<ImageView>(R.id.iv_right).setOnClickListener {
                // Deletion sends the item's id and status and is wired up only in edit mode.
                mPresenter.confirmDeletePayMethod(item!!.id.toString(), item!!.status)
            }
        }

        // Subclass views are added before the first checkConfirmEnable, so selfCheck can already
        // read them.
        initAdditionView()?.let { findViewById<FrameLayout>(R.id.fl_addition).addView(it) }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            LoginManager.service.verifySecurity(this, forSecurityLauncher, 0, 10)
        }

        findViewById<TextView>(R.id.payMethodName).text = OtcPayConstants.payTypeNames[getType()]
        findViewById<EditText>(R.id.et_account).hint = getString(R.string.otc_enter_account, OtcPayConstants.payTypeNames[getType()])
        findViewById<TextView>(R.id.realName_tv).text = UserSession.getInstance().user.realNameSrc

        val ivQrCode = findViewById<ImageView>(R.id.iv_qrCode)
        if (!qrCode.isNullOrEmpty()) {
            Glide.with(this).load(qrCode).into(ivQrCode)
        }
        ivQrCode.setOnClickListener {
            // pendingImageUri must hold the camera target until the result for request 1002 reads
            // it.
            SelectImageDialog { uri ->
                // the picked image arrives later through onActivityResult
                pendingImageUri = uri
                true
            }.show(supportFragmentManager, "dialog")
        }

        if (item != null) {
            // Prefilled before the watcher is attached, so these setText calls do not run the
            // check; the explicit call at the end covers them.
            findViewById<EditText>(R.id.et_brief).setText(item!!.remarks)
            findViewById<EditText>(R.id.et_account).setText(item!!.account)
        }

        findViewById<EditText>(R.id.et_account).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkConfirmEnable()
            }
        })

        checkConfirmEnable()
    }

    /**
     * Request 1002 is the camera (the image is at the Uri handed back by the dialog), 1001 the
     * gallery.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        // Unknown request codes and a missing Uri leave the form unchanged.
        val uri = when (requestCode) {
            1002 -> pendingImageUri
            1001 -> data?.data
            else -> return
        } ?: return
        // A new file replaces the server image: qrCode is cleared, so the submission relies on
        // realName. If the conversion yields null, the previous image stays and the check still
        // reruns.
        ImageUtils.uriToFile(uri, this)?.let {
            qrCode = null
            realName = it.absolutePath
            Glide.with(this).load(it).into(findViewById(R.id.iv_qrCode))
        }
        checkConfirmEnable()
    }

    fun checkConfirmEnable() {
        // Public, so subclasses can call it too.
        findViewById<Button>(R.id.btn_next).isEnabled = parentCheck() && selfCheck()
    }

    override fun createPresenter(): PayMethodPresenter = PayMethodPresenter(this, this)

    override fun getContentViewId(): Int = R.layout.activity_otc_add_qr

    /**
     * Declared as a property initializer, so registration happens during construction, before the
     * activity starts. Only an OK result with data reaches confirm, and either extra may still be
     * null.
     */
    private val forSecurityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) {
            confirm(data.getStringExtra("code"), data.getStringExtra("verifyType"))
        }
    }

    override fun success() {
        finish()
    }

    override fun refresh2() {}

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every close, after super.onDestroy, whether or not an image was picked.
        ImageUtils.clearImageCache(this)
    }
}
