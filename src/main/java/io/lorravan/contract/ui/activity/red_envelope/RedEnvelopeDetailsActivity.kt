/*
 * Shows the details of one red envelope. The id passed in the launching Intent goes to
 * RedEnvelopeViewModel, whose details LiveData drives showDetails, which fills the header texts
 * and the list adapter. The share button reads the current value of that same LiveData, so it does
 * nothing until the details have loaded. start writes the id under the key that initViewsAndEvents
 * reads, and a missing id closes the screen at once.
 */
package io.lorravan.contract.ui.activity.red_envelope

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.bean.redenvelope.RedEnvelopeDetailsBean
import io.lorravan.contract.common.bean.redenvelope.RedEnvelopeDetailsItemBean
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.share.ShareHelper
import io.lorravan.contract.view.MEmptyLayout

class RedEnvelopeDetailsActivity : BaseActivity() {

    /**
     * Set only after the Intent extra is found, and then passed to loadDetails.
     */
    private var redEnvelopeId: String = ""

    private var viewModel: RedEnvelopeViewModel? = null

    override fun getContentViewId(): Int = R.layout.activity_red_envelope_details

    override fun initViewsAndEvents() {
        findViewById<ImageButton>(R.id.back_iv)?.setOnClickListener(this::onBackClick)
        findViewById<ImageView>(R.id.iv_right)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right)?.setImageResource(R.drawable.icon_share)
        findViewById<ImageView>(R.id.iv_right)?.setOnClickListener(this::onShareClick)
        // With no id the activity finishes and returns before any view model, observer or list is
        // set up.
        val red = intent.getStringExtra("redEnvelopeId")
        if(red == null) {
            finish()
            return
        }
        redEnvelopeId = red
        // ViewModelProvider(this) scopes the view model to this activity. Observing with the
        // activity as lifecycle owner delivers results to onDetailsLoaded only while the activity
        // is active.
        this.viewModel = ViewModelProvider(this).get<RedEnvelopeViewModel>(
            RedEnvelopeViewModel::class.java)
            .apply {
                detailsLiveData().observe(this@RedEnvelopeDetailsActivity, this@RedEnvelopeDetailsActivity::onDetailsLoaded)
            }
        viewModel?.loadDetails(redEnvelopeId)
        // This replaces the onBackClick listener set above with onCloseClick, and both of them
        // just call finish.
        findViewById<ImageButton>(R.id.back_iv)?.setOnClickListener(this::onCloseClick)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onShareClick(view: View) {
        // The safe cast and the early return make a tap a no-op while the LiveData still holds no
        // details.
        val details = viewModel?.detailsLiveData()?.value as? RedEnvelopeDetailsBean ?: return
        shareDetails(details)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onDetailsLoaded(details: RedEnvelopeDetailsBean) {
        showDetails(details)
    }

    private fun shareDetails(details: RedEnvelopeDetailsBean) {
        // The nickname, subject, id and invitation code go into the share link. Only the share
        // title falls back to the default text when subject is null.
        val url = ShareHelper.buildRedPacketUrl(details.nickName, "${details.subject}", details.reid, "${details.invitationCode}")
        ShareHelper.shareRedEnvelope(
            this, url,
            details.subject
                ?: this@RedEnvelopeDetailsActivity.getString(R.string.red_envelope_default_letters),
            window.decorView
        )
    }

    private fun showDetails(details: RedEnvelopeDetailsBean) {
        findViewById<TextView>(R.id.tv_subject).text = details.subject
        findViewById<TextView>(R.id.tv_create_time).text = DateUtils.formatTime(details.createTime)
        findViewById<TextView>(R.id.tvAmount)?.apply {
            // The localized template is filled with the total amount, after rounding through
            // NumberUtils.round with precision 4 and formatting. The result is parsed as HTML, so
            // markup in the resource is rendered.
            text = Html.fromHtml(String.format(this@RedEnvelopeDetailsActivity.getString(
                R.string.red_envelope_details_amount), NumberUtils.format(NumberUtils.round(details.totalAmount, 4))))
        }
        findViewById<TextView>(R.id.tv_surplus)?.apply {
            // The format arguments are positional: claimed count, total count, claimed amount,
            // then total amount. Both amounts are rounded with precision 4 before formatting.
            text = this@RedEnvelopeDetailsActivity.getString(R.string.red_envelope_received_status,
                details.number.toString(),
                details.totalNumber.toString(),
                NumberUtils.format(NumberUtils.round(details.amount, 4)).toString(),
                NumberUtils.format(NumberUtils.round(details.totalAmount, 4)).toString())
        }

        // The adapter gets the records before the empty check. Null or empty records show the
        // empty view, and anything else shows the list.
        mAdapter.setNewData(details.records)
        if (details.records.isNullOrEmpty()) {
            findViewById<MEmptyLayout>(R.id.emptyLayout)?.showEmpty()
        } else {
            findViewById<MEmptyLayout>(R.id.emptyLayout)?.showContent()
        }
    }

    /**
     * This is a property initializer, so the adapter exists as soon as the activity object is
     * constructed, before initViewsAndEvents attaches it to the RecyclerView.
     */
    private val mAdapter =
        object : BaseQuickAdapter<RedEnvelopeDetailsItemBean, BaseViewHolder>(R.layout.item_red_envelope_details) {
            override fun convert(holder: BaseViewHolder, item: RedEnvelopeDetailsItemBean) {
                holder
                    .setText(R.id.tvAccount, item.nickName)
                    .setText(R.id.tvDate, DateUtils.formatTime(item.triggerTime))
                    .setText(io.bilian.contract.bitafx.R.id.tvAmount, NumberUtils.format(NumberUtils.round(item.amount, 4)))
                // The luckiest badge shows only when isLuckiest equals 1, and every other value
                // hides it.
                holder.setVisible(R.id.tvLuckiest, item.isLuckiest == 1)
            }
        }

    companion object {
        /**
         * The extra key must match the one read in initViewsAndEvents, or the screen finishes
         * immediately.
         */
        fun start(context: Context, redEnvelopeId: String) {
            val intent = Intent(context, RedEnvelopeDetailsActivity::class.java)
            intent.putExtra("redEnvelopeId", redEnvelopeId)
            context.startActivity(intent)
        }
    }

}
