/*
 * Builds a four-tab pager of history pages with one filter fragment above it. The filter is
 * attached to a page whenever that page becomes current, or when the current page's fragment is
 * created, so its choices reach only that page.
 */
package io.lorravan.contract.ui.activity.contract_history

import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity

/**
 * Perpetual contract history: current orders, order history, position history and fills, one
 * tab each, under a shared filter bar that reports to the page on screen.
 */
class PermanentContractHistoryActivity : BaseActivity() {

    private val filterFragment = ContractFilterFragment()
    /**
     * The adapter replaces these entries with the instances it actually shows, so later lookups
     * reach the live fragments.
     */
    private val pages: Array<Fragment> = arrayOf(
        CurrentDelegateFragment(),
        HistoryDelegateFragment(),
        HistoryPositionFragment(),
        DealRecordFragment()
    )

    override fun getContentViewId(): Int {
        return R.layout.activity_permanent_contract_history
    }

    override fun initViewsAndEvents() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        supportFragmentManager.beginTransaction().replace(R.id.flFilter, filterFragment).commit()

        val titles = resources.getStringArray(R.array.permanentContractHistoryTabTitle)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // Keeps all four pages in the pager, so the instances in pages are not torn down when they
        // go off screen.
        viewPager.offscreenPageLimit = pages.size
        viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = pages[position]

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The pager may return a fragment restored from saved state rather than the one
                // from getItem; storing it keeps pages pointing at what is displayed.
                val fragment = super.instantiateItem(container, position) as Fragment
                pages[position] = fragment
                // Covers the first layout and restoration, when onPageSelected is not called for
                // the starting page.
                if (position == viewPager.currentItem) {
                    filterFragment.attachTo(fragment as? ContractFilterListener)
                }
                return fragment
            }

            override fun getCount(): Int = pages.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                filterFragment.attachTo(pages[position] as? ContractFilterListener)
            }
        })
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        // Attaches to the first page before the pager has created it; instantiateItem attaches
        // again with the instance that is shown.
        filterFragment.attachTo(pages[0] as? ContractFilterListener)
    }
}
