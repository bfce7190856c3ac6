/*
 * Shows the details of one deposit or withdrawal record, identified by a trade number passed in
 * the launch intent. `launch` stores the type, trade number and currency name as extras.
 * `initViewsAndEvents` reads them, sets the title and observes the view model's `withdrawDetails`,
 * then asks the view model for that trade number. Each bean it emits is drawn by `showDetails`.
 * The type extra picks the title and can hide the address-name and charge rows, while the currency
 * name only supplies the unit suffix after the amounts.
 */
package io.lorravan.contract.ui.activity.rmex_assets.history

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.bean.WithdrawDetailsBean
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity
import io.lorravan.contract.common.utlis.ClipboardUtils
import java.util.Date

@TypeLabel("充币提币详情")
class WithdrawDetailsActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys "type", "tradeNo" and "currencyName" must match the keys this activity
         * reads back.
         */
        fun launch(context: Context, type: String, currencyName: String, tradeNo: String) {
            val intent = Intent(context, WithdrawDetailsActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("tradeNo", tradeNo)
            intent.putExtra("currencyName", currencyName)
            context.startActivity(intent)
        }
    }

    private var mViewModel: WithdrawalHistoryPresenter? = null

    /**
     * This is read lazily from the intent and is null when the extra is missing, which makes
     * `initViewsAndEvents` finish the activity.
     */
    private val type by lazy { intent.getStringExtra("type") }


    override fun getContentViewId(): Int {
        return R.layout.activity_withdraw_details
    }

    private fun showDetails(bean: WithdrawDetailsBean) {
        // For the toCb type, the address-name and charge rows are hidden whatever the bean holds.
        if (type == ChooseCoinsActivity.toCb) {
            findViewById<ConstraintLayout>(R.id.layout_address_name).visibility = View.GONE
            findViewById<FrameLayout>(R.id.layout_charge).visibility = View.GONE
        }

        // The safe call skips this step if the layout has no clHash view, and a transferType of 3
        // hides the hash row.
        findViewById<ConstraintLayout>(R.id.clHash)?.visibility = if (bean.transferType == 3) View.GONE else View.VISIBLE

        // The unit comes from the intent extra rather than from `bean.currencyName`, which is
        // shown separately as the network.
        findViewById<TextView>(R.id.amount).text =
            "${NumberUtils.formatNumber(bean.amount.toDouble(), 4)} ${intent.getStringExtra("currencyName")}"

        findViewById<TextView>(R.id.tv_status).text = bean.hpyStatusDesc
        findViewById<TextView>(R.id.withdraw_net).text = bean.currencyName
        findViewById<TextView>(R.id.withdraw_type).text = bean.type
        // `Date(long)` treats `updatedDate` as milliseconds since the epoch.
        findViewById<TextView>(R.id.withdraw_time).text = DateUtils.formatDate(Date(bean.updatedDate))
        findViewById<TextView>(R.id.withdraw_address).text = bean.recipient
        findViewById<TextView>(R.id.withdraw_block_hash).text = bean.txId
        // A non-empty name only sets the text and never makes the row visible again, so a row
        // already hidden for toCb stays hidden.
        if (TextUtils.isEmpty(bean.addressName)) {
            findViewById<ConstraintLayout>(R.id.layout_address_name).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.withdraw_address_name).text = bean.addressName
        }

        findViewById<TextView>(R.id.withdraw_charge).text =
            "${NumberUtils.formatNumber(bean.fees.toDouble(), 4)} ${intent.getStringExtra("currencyName")}"

        // 1 shows success, 5/10/20 show failure, any other status shows pending
        val status: Int
        // `status` holds a colour resource id, not the status code, and it tints `tv_status`
        // below; for example, an `hpyStatus` of 10 gives EE3E57 with the fail icon.
        when (bean.hpyStatus) {
            1 -> {
                status = R.color.color_0bba99
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_status_success)
            }
            5, 10, 20 -> {
                status = R.color.EE3E57
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_status_fail)
            }
            else -> {
                status = R.color.D0A858
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_status_wait)
            }
        }
        findViewById<TextView>(R.id.tv_status).setTextColor(getColor(status))
        // The text is read when the view is clicked, and `"" +` turns the CharSequence into a
        // String for the clipboard.
        findViewById<TextView>(R.id.withdraw_address).setOnClickListener {
            ClipboardUtils.copyText(
                this,
                "" + findViewById<TextView>(R.id.withdraw_address).text
            )
            ToastUtil.showShortToast(this, getString(R.string.cope_suc))
        }

        // The block hash is copied the same way as the address.
        findViewById<TextView>(R.id.withdraw_block_hash).setOnClickListener {
            ClipboardUtils.copyText(
                this,
                "" + findViewById<TextView>(R.id.withdraw_block_hash).text
            )
            ToastUtil.showShortToast(this, getString(R.string.cope_suc))
        }
    }

    override fun initViewsAndEvents() {
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener {
            finish()
        }
        // `setText` returns Unit, so the Elvis branch runs `finish()` when `type` is null or when
        // the layout has no `tv_title`; a toTb type gets the withdraw title, and any other type
        // gets the deposit title.
        type?.let {
            findViewById<TextView>(R.id.tv_title)?.let {
                it.setText(if (type == ChooseCoinsActivity.toTb) R.string.asset_withdraw_details else R.string.asset_deposit_details)
            }
        } ?: finish()

        val tradeNo = intent.getStringExtra("tradeNo")
        // The view model is scoped to this activity, and `showDetails` runs for every value
        // `withdrawDetails` emits while the activity is active.
        mViewModel = ViewModelProviders.of(this)[WithdrawalHistoryPresenter::class.java]
        mViewModel?.withdrawDetails?.observe(this, Observer {
            showDetails(it)
        })

        // Without a trade number no request is made, and the screen keeps its layout defaults.
        tradeNo?.let {
            mViewModel?.getWithdrawalDetails(it)
        }
    }
}
