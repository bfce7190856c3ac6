/*
 * Shows the outcome of one exchange whose id and unit strings arrive as intent extras, with its
 * presenter polling the server for the exchange's status. initViewsAndEvents has to run before
 * initData, because initData reads the lateinit exchangeId to start polling. Each poll result
 * comes back through getExchangeResultSucess, which shows exactly one of three panels: fail,
 * success or in progress. Failed and finished results stop the polling, and onDestroy stops it
 * too.
 */
package io.lorravan.contract.ui.activity.rmex_assets.exchange

import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.all.ExchangeResultBean
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.util.FontHelper

class ExchangeResultActivity : MvpBaseActivity<ExchangeResultPresenter>(), ExchangeResultView {

    /**
     * Set from intent extras in initViewsAndEvents; reading any of these three fields earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var exchangeId: String
    lateinit var s_unit: String
    lateinit var t_unit: String

    private fun initListener() {

        findViewById<ImageButton>(R.id.back_iv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btn_next).setOnClickListener { finish() }
        // Opens the record list and closes this screen, so going back from the records skips this
        // result.
        findViewById<TextView>(R.id.btn_view_history).setOnClickListener {
            startActivity(ExchangeRecordActivity::class.java)
            finish()
        }
    }

    override fun getContentViewId() = R.layout.activity_exchange_result

    override fun createPresenter() = ExchangeResultPresenter(this, this)

    override fun initViewsAndEvents() {
        FontHelper.setBoldFont(mContext, findViewById<TextView>(R.id.tv_title))
        findViewById<TextView>(R.id.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.exchange_quick)

        // A missing extra makes the !! throw NullPointerException and the screen fails to start.
        exchangeId = intent.getStringExtra("exchangeId")!!
        s_unit = intent.getStringExtra("s_unit")!!
        t_unit = intent.getStringExtra("t_unit")!!
        initListener()
    }

    override fun initData() {
        mPresenter?.startRefresh(exchangeId)
    }

    /**
     * A null bean changes nothing, and rootView is not revealed.
     */
    override fun getExchangeResultSucess(bean: ExchangeResultBean?) {
        if (bean != null) {
            // "-1": failed, "1": finished, anything else: still in progress
            if (bean.status.equals("-1")) {
                // Failed is a final state, so polling stops here and in the finished branch, but
                // the in-progress branch keeps it running.
                mPresenter.stopRefresh()
                findViewById<LinearLayout>(R.id.view_fail).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.view_success).visibility = View.GONE
                findViewById<LinearLayout>(R.id.view_exchanging).visibility = View.GONE
            } else if (bean.status.equals("1")) {
                mPresenter.stopRefresh()
                findViewById<LinearLayout>(R.id.view_fail).visibility = View.GONE
                findViewById<LinearLayout>(R.id.view_success).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.view_exchanging).visibility = View.GONE

                // Equal amounts mean the whole source amount was exchanged; otherwise the
                // partial-success text and prompt appear. INVISIBLE keeps the prompt's layout
                // space so the panel does not shift.
                if (bean.sourceChangeNum == bean.exchangeSuccessAmount) {
                    findViewById<TextView>(R.id.tv_prompt).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_success).setText(R.string.exchange_sucess)
                } else {
                    findViewById<TextView>(R.id.tv_prompt).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_success).setText(R.string.exchange_sucess_part)
                }


                // The target amount is turned into a plain decimal string, then formatted with the
                // unit parsed from t_unit.
                findViewById<TextView>(R.id.tv_get_amount).setText("${NumberUtils.format(
                    NumberUtils.toPlainString(bean.targetChangeNum),
                    NumberUtils.parseUnit(t_unit)
                )}")

                findViewById<TextView>(R.id.tv_code).setText(bean.targetCurrencyCode.toUpperCase())
                // The source amount uses the unit from s_unit, so each side can be formatted to
                // its own precision.
                findViewById<TextView>(R.id.tv_exchange_count).setText("${NumberUtils.format(
                    bean.exchangeSuccessAmount,
                    NumberUtils.parseUnit(s_unit)
                )} ${bean.sourceCurrencyCode.toUpperCase()}")
                // With target code "abc", price "2.5" and source code "xyz", this reads "1 ABC ≈
                // 2.5 XYZ".
                findViewById<TextView>(R.id.tv_rate).setText("1 ${bean.targetCurrencyCode.toUpperCase()} ≈ ${bean.price} ${bean.sourceCurrencyCode.toUpperCase()}")


            } else {
                findViewById<LinearLayout>(R.id.view_fail).visibility = View.GONE
                findViewById<LinearLayout>(R.id.view_success).visibility = View.GONE
                findViewById<LinearLayout>(R.id.view_exchanging).visibility = View.VISIBLE

                // Any exception from the image load is caught and printed, so the order number
                // below still shows.
                try {
                    Glide.with(mContext).load(R.mipmap.ic_waitting).into(findViewById<ImageView>(R.id.iv_waiting))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The label string is followed directly by the uuid, with no separator added.
                findViewById<TextView>(R.id.tv_order_code).setText(resources.getString(R.string.exchange_exchanging_order) + bean.uuid)

            }
            // rootView is made visible only after the first non-null result arrives.
            findViewById<LinearLayout>(R.id.rootView).visibility = View.VISIBLE
        }
    }


    override fun onDestroy() {
        // Stops the polling timer, so no further request reaches this activity after it is
        // destroyed.
        mPresenter?.stopRefresh()
        super.onDestroy()
    }
}
