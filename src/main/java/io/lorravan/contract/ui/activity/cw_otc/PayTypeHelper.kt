/*
 * Maps numeric payment-type codes to icon resources, tells whether a type may be added, and routes
 * the user to the matching add or edit screen. Two navigate overloads exist: one starts a new
 * method from a bare type code and status, the other opens an existing card entry for editing and
 * dispatches on that entry's type field.
 */
package io.lorravan.contract.ui.activity.cw_otc

import android.content.Context
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.otc.BrandCardsEneity
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.ui.activity.cw_otc.edit.AbsAddPayActivity
import io.lorravan.contract.ui.activity.cw_otc.edit.OtcAddMoMoActivity
import io.lorravan.contract.ui.activity.cw_otc.edit.OtcAddVNDBankCardActivity

object PayTypeHelper {

    /**
     * Codes not listed, such as 29 or 0, fall through to the generic bank icon, so getIconRes(29)
     * returns ic_otc_bank.
     */
    fun getIconRes(payType: Int): Int = when (payType) {
        1 -> R.mipmap.ic_otc_yhk            // Bank card
        2 -> R.mipmap.ic_otc_wx             // WeChat
        3 -> R.mipmap.ic_otc_zfb            // Alipay
        7, 13 -> R.mipmap.ic_otc_bank       // Bank
        10 -> R.mipmap.ic_otc_upi           // UPI
        11 -> R.mipmap.ic_otc_imps          // IMPS
        30 -> R.mipmap.ic_otc_momo          // MoMo
        31 -> R.mipmap.ic_otc_zalopay       // ZaloPay
        32 -> R.mipmap.ic_otc_viettel       // Viettel
        else -> R.mipmap.ic_otc_bank
    }

    fun getFallbackIcon(payType: Int): Int? = when (payType) {
        1, 2, 3, 7, 13, 10, 11 -> null
        else -> null
    }

    fun isAddable(payType: Int): Boolean = when (payType) {
        1, 7, 13, 29, 10, 11 -> true
        else -> false
    }

    /**
     * Codes with no branch, such as 0 or 99, do nothing because the when has no else: no screen
     * opens and no toast shows. Codes 1 to 3 share one edit screen, 29 opens the VND bank card
     * form with no item, and 30 to 32 share the MoMo form.
     */
    fun navigate(context: Context, payType: Int, status: Int) {
        when (payType) {
            1, 2, 3 -> AbsAddPayActivity.startPayEdit(context, payType, status)
            29 -> OtcAddVNDBankCardActivity.start(context, null, payType, status)
            30, 31, 32 -> OtcAddMoMoActivity.start(context, null, null, payType, status)
            // Codes 10, 11, 13 and 7 open no screen and only show the fb_trade_msg string as a
            // short toast.
            10 -> ToastUtil.showShortToast(context, context.getString(R.string.fb_trade_msg))
            11 -> ToastUtil.showShortToast(context, context.getString(R.string.fb_trade_msg))
            13 -> ToastUtil.showShortToast(context, context.getString(R.string.fb_trade_msg))
            7 -> ToastUtil.showShortToast(context, context.getString(R.string.fb_trade_msg))
        }
    }

    /**
     * The whole item is passed to the screen chosen by item.type; types outside 1 to 3, 29 and 30
     * to 32 are ignored without any message.
     */
    fun navigate(context: Context, item: BrandCardsEneity.DataBeanX.DataBean) {
        when (item.type) {
            1, 2, 3 -> AbsAddPayActivity.startPayEdit(context, item)
            29 -> OtcAddVNDBankCardActivity.startWithItem(context, item)
            30, 31, 32 -> OtcAddMoMoActivity.startWithItem(context, item)
        }
    }
}
