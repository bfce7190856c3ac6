/*
 * Bank-card variant of the payment-method edit screen, built on OtcAddBankCardBaseActivity. It
 * adds a layout with a branch field and prefills that field from a passed item. On confirm it
 * sends the account, branch, bank name, id, real name and remark to saveTypeTwentyNineMethod. Like
 * the QR screen, it opens either with separate id, type and status extras or with one DataBean
 * under "item".
 */
package io.lorravan.contract.ui.activity.cw_otc.edit

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.otc.BrandCardsEneity

class OtcAddVNDBankCardActivity : OtcAddBankCardBaseActivity(){

    companion object {
        fun start(
            context: Context,
            id: String?,
            type: Int,
            status: Int
        ) {
            val intent = Intent(context, OtcAddVNDBankCardActivity::class.java)
            id?.let {
                intent.putExtra("id", it)
            }
            intent.putExtra("status", status)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        fun startWithItem(context: Context, item: BrandCardsEneity.DataBeanX.DataBean) {
            val intent = Intent(context, OtcAddVNDBankCardActivity::class.java)
            intent.putExtra("item", item)
            context.startActivity(intent)
        }

    }

    override fun selfCheck(): Boolean {
        return true
    }

    override fun confirm(code: String?, verifyType: String?) {
        // bankBranch is looked up through the Activity, so it resolves only once the view returned
        // by initAdditionView is part of the Activity's layout. Otherwise findViewById gives null
        // and reading .text throws.
        mPresenter.saveTypeTwentyNineMethod(
            findViewById<EditText>(R.id.et_account).text.toString(),
            findViewById<EditText>(R.id.bankBranch).text.toString(),
            findViewById<EditText>(R.id.et_bankname).text.toString(),//bankName
            id,
            findViewById<TextView>(R.id.realName_tv).text.toString(),
            findViewById<EditText>(R.id.et_brief).text?.toString(),
            code,
            verifyType,
            "${OtcAddVNDBankCardActivity@this.status}"
        )
    }

    override fun initAdditionView(): View {
        // The layout is inflated with a null parent, so root layout params from the XML are not
        // applied here.
        val view = layoutInflater.inflate(R.layout.activity_otc_add_vnd_bank_card, null)


        // item is copied into a local val so the null check made by ?.let still holds when vItem
        // is read inside the block.
        val vItem = item

        vItem?.let {
            val etBankBranch = view.findViewById<EditText>(R.id.bankBranch)
            etBankBranch.setText(vItem.bankAdress)
        }

        return view
    }
}
