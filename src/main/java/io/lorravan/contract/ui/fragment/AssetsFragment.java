/*
 * Hosts four asset pages in a tabbed ViewPager and asks the page in view to reload when it comes
 * on screen: on a page change, when the tab is shown again, and when the current page first
 * resumes. The pages array starts with new fragments and is refreshed with the fragments the pager
 * really instantiates, so reload calls reach the live ones. EventBus events, accepted from
 * construction on, switch the pager to a page or hand over a prebuilt root view.
 */
package io.lorravan.contract.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.lorravan.contract.R;
import io.lorravan.contract.base.BaseFragment;
import io.lorravan.contract.common.event.GoAssetInfiniteEvent;
import io.lorravan.contract.ui.fragment.asset.AbsAssetAccountFragment;
import io.lorravan.contract.ui.fragment.asset.AssetBibiFragment;
import io.lorravan.contract.ui.fragment.asset.AssetContractFragment;
import io.lorravan.contract.ui.fragment.asset.AssetInfiniteFragment;
import io.lorravan.contract.ui.fragment.asset.AssetOtcFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The assets tab of the main screen (layout fragment_assets): the spot ("bibi"), contract,
 * infinite and OTC asset pages in a ViewPager under tabs. A page is told to reload when it is
 * shown. Registered on EventBus from construction, so it takes the layout inflated ahead of time by
 * MainFragmentAsyncInflate, which is posted as an AssetInfiniteFragment carrying the view.
 */
public class AssetsFragment extends BaseFragment {

    /**
     * Indexes into pages and titles, so they must follow the order of both arrays below.
     */
    private static final int PAGE_BIBI = 0;
    private static final int PAGE_INFINITE = 2;
    private static final int PAGE_OTC = 3;

    /**
     * Slots are replaced in instantiateItem, because after recreation the FragmentManager hands
     * back its restored fragments instead of these new ones.
     */
    private final Fragment[] pages = {new AssetBibiFragment(), new AssetContractFragment(),
            new AssetInfiniteFragment(), new AssetOtcFragment()};
    /**
     * titles[i] is the tab text of pages[i].
     */
    private final int[] titles = {R.string.main_asset_page_bibi, R.string.main_asset_page_contract,
            R.string.main_asset_page_infinite, R.string.main_asset_page_otc};

    private ViewPager viewPager;

    public AssetsFragment() {
        // Registering in the constructor lets events arrive before any view exists. EventBus
        // throws if a subscriber that is already registered registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_assets;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        viewPager = rootView.findViewById(R.id.vp_assets);
        TabLayout tabLayout = rootView.findViewById(R.id.tab_assets);
        // A limit equal to the page count keeps all four fragments alive, so switching pages never
        // recreates one.
        viewPager.setOffscreenPageLimit(pages.length);
        // With this behaviour only the current page reaches RESUMED, which lets the resumed
        // callback below single out the page in view.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages[position] = fragment;
                return fragment;
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The pager adds its pages only once it is laid out, which a hidden tab is not, so the
        // first showing of the tab finds no page to reload: the current page loads when it resumes.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // A resume while the whole tab is hidden does not reload; onHiddenChanged does
                // that when the tab is shown.
                if (!isHidden() && f == pages[viewPager.getCurrentItem()]) {
                    showPage(viewPager.getCurrentItem());
                }
            }
        }, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    private void showPage(int position) {
        // Pages that are not account pages, or not yet attached, are skipped.
        if (pages[position] instanceof AbsAssetAccountFragment && pages[position].isAdded()) {
            ((AbsAssetAccountFragment<?>) pages[position]).onShowByViewPager();
        }
    }

    private void selectPage(int position) {
        // Events can arrive before initViewsAndEvents has run; then viewPager is null and the
        // request is dropped. Choosing the page already shown fires no onPageSelected, so no
        // reload follows.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && viewPager != null) {
            showPage(viewPager.getCurrentItem());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInflate(AssetInfiniteFragment event) {
        // Only the first view is adopted, so a root view already in place is never swapped.
        if (view != null) {
            return;
        }
        view = event.view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoAssetInfinite(GoAssetInfiniteEvent event) {
        selectPage(PAGE_INFINITE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoAssetPage(String event) {
        // Every String posted on EventBus reaches here. Only these two values switch pages; any
        // other text is ignored.
        if ("toAssetsBibi".equals(event)) {
            selectPage(PAGE_BIBI);
        } else if ("toAssetsOtc".equals(event)) {
            selectPage(PAGE_OTC);
        }
    }
}
