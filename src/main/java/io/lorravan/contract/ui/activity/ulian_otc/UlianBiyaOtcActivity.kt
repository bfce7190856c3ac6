/*
 * Drives a form for buying or selling USDT priced in CNY. onResume asks the presenter for the OTC
 * balance and both reference prices, and the callbacks keep them in otcBalance, buyPrice and
 * sellPrice for the rate label and the limits. The tabs choose the side, and changeOtcType toggles
 * whether the input is a CNY total or a USDT quantity, relabelling the form. Submitting validates
 * the input, sets canTrade and reloads the profile. getUsersprofile then runs the KYC check in
 * loadDataView, and getUnfinishedOrder either shows an open order or submits the new one.
 */
package io.lorravan.contract.ui.activity.ulian_otc

import android.text.InputFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.BiyaOtcBean
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.net.http.urls.Constants
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.DecimalInputFilter
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.bean.LorravanUserProfile
import kotlinx.android.synthetic.main.activity_biya_otc.*

class UlianBiyaOtcActivity : MvpBaseActivity<UlianBiyaOtcPresenter>(), UlianBiyaOtcPresenter.BiyaOtcView {
    var userProfile: LorravanUserProfile? = null
    // Stays false until a submit passes validation, so the profile load from initData only checks
    // KYC and cannot place an order.
    var canTrade = false

    var type = 1 //类型；1、买入；2、卖出；
    var amountType = 1 //金额类型；1、总金额；2、币的数量

    var kycStatus = ""
    var buyPrice: String? = "--"
    var sellPrice: String? = "--"
    var otcBalance: Double? = 0.0
    // Updated by canSubmit; getUnfinishedOrder submits only while it is true.
    var toOrder = true


    override fun initData() {
        super.initData()
        mPresenter.loadUserProfile()
    }

    override fun initViewsAndEvents() {

        back_iv.setOnClickListener { finish() }


        // Outside a Chinese locale this flips amountType from 1 to 2 at start, so the form opens
        // asking for a USDT quantity and gets its labels set.
        if (!ColorStyleUtils.isChineseLocale(this)) {
            changeOtcType()
        }
        tab_buy.setOnClickListener {
            if (type == 1) return@setOnClickListener
            tab_buy.setTextColor(ContextCompat.getColor(this, R.color.tab_buy))
            tab_sell.setTextColor(ContextCompat.getColor(this, R.color.biya_otc_999))
            tv_sub_type.text = getString(R.string.buy_now)
            type = 1
            // Set to 2 so that the following changeOtcType flips it to 1: a tab switch always
            // lands on entering a CNY total.
            amountType = 2
            changeOtcType()
        }

        tab_sell.setOnClickListener {
            if (type == 2) return@setOnClickListener
            tab_sell.setTextColor(ContextCompat.getColor(this, R.color.tab_sell))
            tab_buy.setTextColor(ContextCompat.getColor(this, R.color.biya_otc_999))
            tv_sub_type.text = getString(R.string.sell_now)
            type = 2
            amountType = 2
            changeOtcType()
        }
        tv_otc_type.setOnClickListener { changeOtcType() }

        iv_record.setOnClickListener { }

        submit.setOnClickListener(View.OnClickListener {
            if (et_money.text.isNullOrEmpty()) {
                ToastUtil.showShortToast(this, getString(if (amountType == 1) R.string.please_price else R.string.please_amount))
                return@OnClickListener
            }
            val buyMoney: Double = NumberUtils.toDouble(et_money.text.toString())
            if (buyMoney == 0.0) {
                ToastUtil.showShortToast(this, getString(if (amountType == 1) R.string.please_price else R.string.please_amount))
                return@OnClickListener
            }
            var buyAmount = 0.0
            try {
                if (amountType == 1) {
                    // Converts a CNY total into USDT, so the limits below always apply to a
                    // quantity; for example, 1000 CNY at a buy price of 7.0 gives about 142.86
                    // USDT.
                    buyAmount = buyMoney / NumberUtils.toDouble(if (type == 1) buyPrice else sellPrice)
                } else {
                    buyAmount = NumberUtils.toDouble(et_money.text.toString())
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Both bounds are in USDT: a quantity under 100 or over 999999.9999 is refused.
            if (buyAmount < 100) {
                ToastUtil.showShortToast(this, getString(R.string.otc_limit_min))
                return@OnClickListener
            } else if (buyAmount > 999999.9999) {
                ToastUtil.showShortToast(this, getString(R.string.otc_limit_max))
                return@OnClickListener
            }

            // The typed value and getMaxSell share one unit, so selling more than the balance is
            // refused in either input mode.
            if (type == 2 && NumberUtils.toDouble(et_money.text.toString()) > NumberUtils.toDouble(
                            getMaxSell()
                    )) {
                ToastUtil.showShortToast(this, getString(R.string.otc_insufficient))
                return@OnClickListener
            }

            if (userProfile != null) {
                // reloading the profile runs the KYC check, which leads on to the order
                canTrade = true
                mPresenter.loadUserProfile()
            }
            return@OnClickListener
        })
        et_money.filters = arrayOf<InputFilter>(DecimalInputFilter(2), InputFilter.LengthFilter(10))
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadOtcBalance()
        mPresenter.getReferPrice("buy", "USDT")
        mPresenter.getReferPrice("sell", "USDT")
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_biya_otc
    }

    override fun createPresenter(): UlianBiyaOtcPresenter? {
        return UlianBiyaOtcPresenter(this, this)
    }

    // Gives the balance in the input's unit; in CNY mode, 200 USDT at a sell price of 7.0 gives
    // 1400. It is null when no balance is known.
    fun getMaxSell(): Double? {
        return if (amountType == 1) otcBalance?.let { it * NumberUtils.toDouble(sellPrice) } else otcBalance
    }

    fun changeOtcType() {
        // Each call toggles the unit, so callers that want a given mode set amountType to the
        // opposite value first.
        amountType = if (amountType == 1) 2 else 1
        if (type == 1) {
            tv_by_type.text = getString(if (amountType == 1) R.string.buy_money else R.string.buy_amount)
            tv_otc_type.text = getString(if (amountType == 1) R.string.by_aomunt_buy else R.string.by_money_buy)
            et_money.hint = getString(if (amountType == 1) R.string.input_buy_money else R.string.input_buy_amount)
        } else {
            tv_by_type.text = getString(if (amountType == 1) R.string.sell_money else R.string.sell_amount)
            tv_otc_type.text = getString(if (amountType == 1) R.string.by_aomunt_sell else R.string.by_money_sell)
            et_money.hint = getString(if (amountType == 1) R.string.input_sell_money else R.string.input_sell_amount)
            // For selling, the hint is replaced by the maximum sellable value, formatted to two
            // decimals, from the balance last loaded.
            et_money.hint = getString(R.string.max_can_sell) + getMaxSell()?.let { NumberUtils.format(it, 2) }
        }
        tv_unit.text = if (amountType == 1) "CNY" else "USDT"
        tv_rate.text = if (type == 1) buyPrice else sellPrice
        // Clears the input because any typed number was in the previous unit.
        et_money.setText("")
    }

    override fun getUsersprofile(profile: LorravanUserProfile?) {
        userProfile = profile
        loadDataView()
    }


    fun loadDataView() {
        if (userProfile == null) return
        // A profile whose kyc list is null or empty does nothing, so neither a prompt nor an
        // order follows.
        if ((userProfile!!.kyc?.size ?: 0) > 0) {
            // Only the first KYC entry decides.
            kycStatus = userProfile!!.kyc!![0].status
            // The status "audit" gets a toast only; any other non-pass status opens the KYC
            // dialog, whose right button sends "init" to the authentication page and the rest to
            // its failure variant.
            if (kycStatus != "pass") {
                if (kycStatus == "audit") {
                    ToastUtil.showShortToast(this, getString(R.string.shz))
                    return
                }
                var dialogHelper : DialogHelper = DialogHelper()
                dialogHelper.showKycStatusDialog(this@UlianBiyaOtcActivity)
                dialogHelper.setListener(object : DialogHelper.DialogActionListener() {
                    override fun onLeftClick(dialog: AlertDialog?, view: View?) {
                    }

                    override fun onRightClick(dialog: AlertDialog?, view: View?) {
                        if (kycStatus == "init") {

                            gotoWeb(resources.getString(R.string.self_center), Constants.realUrl + "/authentication", false)
                        } else {

                            gotoWeb(resources.getString(R.string.self_center), Constants.realUrl + "/authentication?authenticationType=fail",  false)
                        }
                    }

                })


            } else {
                mPresenter.loadDataView()
            }
        }
    }


    override fun getReferPrice(side: String?, price: String?) {
        // Either side's price refreshes the label for whichever tab is active; an unknown side
        // only refreshes it.
        if (side == "buy") {
            buyPrice = price

        } else if (side == "sell") {
            sellPrice = price

        }
        tv_rate.text = if (type == 1) buyPrice else sellPrice
    }

    override fun getUnfinishedOrder(bean: BiyaOtcBean?) {
        // An open order with a URL blocks the new one: the dialog only offers to view it.
        if (bean != null && !bean.url.isNullOrEmpty()) {
            var diaHelper : DialogHelper = DialogHelper()
            diaHelper.showKnowDialogWithAction(this, getString(R.string.otc_order_tip), getString(R.string.otc_order_tip1), getString(R.string.see_order), View.OnClickListener {
                gotoWeb(getResources().getString(R.string.fbjy), bean.url, true)
            })
        } else if (canTrade && toOrder) {
            // The side and mode are sent as "buy"/"sell" and "amount"/"number", with the input
            // text sent as typed.
            mPresenter.submitOrder(if (type == 1) "buy" else "sell", if (amountType == 1) "amount" else "number", et_money.text.toString(), "USDT", "CNY")

        }
    }

    override fun otcTradeSucess(bean: BiyaOtcBean?) {
        // Opens the page returned for the new order; a null bean or an empty URL leaves the screen
        // as it is.
        if (bean != null && !bean.url.isNullOrEmpty()) {

            gotoWeb(getResources().getString(R.string.fbjy), bean.url, true)
        }
    }

    override fun otcAvailable(balance: Double?) {
        // The balance is only stored; the sell hint and limit pick it up on the next changeOtcType
        // or submit.
        otcBalance = balance
    }

    override fun canSubmit(data: Boolean) {
        toOrder = data
    }
}
