/*
 * Extends TabLayout so that every tab shows a custom text layout whose text style and indicator
 * view follow its selection state. Each constructor registers one selection listener. That
 * listener gives the selected tab selectTabAppearance and a shown indicator, and gives the
 * unselected tab the 13/878999 style with the indicator made invisible. setupWithViewPager
 * attaches the same layout, in the unselected style, to tabs that still lack a custom view, so
 * later selection changes only restyle them.
 */
package io.lorravan.contract.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import io.lorravan.contract.common.R
import io.lorravan.contract.ext.invisible
import io.lorravan.contract.ext.show
import io.lorravan.contract.util.FontHelper

class LorravanTabLayout : TabLayout {

    /**
     * This appearance is read only in onTabSelected, so changing it affects tabs selected
     * afterwards and not the one already selected.
     */
    var selectTabAppearance = R.style.TextView_Permanent_tab_select
    constructor (context: Context) : super(context) {
        addTabListener()
    }
    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addTabListener()
    }
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addTabListener()
    }

    private fun addTabListener() {
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: Tab) {
            }

            override fun onTabUnselected(tab: Tab) {
                // A tab can reach this listener with no custom view yet, so the tab layout is
                // attached here before its children are looked up.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tab_text_layout)
                }
                // Hiding the indicator with invisible rather than removing it keeps the tab's size
                // the same across selection changes.
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.setTextAppearance(R.style.TextView_13_878999)
                tab.customView?.findViewById<View>(R.id.indicator)?.let {
                    it.invisible()
                }
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.let {
                    FontHelper.setMediumFont(it.context, it)
                }
            }

            override fun onTabSelected(tab: Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tab_text_layout)
                }
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.setTextAppearance(selectTabAppearance)
                tab.customView?.findViewById<View>(R.id.indicator)?.let {
                    it.show()
                }
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.let {
                    FontHelper.setMediumFont(it.context, it)
                }
            }
        })
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        // With no pager or no adapter, only the base setup runs and no tab gets a custom view
        // here.
        val itemCount = viewPager?.adapter?.count ?: return
        // Tabs without a custom view get the tab layout in the unselected style
        for (i in 0..itemCount) {
            // getTabAt gives null for an index with no tab, and the null check below skips such
            // indices.
            val tab = getTabAt(i)
            // Tabs that already have a custom view, such as one the selection listener attached,
            // keep their current style.
            if (tab != null && tab.customView == null) {
                tab.setCustomView(R.layout.tab_text_layout)
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.let {
                    it.setTextAppearance(R.style.TextView_13_878999)
                    FontHelper.setMediumFont(it.context, it)
                }
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.let {
                    FontHelper.setMediumFont(it.context, it)
                }
            }
        }
    }
}
