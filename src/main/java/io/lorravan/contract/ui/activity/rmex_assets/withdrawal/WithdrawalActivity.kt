/*
 * Runs a withdrawal screen for one coin. The transfer goes either to a blockchain address or, when
 * the build enables it, to another account by phone, email or UID. initViewsAndEvents reads the
 * coin and coin list from the intent, builds one tab per chain and attaches watchers to the
 * address, amount and account fields. afterInitPresenter asks the presenter for fee and limits for
 * currentCode, and the reply comes back through getWithdrawInfoSucess or getWithdrawInfoFail. Each
 * watcher updates mAddressValid or mAmountValid and then calls refreshWithdrawButton, whose rules
 * depend on withdrawType and accountType. Pressing next starts a security check, whose result
 * reaches submitData and then the presenter.
 */
package io.lorravan.contract.ui.activity.rmex_assets.withdrawal

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import io.lorravan.contract.BuildConfig
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.AddressBean
import io.lorravan.contract.common.bean.WithdrawalInfoBean
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.utlis.StringUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity
import io.lorravan.contract.ui.activity.rmex_assets.history.WithdrawHistoryActivity
import io.lorravan.contract.ui.activity.rmex_mycenter.address.AddressChooseActivity
import io.lorravan.contract.util.AmountFormatter
import io.lorravan.contract.util.AmountFormatter.FormatMode
import io.lorravan.contract.util.DecimalInputFilter
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.util.ImageLoader
import io.lorravan.contract.util.zxing.MipcaActivityCapture
import io.lorravan.login.LoginManager
import io.lorravan.login.dialog.LoginNavigator
import kotlinx.android.synthetic.main.activity_withdraw.*
import java.math.BigDecimal
import java.util.Locale

class WithdrawalActivity : MvpBaseActivity<WithdrawalPresenter>(), WithdrawalView {
    /**
     * Set from the required "coinBean" extra inside initViewsAndEvents; afterInitPresenter,
     * initLianName and refreshWithdrawButton check ::coinBean.isInitialized because they can run
     * before that assignment.
     */
    lateinit var coinBean: LorravanUserBalances.AccountsBean.CurrenciesBean
    lateinit var coinBeanList: ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>
    /**
     * Code sent to the presenter and the address book. It starts as the coin code, is replaced by
     * the first chain's code in initLianName, and then by the code of any chain tab that is
     * clicked.
     */
    lateinit var currentCode: String
    /**
     * Null until getWithdrawInfoSucess stores it; calcAmount returns early while it is null, and
     * submitData and the all-amount button read its fees and available balance.
     */
    var withdrawalInfo: WithdrawalInfoBean? = null
    /**
     * Standard name of the selected chain, used by the address watcher to pick a format check; it
     * stays empty for a coin without chains, and then the watcher never sets mAddressValid.
     */
    var chainName = ""
    /**
     * One TextView per chain, each tagged with its chain code, so selectLeverTab can match tabs by
     * tag.
     */
    var blockTabs = ArrayList<TextView>()
    /**
     * Set by the address watcher; refreshWithdrawButton requires it only for blockchain
     * withdrawals of a coin that has chains.
     */
    var mAddressValid = false
    /**
     * Set by calcAmount and cleared by the amount watcher on empty text; both button branches
     * require it.
     */
    var mAmountValid = false

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires. Only RESULT_OK with data leads to a submit; a cancelled
     * check leaves the form as it was.
     */
    private val forSecurityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val verifyType = data.getStringExtra("verifyType")
                val code = data.getStringExtra("code")
                val password = data.getStringExtra("funds_pas")
                submitData(code, verifyType, password)
            }
        }
    }

    /**
     * True only when the address text and the amount text are non-empty and calcAmount accepted
     * the amount; it does not look at mAddressValid, which refreshWithdrawButton adds separately.
     */
    private fun basicCheck(): Boolean {

        if (et_address.text?.toString()?.isNotEmpty() == true && et_amount.text?.isNotEmpty() == true && true == mAmountValid) {
            return true
        }
        return false
    }

    /**
     * Closes the screen 500 ms after a failed info request; posting through iv_coin runs finish on
     * the main thread.
     */
    override fun getWithdrawInfoFail() {
        iv_coin.postDelayed({
            finish()
        }, 500)
    }

    /**
     * Stores the info and fills the fee, tips, available balance and code labels. At the end it
     * recalculates any amount typed before the info arrived, because calcAmount ignored it until
     * now.
     */
    override fun getWithdrawInfoSucess(infoBean: WithdrawalInfoBean?) {
        this.withdrawalInfo = infoBean
        tv_fee.text = "" + infoBean?.fees?.let { NumberUtils.formatPlain(it) }
        val tip0 = getString(R.string.withdrawal_tip0)
        // {amount} takes the formatted minimum and {numeber} the formatted maximum, while {symbol}
        // and {code} both take the upper-cased coin code. For example, with min 10 and coin code
        // "usdt", "{amount} {symbol}" becomes "10 USDT".
        val tips = (tip0 + getString(R.string.withdrawal_tip1))
            .replace("{amount}", "" + NumberUtils.formatNumber(infoBean?.min))
            .replace("{numeber}", "" + NumberUtils.formatNumber(infoBean?.max))
            .replace("{symbol}", coinBean.code.uppercase(Locale.getDefault()))
            .replace("{code}", coinBean.code.uppercase(Locale.getDefault()))
            .replace("{product}", "demoex".trim())
        // The colour span covers only the tip0 prefix, from index 0 to tip0.length, so the
        // replaced text in withdrawal_tip1 keeps the view's own colour.
        val spannable = SpannableString(tips)
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_1111111)),
            0,
            tip0.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_1111111)),
            0,
            tip0.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv_tips.text = spannable
        tv_coin_code.text = coinBean.code.uppercase(Locale.getDefault())
        // Available balance cut to 6 decimals with NotFillZeroNoComma; calcAmount compares against
        // this same formatting, so the shown maximum and the balance check agree.
        tv_max_amount.text = AmountFormatter.formatAmount(
            infoBean?.available!!,
            6,
            FormatMode.NotFillZeroNoComma
        )
        tv_coin_code1.text = coinBean.code.uppercase(Locale.getDefault())
        if (et_amount.text.isNotEmpty())
            et_amount.text?.let { this.calcAmount(it) }

    }

    /**
     * Each chain tab click also calls this to fetch info for the new currentCode; the guard skips
     * the request while coinBean is unset.
     */
    override fun afterInitPresenter() {
        super.afterInitPresenter()
        if (::coinBean.isInitialized) {
            mPresenter?.getWithdrawInfo(
                coinBean.bizName,
                currentCode
            )
        }
    }

    /**
     * Highlights the tab whose tag equals the given tag and resets every other tab to the
     * unselected background and grey text.
     */
    private fun selectLeverTab(tag: Any) {
        for (item in blockTabs) {
            if (item.tag == tag) {
                item.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_border_e2b96f_2))
                item.setTextColor(resources.getColor(R.color.color_E2B96F))
            } else {
                item.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_cor3_solid_f1f1f3))
                item.setTextColor(resources.getColor(R.color.FF999999))
            }
        }
    }

    /**
     * Builds the chain tabs and preselects the first chain. It returns without showing ll_lianname
     * when chains is null or empty, leaving currentCode as the coin code and chainName empty.
     */
    fun initLianName() {
        if (::coinBean.isInitialized) {
            if (coinBean.chains == null || coinBean.chains.size == 0)
                return
            ll_lianname.visibility = View.VISIBLE
            for (item in coinBean.chains) {
                var tv_tab = TextView(this)
                var layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                // Each tab gets 10dp of space on its right and 11.5dp by 3.5dp of padding,
                // converted to pixels for this context.
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(this, 10f), 0)
                tv_tab.setPadding(
                    DensityUtils.dp2px(this, 11.5f),
                    DensityUtils.dp2px(this, 3.5f),
                    DensityUtils.dp2px(this, 11.5f),
                    DensityUtils.dp2px(this, 3.5f),
                )
                tv_tab.layoutParams = layoutParams
                tv_tab.tag = item.code
                tv_tab.text = item.standard
                tv_tab.setBackgroundResource(R.drawable.bg_cor3_solid_f1f1f3)
                tv_tab.setTextColor(resources.getColor((R.color.FF999999)))
                tv_tab.gravity = Gravity.CENTER
                // Sets chainName before clearing the address so that the watcher fired by
                // setText("") checks against the new chain. The clear also marks the address
                // invalid, and afterInitPresenter then fetches fee and limits for the new code.
                tv_tab.setOnClickListener {
                    currentCode = item.code
                    chainName = item.standard
                    selectLeverTab(it.tag)
                    addressTipsView.visibility = View.INVISIBLE
                    mAddressValid = false
                    et_address.setText("")
                    afterInitPresenter()
                }
                blockTabs.add(tv_tab)
                ll_lian.addView(tv_tab)
            }
            // The first chain is selected here without a click, so no extra info request is made
            // for it.
            currentCode = coinBean.chains[0].code
            chainName = coinBean.chains[0].standard
            selectLeverTab(currentCode)
        }

    }

    /**
     * 0 sends to a blockchain address and 1 is an inside transfer; only the tvNormalTransfer and
     * tvInsideTransfer buttons change it.
     */
    private var withdrawType = 0  //默认提币
    private var accountType = 0 //0：手机号 1：邮箱 2：UID

    // 获取转账目标地址
    private fun getToAddress(): String? {
        // Returns null only when the EditText for the current account type is not found. btn_next
        // and submitData both stop without acting in that case.
        return if (withdrawType == 0) {
            // 区块链提币
            et_address.text.toString()
        } else {
            // 内部转账
            when (accountType) {
                0 -> {
                    findViewById<EditText>(R.id.etPhone)?.text?.toString()
                }
                1 -> {
                    findViewById<EditText>(R.id.etEmail)?.text?.toString()
                }
                else -> {
                    // accountType 2, or any value other than 0 and 1, reads the UID field.
                    findViewById<EditText>(R.id.etUID)?.text?.toString()
                }
            }
        }
    }

    // 切换账户类型选中态
    private fun resetInputType() {
        // Shows only the input row that matches accountType and highlights only its type button;
        // callers set accountType first.
        findViewById<LinearLayout>(R.id.llPhoneInput)?.visibility = if (accountType == 0) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.llEmailInput)?.visibility = if (accountType == 1) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.llUIDInput)?.visibility = if (accountType == 2) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tvPhoneType)?.setBackgroundResource(if (accountType == 0) R.drawable.shape_border_e2b96f_2 else R.drawable.bg_cor3_solid_f1f1f3)
        findViewById<TextView>(R.id.tvPhoneType)?.setTextColor(if (accountType == 0) getColor(R.color.D0A858) else getColor(R.color.FF878999))
        findViewById<TextView>(R.id.tvEmailType)?.setBackgroundResource(if (accountType == 1) R.drawable.shape_border_e2b96f_2 else R.drawable.bg_cor3_solid_f1f1f3)
        findViewById<TextView>(R.id.tvEmailType)?.setTextColor(if (accountType == 1) getColor(R.color.D0A858) else getColor(R.color.FF878999))
        findViewById<TextView>(R.id.tvUIDType)?.setBackgroundResource(if (accountType == 2) R.drawable.shape_border_e2b96f_2 else R.drawable.bg_cor3_solid_f1f1f3)
        findViewById<TextView>(R.id.tvUIDType)?.setTextColor(if (accountType == 2) getColor(R.color.D0A858) else getColor(R.color.FF878999))
    }


    override fun initViewsAndEvents() {
        // Runs before coinBean is set, so the method takes the no-chain branch. With both fields
        // empty, basicCheck fails and the button starts disabled.
        refreshWithdrawButton()

        back_iv.setOnClickListener {
            finish()
        }

        tv_title.text = getString(R.string.asset_withdraw)
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.drawable.ic_history)
        iv_right.setOnClickListener {
            // Reads coinBean at click time, after this method has assigned it below.
            WithdrawHistoryActivity.launch(this, ChooseCoinsActivity.toTb, coinBean, coinBeanList)
        }

        // inside transfer is only offered when the build enables it
        findViewById<LinearLayout>(R.id.llInner)?.visibility = if (BuildConfig.TRANSFER_INSIDE) View.VISIBLE else View.GONE
        findViewById<View>(R.id.llInnerLine)?.visibility = if (BuildConfig.TRANSFER_INSIDE) View.VISIBLE else View.GONE

        // Clicking the first chain tab resets the chain, clears the address and fetches the info
        // again; the fee row returns because blockchain withdrawals deduct fees.
        findViewById<TextView>(R.id.tvNormalTransfer)?.setOnClickListener { view ->
            findViewById<LinearLayout>(R.id.llNormalTransferType)?.show()
            findViewById<LinearLayout>(R.id.llInsideTransferType)?.hide()
            view.setBackgroundResource(R.drawable.shape_border_e2b96f_2)
            (view as? TextView)?.setTextColor(getColor(R.color.D0A858))
            findViewById<TextView>(R.id.tvInsideTransfer).setBackgroundResource(R.drawable.bg_cor3_solid_f1f1f3)
            findViewById<TextView>(R.id.tvInsideTransfer)?.setTextColor(getColor(R.color.FF878999))
            withdrawType = 0
            blockTabs.takeIf { it.isNotEmpty() }?.get(0)?.performClick()
            findViewById<LinearLayout>(R.id.llFee)?.visibility = View.VISIBLE
        }

        // Switching to inside transfer resets the account type to phone and clears the phone
        // field. The fee row is hidden because calcAmount deducts no fee when withdrawType is 1.
        findViewById<TextView>(R.id.tvInsideTransfer)?.setOnClickListener { view ->
            findViewById<LinearLayout>(R.id.llNormalTransferType)?.hide()
            findViewById<LinearLayout>(R.id.llInsideTransferType)?.show()
            view.setBackgroundResource(R.drawable.shape_border_e2b96f_2)
            (view as? TextView)?.setTextColor(getColor(R.color.D0A858))
            findViewById<TextView>(R.id.tvNormalTransfer).setBackgroundResource(R.drawable.bg_cor3_solid_f1f1f3)
            findViewById<TextView>(R.id.tvNormalTransfer)?.setTextColor(getColor(R.color.FF878999))
            withdrawType = 1
            accountType = 0
            resetInputType()
            findViewById<EditText>(R.id.etPhone)?.setText("")
            findViewById<LinearLayout>(R.id.llFee)?.visibility = View.GONE
        }

        // Each type button clears its own field. setText("") on etEmail fires the email watcher,
        // which hides the tip for empty text, while the phone and UID buttons hide the tip
        // directly.
        findViewById<TextView>(R.id.tvPhoneType)?.setOnClickListener {
            accountType = 0
            resetInputType()
            findViewById<EditText>(R.id.etPhone)?.setText("")
            findViewById<TextView>(R.id.tvEmailTip)?.visibility = View.INVISIBLE
        }

        findViewById<TextView>(R.id.tvEmailType)?.setOnClickListener {
            accountType = 1
            resetInputType()
            findViewById<EditText>(R.id.etEmail)?.setText("")
        }

        findViewById<TextView>(R.id.tvUIDType)?.setOnClickListener {
            accountType = 2
            resetInputType()
            findViewById<EditText>(R.id.etUID)?.setText("")
            findViewById<TextView>(R.id.tvEmailTip)?.visibility = View.INVISIBLE
        }

        findViewById<EditText>(R.id.etPhone)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { refreshWithdrawButton() }
        })

        findViewById<EditText>(R.id.etEmail)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The email tip is shown only for non-empty text that StringUtils.isEmail rejects.
                findViewById<TextView>(R.id.tvEmailTip)?.visibility =
                    if (s.isNullOrEmpty() || StringUtils.isEmail(s.toString())) View.INVISIBLE else View.VISIBLE
                refreshWithdrawButton()
            }
        })

        findViewById<EditText>(R.id.etUID)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { refreshWithdrawButton() }
        })

        // Writing the available balance into et_amount fires the amount watcher, which runs
        // calcAmount on the new text.
        allAmountView.setOnClickListener {
            et_amount.setText(
                AmountFormatter.formatAmount(
                    withdrawalInfo?.available?.toString(),
                    6,
                    FormatMode.NotFillZeroNoComma
                )
            )
        }

        // When getToAddress returns null, the lambda returns before the security check starts.
        // Otherwise the target is handed to the check, and its result comes back through
        // forSecurityLauncher.
        btn_next.setOnClickListener {
            val loginService: LoginNavigator = LoginManager.service
            loginService.verifySecurity(
                this,
                forSecurityLauncher,
                0,
                9,
                getToAddress() ?: return@setOnClickListener
            )
        }

        // Request code 100 marks a scan result, which onActivityResult reads from "result_string".
        iv_scan.setOnClickListener {
            val intent = Intent(mContext, MipcaActivityCapture::class.java)
            startActivityForResult(intent, 100)
        }

        tv_choose.setOnClickListener {
            finish()
        }
        // Both extras are required; the !! throws when either is missing from the intent.
        coinBean =
            intent.getParcelableExtra<LorravanUserBalances.AccountsBean.CurrenciesBean>("coinBean")!!
        coinBeanList =
            intent.getParcelableArrayListExtra<LorravanUserBalances.AccountsBean.CurrenciesBean>("coinList")!!
        tv_coin_name.text = coinBean.displayCode
        currencyName.text = coinBean.displayCode
        // This default remains only for coins without chains; initLianName overwrites it
        // otherwise.
        currentCode = coinBean.code

        if (TextUtils.isEmpty(coinBean.coinLogo)) {
            iv_coin.visibility = View.GONE
        } else {
            iv_coin.visibility = View.VISIBLE
            ImageLoader.with(this).load(coinBean.coinLogo).placeholder(R.drawable.coin_default)
                .error(R.drawable.coin_default).into(iv_coin)
        }

        initLianName()
        et_address.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Address format is checked only for ERC20, TRC20 and OMNI chain names. For any other
            // non-empty chainName a non-empty address is accepted.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(chainName)) {
                    if (TextUtils.isEmpty(s?.toString())) {
                        mAddressValid = false
                        addressTipsView.visibility = View.INVISIBLE
                    } else {
                        // The pattern accepts 40 hex digits with or without a 0x prefix, and the
                        // length test then requires the prefixed form. For example, "0x" plus 40
                        // digits is 42 characters and passes, while 40 bare digits match the
                        // pattern but fail the length test.
                        if (chainName == "ERC20") {
                            val erc20Pattern = Regex("^(0x)?[0-9a-fA-F]{40}\$")
                            if (erc20Pattern.matches(s!!.subSequence(0, s!!.length))) {
                                if (s?.subSequence(0, s!!.length)?.length == 42) {
                                    addressTipsView.visibility = View.INVISIBLE
                                    mAddressValid = true
                                } else {
                                    addressTipsView.visibility = View.VISIBLE
                                    mAddressValid = false
                                }
                            } else {
                                addressTipsView.visibility = View.VISIBLE
                                mAddressValid = false
                            }
                        } else if (chainName == "TRC20") {
                            // A T followed by 33 letters or digits; the pattern fixes the length
                            // at 34.
                            val erc20Pattern = Regex("^[T][0-9a-zA-Z]{33}$")
                            if (erc20Pattern.matches(s!!.subSequence(0, s!!.length))) {
                                if (s?.subSequence(0, s!!.length)?.length == 34) {
                                    addressTipsView.visibility = View.INVISIBLE
                                    mAddressValid = true
                                } else {
                                    addressTipsView.visibility = View.VISIBLE
                                    mAddressValid = false
                                }
                            } else {
                                addressTipsView.visibility = View.VISIBLE
                                mAddressValid = false
                            }
                        } else if (chainName == "OMNI") {
                            // A 1 or 3 followed by 33 letters or digits, 34 characters in all.
                            val erc20Pattern = Regex("^[13][0-9a-zA-Z]{33}$")
                            if (erc20Pattern.matches(s!!.subSequence(0, s!!.length))) {
                                if (s?.subSequence(0, s!!.length)?.length == 34) {
                                    addressTipsView.visibility = View.INVISIBLE
                                    mAddressValid = true
                                } else {
                                    addressTipsView.visibility = View.VISIBLE
                                    mAddressValid = false
                                }
                            } else {
                                addressTipsView.visibility = View.VISIBLE
                                mAddressValid = false
                            }
                        } else {
                            // Chains other than the three above get no format check, so any
                            // non-empty address is accepted.
                            addressTipsView.visibility = View.INVISIBLE
                            mAddressValid = true
                        }
                    }
                } else {
                    // With no chain selected, an address is never marked valid.
                    mAddressValid = false
                    addressTipsView.visibility = View.INVISIBLE
                }
                refreshWithdrawButton()
            }
        }
        )

        et_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text resets the tip and the received-amount label and returns without
                // calling calcAmount.
                if (s?.toString()?.length == 0) {
                    amountTipsView.visibility = View.INVISIBLE
                    mAmountValid = false
                    tv_real_amount.text = "--  " + coinBean.code.uppercase(Locale.getDefault())
                    return
                }
                if (s != null) {
                    calcAmount(s)
                }
            }

        })

        // Assigning filters replaces any existing input filters on et_amount with this single
        // DecimalInputFilter.
        et_amount.filters = arrayOf(DecimalInputFilter(WITHDRAWAL_PRECISION))
        iv_choose.setOnClickListener {
            // Passes bizName and currentCode to the address book; the chosen AddressBean comes
            // back under request code 101.
            val intent = Intent(this, AddressChooseActivity::class.java).apply {
                putExtra("bizName", coinBean?.bizName)
                putExtra("coinCode", currentCode)
            }
            startActivityForResult(intent, 101)
        }

    }

    private fun calcAmount(s: Editable) {
        // Nothing is computed until getWithdrawInfoSucess has stored the info; it recalculates
        // the typed amount when the info arrives.
        if (withdrawalInfo == null) return
        // For blockchain withdrawals the received amount is the typed amount minus fees; inside
        // transfers use the typed amount as is. Text that parseDouble does not read as greater
        // than zero gives -1.0. For example, typed 10 with fees 0.5 gives 9.5, while typed 0.3
        // gives -0.2 and falls to the amount-tip branch below.
        val withdrawAmount = if (NumberUtils.parseDouble(s.toString(), 0.0) > 0) {
            if (withdrawType == 0) BigDecimal(s.toString())
                .subtract(BigDecimal(withdrawalInfo?.fees!!)).toDouble()
            else BigDecimal(
                s.toString()
            ).toDouble()
        } else {
            -1.0
        }
        // The bound is the available balance as cut to 6 decimals without fill or commas, compared
        // as a double against the amount as typed, before the fee is deducted.
        if (withdrawAmount >= 0) {
            if (NumberUtils.parseDouble(s.toString(), 0.0) > AmountFormatter.formatAmount(
                    withdrawalInfo?.available!!,
                    6,
                    FormatMode.NotFillZeroNoComma
                ).toDouble()
            ) {
                // The typed amount is above the available balance, so the received amount shows
                // dashes.
                amountTipsView.text = mContext.resources.getString(R.string.balance_no_enough)
                amountTipsView.visibility = View.VISIBLE
                tv_real_amount.text =
                    "--  " + coinBean.code.uppercase(Locale.getDefault())
                mAmountValid = false
            } else {
                amountTipsView.visibility = View.INVISIBLE
                // The received amount is shown to 6 decimals followed by the upper-cased coin
                // code.
                tv_real_amount.text =
                    "" + NumberUtils.formatDecimal(
                        withdrawAmount,
                        6
                    ) + " " + coinBean.code.uppercase(Locale.getDefault())
                mAmountValid = true
            }

        } else {
            // Reached for zero or unparsable text, and for amounts that the fee would bring below
            // zero.
            tv_real_amount.text = "--  " + coinBean.code.uppercase(Locale.getDefault())
            amountTipsView.text = mContext.resources.getString(R.string.asset_withdraw_amount_tips)
            amountTipsView.visibility = View.VISIBLE
            mAmountValid = false
        }
        refreshWithdrawButton()
    }

    /**
     * Each setText fires the address watcher, so a scanned or chosen address is checked against
     * the current chain just like typed text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            val result = data?.getStringExtra("result_string")
            et_address.setText(result)
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            val addressBean = data?.getParcelableExtra<AddressBean>("addressBean")
            et_address.setText(addressBean?.address)
        }
    }


    override fun createPresenter(): WithdrawalPresenter {
        return WithdrawalPresenter(this, this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_withdraw
    }

    /**
     * For blockchain withdrawals, a coin without chains needs only basicCheck, while a coin with
     * chains also needs mAddressValid. For inside transfers, the button needs a non-blank target,
     * a valid email when accountType is 1, non-empty amount text and mAmountValid. The background
     * then follows the enabled state.
     */
    fun refreshWithdrawButton() {
        if (withdrawType == 0) { // 区块链提币按钮逻辑
            if (!::coinBean.isInitialized || coinBean.chains == null || coinBean.chains.size == 0) {
                if (basicCheck()) {
                    btn_next.isEnabled = true
                    btn_next.setBackgroundResource(R.drawable.login_light_btn)
                } else {
                    btn_next.isEnabled = false
                    btn_next.setBackgroundResource(R.drawable.login_unlight_btn)
                }
            } else {
                if (basicCheck() && mAddressValid) {
                    btn_next.isEnabled = true
                    btn_next.setBackgroundResource(R.drawable.login_light_btn)
                } else {
                    btn_next.isEnabled = false
                    btn_next.setBackgroundResource(R.drawable.login_unlight_btn)
                }
            }
        } else { // 内部转账按钮逻辑
            val targetText = getToAddress()
            findViewById<TextView>(R.id.btn_next)?.let { btn ->
                btn.isEnabled = if (targetText.isNullOrBlank()) false else {
                    val emailValid = if (accountType == 1) {
                        StringUtils.isEmail(findViewById<EditText>(R.id.etEmail)?.text?.toString().orEmpty())
                    } else true
                    if (!emailValid) false else {
                        val amountText = et_amount.text?.toString().orEmpty()
                        amountText.isNotEmpty() && mAmountValid
                    }
                }
            }
            findViewById<TextView>(R.id.btn_next).setBackgroundResource(
                if (findViewById<TextView>(R.id.btn_next)?.isEnabled == true) R.drawable.login_light_btn else R.drawable.login_unlight_btn
            )
        }
    }

    fun submitData(code: String?, type: String?, fundsPas: String?) {
        // Stops without submitting when getToAddress is null. The final argument is null for
        // blockchain withdrawals; for inside transfers it maps accountType to a different
        // numbering, so UID (2) sends "1", phone (0) sends "2" and email (1) sends "3".
        mPresenter.submitWithdrawal(
            coinBean.bizName,
            currentCode,
            getToAddress() ?: return,
            et_amount.text.toString(),
            "" + withdrawalInfo?.fees,
            code,
            type,
            fundsPas,
            if (withdrawType == 0) null else when (accountType) {
                0 -> "2" // 手机号
                1 -> "3" // 邮箱
                2 -> "1" // uid
                else -> null
            }
        )
    }

    companion object {
        /**
         * Used only as the precision of the amount input filter.
         */
        const val WITHDRAWAL_PRECISION = 9
    }
}
