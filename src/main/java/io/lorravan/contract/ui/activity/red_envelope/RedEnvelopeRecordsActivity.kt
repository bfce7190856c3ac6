/*
 * Hosts two pages of red envelope records, received and sent, in a ViewPager linked to a
 * TabLayout. The titles and fragments lists share the same index order, and the pager takes both
 * its page count and its tab labels from titles. Selecting a tab bolds its label, records the
 * index in currentPos and tells that page it is selected. refreshTitle updates the summary texts
 * only for the page that is currently selected.
 */
package io.lorravan.contract.ui.activity.red_envelope

import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.util.FontHelper

class RedEnvelopeRecordsActivity : BaseActivity() {

    /**
     * Index 0 is received and index 1 is sent. refreshTitle relies on this order when it picks its
     * format string.
     */
    private val titles by lazy {
        arrayOf(getString(R.string.red_envelope_received), getString(R.string.red_envelope_sended))
    }

    /**
     * The same two fragment instances are returned by getItem every time, so onSelectedPage
     * reaches the pages the pager shows.
     */
    private val fragments by lazy {
        listOf( ReceivedRedEnvelopeFragment(), SendRedEnvelopeFragment() )
    }

    private var currentPos = 0

    override fun initViewsAndEvents() {
        findViewById<ImageButton>(R.id.back_iv)?.setOnClickListener(this::onBackClick)
        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.red_envelope_record)
        // This shows zero totals for page 0 before any page reports. The call passes the guard
        // because currentPos starts at 0.
        refreshTitle(0, "0", "0")
        findViewById<ViewPager>(R.id.vp).apply {
            adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {

                override fun getItem(position: Int): Fragment = fragments[position]

                override fun getCount(): Int = titles.size

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles[position]
                }
            }
        }
        findViewById<TabLayout>(R.id.tabLayout)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // The label is taken as the tab view's child at index 1. If that child is not a
                // TextView, the font is left unchanged.
                val textView = (tab?.view?.getChildAt(1) as? TextView) ?: return
                FontHelper.setRegularFont(this@RedEnvelopeRecordsActivity,textView)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val textView = tab?.view?.getChildAt(1) as? TextView
                if (textView != null) {
                    FontHelper.setBoldFont(this@RedEnvelopeRecordsActivity,textView)
                }
                // A null tab falls back to position 0.
                currentPos = tab?.position ?: 0
                fragments[currentPos].onSelectedPage()
            }
        })
        findViewById<TabLayout>(R.id.tabLayout)?.setupWithViewPager(findViewById(R.id.vp))
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Updates from a page that is not selected are dropped. For example, refreshTitle(1, "3",
     * "2.5") while the received tab is showing changes nothing.
     */
    fun refreshTitle(pos: Int, count: String, amount: String) {
        if (pos != currentPos) return
        val tips = String.format(this@RedEnvelopeRecordsActivity.getString(if (currentPos == 0) R.string.red_envelope_receive_all else R.string.red_envelope_send_all), count)
        findViewById<TextView>(R.id.tvCount)?.text = Html.fromHtml(tips)
        findViewById<TextView>(R.id.tvAmount)?.text = Html.fromHtml(String.format(this@RedEnvelopeRecordsActivity.getString(R.string.red_envelope_all_amount), amount))
    }

    override fun getContentViewId(): Int = R.layout.activity_red_envelope_records
}
