/*
 * Opens a payment-method edit screen on top of OtcAddQrBaseActivity and, on confirm, hands the
 * typed account, the QR image fields, the real name and the remark to the presenter's
 * saveMethodOfType. It can be launched with separate id, imageUrl, type and status extras, or with
 * one whole DataBean under "item". It adds no extra view and never blocks on a local check.
 */
package io.lorravan.contract.ui.activity.cw_otc.edit

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.otc.BrandCardsEneity

class OtcAddMoMoActivity : OtcAddQrBaseActivity(){

    companion object {
        fun start(
            context: Context,
            id: String?,
            imageUrl: String?,
            type: Int,
            status: Int
        ) {
            val intent = Intent(context, OtcAddMoMoActivity::class.java)
            // id and imageUrl are left out of the Intent when null, so the opened screen finds no
            // such extra at all.
            id?.let {
                intent.putExtra("id", it)
            }
            imageUrl?.let {
                intent.putExtra("imageUrl", it)
            }
            intent.putExtra("status", status)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        fun startWithItem(context: Context, item: BrandCardsEneity.DataBeanX.DataBean) {
            val intent = Intent(context, OtcAddMoMoActivity::class.java)
            // Passing the whole bean as an extra requires DataBean to be Serializable or
            // Parcelable.
            intent.putExtra("item", item)
            context.startActivity(intent)
        }

    }

    override fun selfCheck(): Boolean {
        return true
    }

    override fun initAdditionView(): View? {
        return null
    }

    override fun confirm(code: String?, verifyType: String?) {
        // The verification code and its type come in from the caller. The remark may be null
        // because of text?.toString(). status is sent as its string form, for example 1 becomes
        // "1".
        mPresenter.saveMethodOfType(
            findViewById<EditText>(R.id.et_account).text.toString(),
            imageUrl,
            realName,
            qrCode,
            findViewById<TextView>(R.id.realName_tv).text.toString(),
            findViewById<EditText>(R.id.et_brief).text?.toString(),
            getType(),
            code,
            verifyType,
            "$status"
        )
    }
}
