/*
 * Shows one exchange record, passed in through the launching intent, as a read-only detail screen.
 * initViewsAndEvents reads the record from the "recordBean" extra and then fills the trade number,
 * amounts, time, rate and status views from it. The status value also picks the status text color.
 * No presenter is created, so every value on screen comes from that extra.
 */
package io.lorravan.contract.ui.activity.rmex_assets.exchange

import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.lorravan.contract.R
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.all.ExchangeRecordBean
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils

class ExchangeDetailActivity : MvpBaseActivity<MvpBasePresenter<*>>() {

    /**
     * Assigned in initViewsAndEvents; because it is lateinit, reading it before that call throws.
     */
    lateinit var recordBean: ExchangeRecordBean.RowsBean

    override fun initViewsAndEvents() {
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.exchange_detail)

        // The !! makes the screen crash with a NullPointerException when the caller omits the
        // "recordBean" extra, so every launch must supply it.
        recordBean = intent.getParcelableExtra<ExchangeRecordBean.RowsBean>("recordBean")!!

        findViewById<TextView>(R.id.trade_no).let {
            it.text = recordBean.uuid
        }

        findViewById<TextView>(R.id.tv_pay_amount).let {
            // The paid amount is shown unformatted, so 2.5 and "USDT" become "2.5 USDT". The
            // received amount below goes through NumberUtils.format with the argument 8 instead.
            it.text = "" + recordBean.sourceChangeNum + " " + recordBean.sourceCurrencyCode
        }

        findViewById<TextView>(R.id.tv_get_amount).let {
            it.text =
                "" + NumberUtils.format(
                    recordBean.targetChangeNum,
                    8
                ) + " " + recordBean.targetCurrencyCode
        }

        findViewById<TextView>(R.id.tv_time).let {
            // createdDate is rendered with a 24-hour clock down to the second.
            it.text = DateUtils.format(recordBean.createdDate, "yyyy/MM/dd HH:mm:ss")
        }
        findViewById<TextView>(R.id.tv_rate).let {
            it.text = NumberUtils.format(recordBean.price)
        }
        // Only 0 and 1 have their own branches; any other status, negatives included, shows the
        // failure text. Both status views get the same string, but only tv_status is recolored.
        when (recordBean.status) {
            0 -> {
                findViewById<TextView>(R.id.tv_status).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_E2B96F
                    )
                )
                findViewById<TextView>(R.id.tv_status).let {
                    it.text = getString(R.string.redeeming)
                }
                findViewById<TextView>(R.id.tv_status2).let {
                    it.text = getString(R.string.redeeming)
                }
            }
            1 -> {
                findViewById<TextView>(R.id.tv_status).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_0ABC87
                    )
                )
                findViewById<TextView>(R.id.tv_status).let {
                    it.text = getString(R.string.exchange_sucess)
                }
                findViewById<TextView>(R.id.tv_status2).let {
                    it.text = getString(R.string.exchange_sucess)
                }
            }
            else -> {
                findViewById<TextView>(R.id.tv_status).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_FD8582
                    )
                )
                findViewById<TextView>(R.id.tv_status).let {
                    it.text = getString(R.string.exchange_fail)
                }
                findViewById<TextView>(R.id.tv_status2).let {
                    it.text = getString(R.string.exchange_fail)
                }

            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_exchange_detail
    }

    /**
     * Returning null means this screen has no presenter.
     */
    override fun createPresenter(): MvpBasePresenter<*>? {
        return null
    }
}
