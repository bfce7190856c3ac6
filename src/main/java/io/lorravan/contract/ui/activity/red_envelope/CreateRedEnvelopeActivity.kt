/*
 * Lets the user compose and send a red envelope from an amount, a count, a password, an optional
 * message, a type and a new-users-only flag. Edits to the amount or count call fixTotalAmount,
 * which writes the total into tvTotalAmount; create later reads that text back as the total to
 * send. Sending starts with create(true). If the view model then emits on its verify LiveData, a
 * security check is launched through forResultLauncher, and a successful result calls
 * create(false, code, behavior). A send result clears the form, reloads the balance and shares a
 * link. The fields type, onlyNewUser and available hold the state that these paths share.
 */
package io.lorravan.contract.ui.activity.red_envelope

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.bean.redenvelope.SendRedEnvelopeResultBean
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.ClickUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.share.ShareHelper
import io.lorravan.contract.widget.DecimalInputWatcher
import io.lorravan.login.LoginManager
import io.lorravan.login.bean.LorravanUserProfile
import io.lorravan.login.security.Security
import io.lorravan.login.security.viewmodel.SecurityViewModel

import java.math.BigDecimal

class CreateRedEnvelopeActivity : BaseActivity() {
    private var securityViewModel: SecurityViewModel? = null
    private var mViewModel: RedEnvelopeViewModel? = null
    /**
     * Decides whether etAmount holds a per-envelope amount (NORMAL) or the whole total (any other
     * type); fixTotalAmount and create both branch on it.
     */
    private var type = RedEnvelopeType.NORMAL
    /**
     * Flipped by onNewUserSwitchClick and sent to the view model as 1 when true and 0 when false.
     */
    private var onlyNewUser = false
    /**
     * Balance from the view model. It starts at 0.0, so create rejects any positive total until
     * the first balance value arrives.
     */
    private var available = 0.0

    /**
     * Registered as a field initializer so it exists before the activity starts, as AndroidX
     * requires; verification results are routed to onActivityResult2.
     */
    private val forResultLauncher = registerForActivityResult<Intent, ActivityResult>(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> this.onActivityResult2(result) }

    override fun getContentViewId(): Int {
        return R.layout.activity_create_red_envelope
    }

    override fun initViewsAndEvents() {
        findViewById<ImageButton?>(R.id.back_iv)?.setOnClickListener(View.OnClickListener { view: View? ->
            this.onBackClick(view)
        })
        findViewById<TextView?>(R.id.tv_title)?.setText(getString(R.string.red_envelope_send))

        findViewById<ImageView?>(R.id.iv_right)?.setVisibility(View.VISIBLE)
        findViewById<ImageView?>(R.id.iv_right)?.setImageResource(R.drawable.ic_red_envelope_his)
        findViewById<ImageView?>(R.id.iv_right)
            ?.setOnClickListener(View.OnClickListener { view: View? ->
                this.onRecordClick(view)
            })

        val etAmount = findViewById<EditText?>(R.id.etAmount)

        // Limits the number of decimals and recomputes the total on every amount edit.
        etAmount?.addTextChangedListener(AmountTextWatcher(etAmount))
        findViewById<EditText?>(R.id.etNum)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Changing the count also changes the NORMAL total, which is amount times count.
                this@CreateRedEnvelopeActivity.fixTotalAmount()
            }
        })
        findViewById<TextView?>(R.id.tvSwitchType)?.setOnClickListener(View.OnClickListener { view: View? ->
            this.onSwitchTypeClick(
                view
            )
        })
        findViewById<ImageView?>(R.id.ivNewUserSwitch)
            ?.setOnClickListener(View.OnClickListener { view: View? ->
                this.onNewUserSwitchClick(
                    view
                )
            })
        findViewById<TextView?>(R.id.tvSend)?.setOnClickListener(View.OnClickListener { view: View? ->
            this.onSendClick(
                view
            )
        })

        // Both view models are scoped to this activity through ViewModelProvider(this).
        securityViewModel =
            ViewModelProvider(this).get(SecurityViewModel::class.java)
        securityViewModel?.userLiveData
            ?.observe(this, Observer { userProfile: LorravanUserProfile? ->
                this.onProfileChanged(
                    userProfile
                )
            })

        mViewModel = ViewModelProvider(this).get(
            RedEnvelopeViewModel::class.java
        )
        mViewModel?.getAvailableLiveData()
            ?.observe(this, Observer { avaliable: Double? ->
                this.onAvailableChanged(
                    avaliable
                )
            })
        mViewModel?.getSendResultLiveData()
            ?.observe(this, Observer { bean: SendRedEnvelopeResultBean? ->
                this.onSendResult(
                    bean
                )
            })
        // Any emission starts verification, whatever the Boolean value.
        mViewModel?.getVerifyLiveData()
            ?.observe(this, Observer { it: Boolean? -> this.onVerifyRequested(it) })
        // Initial load of the balance and profile; create needs the profile for its hasAssetPwd
        // check.
        mViewModel?.refresh()
        securityViewModel?.getUserProfile()
    }

    private fun onSwitchTypeClick(view: View?) {
        // The amount field is cleared because its meaning switches between per-envelope and total;
        // fixTotalAmount then recomputes from the empty field.
        SwitchRedEnvelopeTypeDialog.newInstance { type: RedEnvelopeType ->
            this.type = type
            this.findViewById<EditText>(R.id.etAmount).setText("")
            val tv = this.findViewById<TextView?>(R.id.tvSwitchType)
            if (tv != null) {
                val stringId: Int
                if (this.type == RedEnvelopeType.NORMAL) {
                    this.findViewById<TextView?>(R.id.tvAmount)
                        ?.setText(this.getString(R.string.red_single_amount))
                    stringId = R.string.red_envelope_normal
                } else {
                    this.findViewById<TextView?>(R.id.tvAmount)
                        ?.setText(this.getString(R.string.red_total_amount))
                    stringId = R.string.red_envelope_lucky
                }
                tv.setText(this.getString(stringId))
            }
            this.fixTotalAmount()
        }.show(getSupportFragmentManager(), "")
    }

    private fun onNewUserSwitchClick(view: View?) {
        // Only the icon changes here; the flag is read when create builds the request.
        this.onlyNewUser = !this.onlyNewUser
        findViewById<ImageView?>(R.id.ivNewUserSwitch)?.setImageResource(if (this.onlyNewUser) R.drawable.ic_switch_open else R.drawable.ic_switch_close)
    }

    private fun onSendClick(view: View?) {
        // Repeated taps that ClickUtils reports as fast are ignored, so one tap does not send
        // twice.
        if (ClickUtils.isFastClick()) return
        this.create(true)
    }

    private fun onBackClick(view: View?) {
        this.finish()
    }

    private fun onRecordClick(view: View?) {
        this.startActivity(RedEnvelopeRecordsActivity::class.java)
    }

    private fun onProfileChanged(profile: LorravanUserProfile?) {
    }

    private fun onAvailableChanged(avaliable: Double?) {
        available = avaliable!!
        val av: String? =
            NumberUtils.format(NumberUtils.round((available), 4))
        findViewById<TextView?>(R.id.tvAvailable)
            ?.setText(getString(R.string.exchange_available) + " " + av + getString(R.string.usdt))
    }

    private fun onSendResult(bean: SendRedEnvelopeResultBean?) {
        // Clearing etAmount and etNum fires their watchers, which recompute the total shown.
        findViewById<EditText?>(R.id.etAmount)?.setText("")
        findViewById<EditText?>(R.id.etNum)?.setText("")
        findViewById<EditText?>(R.id.etLetters)?.setText("")
        findViewById<EditText?>(R.id.etPas)?.setText("")
        // Reloads the balance after a successful send.
        mViewModel?.refresh()
        this.share(bean!!)
    }

    private fun onVerifyRequested(it: Boolean?) {
        verifyCode()
    }

    private fun verifyCode() {
        LoginManager.service.verifySecurity(this, forResultLauncher, Security.SECURITY_TYPE_NONE, Security.SECURITY_BEHAVIOR_SEN_RED_ENVELOPE)
    }

    private fun onActivityResult2(result: ActivityResult) {
        // The send is retried only when the result is OK and both the code and behavior extras are
        // present; otherwise nothing happens.
        if (result.getResultCode() == RESULT_OK) {
            val code = result.getData()?.getStringExtra("code")
            val behavior = result.getData()?.getStringExtra("behavior")
            if (code == null) return
            if (behavior == null) return
            this.create(false, code, behavior)
        }
    }

    //金额/个数改变时自动计算金额，普通红包时计算总金额
    private fun fixTotalAmount() {
        val amountStr = findViewById<EditText?>(R.id.etAmount)?.getText()?.toString()
        // For a non-NORMAL type this parsed amount is already the total and is shown unchanged
        // after rounding.
        var totalAmount = NumberUtils.parseDouble(amountStr)
        if (totalAmount <= 0) {
            findViewById<TextView>(R.id.tvTotalAmount).setText("0")
        }

        val numStr = findViewById<EditText?>(R.id.etNum)?.getText()?.toString()
        val count = NumberUtils.parseInt(numStr)
        if (count <= 0) {
            findViewById<TextView>(R.id.tvTotalAmount).setText("0")
        }

        // For NORMAL, the total is amount times count, computed with BigDecimal built from the
        // string forms. For example, 0.1 and 3 give 0.3, where a double product would give
        // 0.30000000000000004.
        if (type == RedEnvelopeType.NORMAL) {
            val amount: BigDecimal = BigDecimal(totalAmount.toString())
            val cntBd: BigDecimal = BigDecimal(count.toString())
            totalAmount = amount.multiply(cntBd).toDouble()
        }
        var av: String? =
            NumberUtils.format(NumberUtils.round((totalAmount), 4))
        findViewById<TextView?>(R.id.tvTotalAmount)?.setText(av)
    }

    /**
     * 发红包，需要风控校验时，校验通过后会带校验码重新走发红包接口
     */
    private fun create(
        isCheck: Boolean,
        code: String? = null,
        behavior: String? = null
    ) {
        val amountStr =
            findViewById<EditText?>(R.id.etAmount)?.getText()?.toString()
        val amount = NumberUtils.parseDouble(amountStr)

        // Blocks sending when the loaded profile has no asset password (hasAssetPwd == 0). If the
        // profile has not loaded yet, this check is skipped.
        if (securityViewModel != null && securityViewModel!!.userLiveData
                ?.getValue() != null && securityViewModel!!.userLiveData
                ?.getValue()!!.hasAssetPwd == 0
        ) {
            ToastUtil.showShortToast(this, getString(R.string.please_set_trade_password))
            return
        }

        // Checks run in order: amount empty or zero, count empty or zero, count over 200, password
        // empty, then balance. The first failure shows a toast and stops.
        if (amountStr.isNullOrEmpty()) {
            ToastUtil.showShortToast(this, getString(R.string.red_envelope_please_full_input))
            return
        }
        if (amount == 0.0) {
            ToastUtil.showShortToast(this, getString(R.string.red_envelope_all_amount))
            return
        }

        val numStr =
            findViewById<EditText?>(R.id.etNum)?.getText()?.toString()
        if (numStr.isNullOrEmpty()) {
            ToastUtil.showShortToast(this, getString(R.string.red_envelope_please_full_input))
            return
        }
        val num = NumberUtils.parseInt(numStr)
        if (num == 0) {
            ToastUtil.showShortToast(this, getString(R.string.red_envelope_all_amount))
            return
        }
        // At most 200 envelopes can be sent at once.
        if (num > 200) {
            ToastUtil.showShortToast(this, getString(R.string.red_envelope_max_200))
            return
        }
        val pas =
            findViewById<EditText?>(R.id.etPas)?.getText()?.toString()
        if (pas.isNullOrEmpty()) {
            ToastUtil.showShortToast(this, getString(R.string.red_envelope_please_full_input))
            return
        }
        // The total is taken from the displayed text rather than recomputed, so it reflects the
        // latest fixTotalAmount run; a missing view falls back to "0.0".
        var totalStr: String? =
            findViewById<TextView?>(R.id.tvTotalAmount)?.getText()
                ?.toString()
        if (totalStr == null) {
            totalStr = "0.0"
        }
        val total = NumberUtils.parseDouble(totalStr)
        // Compares the displayed total with the last balance received, for example a total of 5
        // with a balance of 4.5 is rejected.
        if (total > available) {
            ToastUtil.showShortToast(
                this,
                getString(R.string.red_avaliable_is_not_enough)
            )
            return
        }

        var letters =
            findViewById<EditText?>(R.id.etLetters)?.getText()?.toString()
        // An empty message is replaced by the default greeting string.
        if (letters.isNullOrEmpty()) {
            letters = getString(R.string.red_envelope_default_letters)
        }

        // isCheck is true for the first attempt from the send button. It is false for the retry
        // after verification, which must carry both code and behavior.
        if (isCheck) {
            mViewModel?.sendRedEnvelope(
                pas,
                num,
                type.type,
                if (type == RedEnvelopeType.NORMAL) amountStr else null,
                letters,
                total.toString(),
                if (onlyNewUser) 1 else 0
            )
        } else {
            if (code == null) return
            if (behavior == null) return
            mViewModel?.sendRedEnvelopeWithCode(
                code,
                behavior,
                pas,
                num,
                type.type,
                if (type == RedEnvelopeType.NORMAL) amountStr else null,
                letters,
                total.toString(),
                if (onlyNewUser) 1 else 0
            )
        }
    }

    //分享
    private fun share(redEnvelope: SendRedEnvelopeResultBean) {
        // Posted on the send button's view, so it runs about 500 ms later on the main thread.
        findViewById<View?>(R.id.tvSend)?.postDelayed(Runnable {
            // The share link is built from the result's username, subject, reid and invite code.
            val url = ShareHelper.buildRedPacketUrl(
                redEnvelope.username.toString(),
                redEnvelope.subject.toString(),
                redEnvelope.reid.toString(),
                redEnvelope.inviteCode.toString()
            )

            // A null subject falls back to the default greeting as the share title.
            var title = redEnvelope.subject
            if (title == null) {
                title = getString(R.string.red_envelope_default_letters)
            }
            ShareHelper.shareRedEnvelope(this, url, title!!, getWindow().getDecorView())
        }, 500)
    }

    /**
     * Adds a limit of 4 decimal digits on top of DecimalInputWatcher, then recomputes the total on
     * each edit.
     */
    internal inner class AmountTextWatcher(view: View?) : DecimalInputWatcher(view as EditText) {
        override fun afterTextChanged(s: Editable?) {
            // The base watcher runs first, then the decimal limit, then the total is recomputed
            // from the text as it stands after both.
            super.afterTextChanged(s)
            this.ensureBehind(s, 4)
            this@CreateRedEnvelopeActivity.fixTotalAmount()
        }
    }
}
