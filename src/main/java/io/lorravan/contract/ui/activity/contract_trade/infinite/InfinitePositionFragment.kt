/*
 * Shows position pages in a tabbed ViewPager: current, plan and finished positions, plus an
 * account-bill page when modeType is 0. The page list is built lazily on first access, after
 * initViewsAndEvents has read modeType from the arguments. Titles are built in the same order, so
 * each index pairs a page with its tab. Each page selection posts a RefreshInfinitePageEvent
 * carrying the selected page's class name on the default EventBus.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.event.RefreshInfinitePageEvent
import io.lorravan.contract.ui.activity.contract_trade.infinite.fragments.InfiniteBillFragment
import io.lorravan.contract.ui.activity.contract_trade.infinite.fragments.InfiniteCurrentPositionFragment
import io.lorravan.contract.ui.activity.contract_trade.infinite.fragments.InfiniteHistoryPositionFragment
import io.lorravan.contract.ui.activity.contract_trade.infinite.fragments.InfinitePlanFragment
import io.lorravan.contract.ui.activity.contract_trade.infinite.viewmodel.InfinitePositionViewModel
import kotlinx.android.synthetic.main.fragment_infinite_position.*
import org.greenrobot.eventbus.EventBus

class InfinitePositionFragment : BaseFragment() {
    companion object {
        /**
         * Both values go into the arguments bundle so they survive recreation; initViewsAndEvents
         * and the lazy page list read them back.
         */
        fun newInstance(positionModel: Int, modeType: Int): InfinitePositionFragment {
            val fragment = InfinitePositionFragment()
            val bundle = Bundle()
            bundle.putInt("modeType", modeType)
            bundle.putInt("positionModel", positionModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Obtained from ViewModelProviders scoped to this fragment.
     */
    private var viewModel: InfinitePositionViewModel? = null

    /**
     * First accessed when the adapter calls getCount, which happens after modeType is assigned.
     * For example, modeType 0 gives four pages and any other value gives three.
     */
    private val fragments: ArrayList<Fragment> by lazy {
        // positionModel is read here rather than stored and falls back to 1 when arguments are
        // missing; the history page receives only modeType.
        val positionModel = arguments?.getInt("positionModel")?: 1
        val fragments = arrayListOf<Fragment>(
            InfiniteCurrentPositionFragment.newInstance(positionModel, modeType),
            InfinitePlanFragment.newInstance(positionModel, modeType),
            InfiniteHistoryPositionFragment.newInstance(modeType))

        // This fourth page is matched by the fourth title that initViewsAndEvents adds for the
        // same condition.
        if (modeType == 0) {
            fragments.add(InfiniteBillFragment.newInstance(modeType))
        }
        fragments
    }

    /**
     * Holds 1 until initViewsAndEvents reads the argument; the lazy page list uses whatever value
     * this holds at its first access.
     */
    private var modeType: Int = 1

    override fun initViewsAndEvents(rootView: View?) {
        modeType = arguments?.getInt("modeType") ?: 1
        // Titles must match the pages in order and count, because getPageTitle indexes this list
        // by pager position.
        val titles = arrayListOf<String>(getString(R.string.current_position), getString(R.string.plan_position), getString(R.string.finished_position))

        if (modeType == 0) {
            titles.add(getString(R.string.asset_account_bills))
        }

        // With at most four pages, a limit of 10 keeps every page alive while swiping instead of
        // recreating it.
        vpContent.offscreenPageLimit = 10
        // Using childFragmentManager ties the pages to this fragment, and getItem returns the same
        // held instances each time.
        vpContent?.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): String {
                return titles[position]
            }
        }

        // setupWithViewPager takes each tab's label from getPageTitle.
        tabLayout?.setupWithViewPager(vpContent)

        viewModel = ViewModelProviders.of(this).get(InfinitePositionViewModel::class.java)
        vpContent?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The event names the class at the new index, e.g. the fully qualified
                // InfiniteBillFragment name for index 3 when modeType is 0.
                EventBus.getDefault().post(RefreshInfinitePageEvent(fragments[position].javaClass.name))
            }

        })
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_infinite_position
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
