/*
 * Hosts the lightning-contract trading screen. It has a header with the current coin pair, price,
 * change rate and favourite icon, a K-line chart fragment above, and a three-tab pager of open,
 * position and plan pages below. The chart reports price, rate, colour and coin name back through
 * the PriceDisplay callbacks, which write into the header views. Event-bus handlers on the main
 * thread forward K-line updates to the chart, redraw the favourite icon and close the pair-switch
 * dialog when the coin changes. initViewsAndEvents must run before the click and event handlers,
 * because it creates the chart fragment and the view model they use.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.CollectChangeEvent;
import io.lorravan.contract.common.event.KlineChangeEvent;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.common.utlis.TypeLabel;
import io.lorravan.contract.manager.MarketCollectStore;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.ui.fragment.home.like.CollectViewModel;
import io.lorravan.contract.ui.fragment.kline.BaseKlineFragment;
import io.lorravan.contract.ui.fragment.kline.Light2KlineFragment;
import io.lorravan.contract.view.NoScrollViewPager;
import io.lorravan.login.ui.LoginActivity;
import io.bilian.contract.bitafx.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeLabel("合约->闪电合约")
public class LightingFragment2 extends MvpBaseFragment implements BaseKlineFragment.PriceDisplay {

    @BindView(io.bilian.contract.bitafx.R.id.bottomViewPager)
    NoScrollViewPager bottomViewPager;
    @BindView(io.bilian.contract.bitafx.R.id.bottomTab)
    TabLayout bottomTab;
    @BindView(io.bilian.contract.bitafx.R.id.tv_coin)
    TextView tvCoin;
    @BindView(io.lorravan.contract.R.id.tv_coin_price)
    TextView tvCoinPrice;
    @BindView(io.lorravan.contract.R.id.tv_coin_rate)
    TextView tv_coin_rate;
    @BindView(io.lorravan.contract.R.id.ivCollect)
    ImageView ivCollect;

    /**
     * Created in initFragment. The event handlers and onHiddenChanged dereference it, so they rely
     * on the views having been set up first.
     */
    private BaseKlineFragment klineFragment;
    /**
     * Parallel arrays indexed by tab position, where titles[i] labels pages[i]. Both must keep the
     * same length, because getCount reads pages while getPageTitle reads titles.
     */
    private String[] titles = new String[3];
    private Fragment[] pages = new Fragment[3];
    private CollectViewModel collectViewModel;


    /**
     * Adds the chart to containerTop2 under the tag KLINE_TYPE_LIGHT2, using the parent fragment
     * manager. Any fragment already holding that tag, such as one restored by the manager, is
     * removed in the same transaction, so only one chart sits in the container.
     * commitAllowingStateLoss lets the commit run even after state has been saved, but the change
     * is then not kept in that saved state.
     */
    private void initFragment() {
        klineFragment = new Light2KlineFragment();
        // Makes this fragment the receiver of the chart's price, rate, colour and coin-name
        // callbacks.
        klineFragment.setPriceDisplay(this);
        Bundle bundle = new Bundle();
        bundle.putString("contract_type",
                "KLINE_TYPE_LIGHT2");
        klineFragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment oldKline = getFragmentManager().findFragmentByTag("KLINE_TYPE_LIGHT2");
        if (oldKline != null) {
            transaction.remove(oldKline);
        }
        transaction.add(io.lorravan.contract.R.id.containerTop2, klineFragment, "KLINE_TYPE_LIGHT2");
        transaction.show(klineFragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Only events tagged KLINE_TYPE_LIGHT2 reach the chart; events for other chart types are
     * dropped here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void KlineChange(KlineChangeEvent event) {
        if (event.kline_type.equals("KLINE_TYPE_LIGHT2")) {
            klineFragment.KlineChange(event);
        }
    }

    /**
     * The event argument is never read, which is why setCoinName can pass null. The icon is always
     * derived from PermanentHelper's current coin, upper-cased.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCollect(CollectChangeEvent event) {
        MarketCollectStore.instance.updateCollectIcon(ivCollect, PermanentHelper.getCurrentCoin().getName().toUpperCase());
    }

    /**
     * Price and change rate share the one colour chosen by the chart.
     */
    @Override
    public void setColor(int color) {
        tvCoinPrice.setTextColor(color);
        tv_coin_rate.setTextColor(color);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.fragment_light_2;
    }


    /**
     * Order matters here: the header and the chart are set up first, then the bottom pager, and
     * the view model last. Clicks on ivCollect need collectViewModel to exist.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        String name = PermanentHelper.getCurrentCoin().getName().toUpperCase();
        tvCoin.setText(name + "/USDT");
        MarketCollectStore.instance.updateCollectIcon(ivCollect, name);

        initFragment();

        // With three pages, a limit of 4 keeps every page attached, so switching tabs does not
        // rebuild them.
        bottomViewPager.setOffscreenPageLimit(4);
        titles[0] = getString(io.lorravan.contract.R.string.lighting_open);
        titles[1] = getString(io.lorravan.contract.R.string.current_position);
        titles[2] = getString(io.lorravan.contract.R.string.plan_position);

        pages[0] = new LightingOpenFragment();
        pages[1] = new LightingPostionFragment();
        pages[2] = new LightingPlanFragment();
        // The adapter hands back the prebuilt instances in pages rather than creating a new
        // fragment for each position.
        bottomViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public @Nullable
            CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        bottomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds one tab per page, each labelled from getPageTitle.
        bottomTab.setupWithViewPager(bottomViewPager);

        // NewInstanceFactory builds the view model through its no-argument constructor, scoped to
        // this fragment.
        collectViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CollectViewModel.class);

    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }


    /**
     * Holds the open pair-switch dialog, or null. It is cleared by the dialog's own dismiss
     * callback and by refreshData.
     */
    SwitchPairDialogFragment switchPairDialog;

    @Override
    public void setPrice(String price) {
        tvCoinPrice.setText(price);
    }


    /**
     * Visibility is passed on by hand to the chart and to the first bottom page, because fragments
     * nested in this one are not told of its hidden state. Only the page at index 0 is notified,
     * and only when the screen is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        klineFragment.onHiddenChanged(hidden);
        if (!hidden) {
            if (pages[0] != null)
                pages[0].onHiddenChanged(false);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // A dialog that is still added but not showing, such as one left behind while the fragment
        // was stopped, is removed from the child manager so it does not linger.
        if (switchPairDialog != null && !switchPairDialog.isVisible()) {
            if (switchPairDialog.isAdded()) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.remove(switchPairDialog).commit();
            }
        }
    }


    /**
     * Wired through the generated LightingFragment2_ViewBinding, which wraps each of these clicks
     * in a debouncing listener.
     */
    @OnClick({R.id.iv_history, R.id.iv_menu, R.id.ivCollect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case io.lorravan.contract.R.id.iv_history:
                // History needs a signed-in user; otherwise the login screen opens instead.
                if (UserSession.isLoggedIn())
                    LightingHistoryActivity.start(requireContext());
                else
                    LoginActivity.Companion.start(requireActivity());
                break;
            case io.lorravan.contract.R.id.iv_menu:
                switchPairDialog = SwitchPairDialogFragment.Companion
                        .newInstance("LIGHTING2", 3);
                switchPairDialog.show(getChildFragmentManager(), "Dialog");
                // Dismissing the dialog clears the field, so onStart and refreshData stop touching
                // it.
                switchPairDialog.setDialogInterface(dialog -> switchPairDialog = null);
                break;
            case io.lorravan.contract.R.id.ivCollect:
                String symbol = PermanentHelper.getCurrentCoin().getName().toUpperCase();
                // Toggles the favourite by updating both the view model and the local store, with
                // new favourites put at the front of the stored list. The posted
                // CollectChangeEvent then makes changeCollect in this fragment, and in any other
                // subscriber, redraw the icon.
                if (MarketCollectStore.instance.loadCollectList().contains(symbol)) {
                    collectViewModel.removeFromCollection(symbol);
                    MarketCollectStore.instance.removeCollect(symbol);
                } else {
                    collectViewModel.addToCollection(symbol);
                    MarketCollectStore.instance.prependCollect(symbol);
                }
                EventBus.getDefault().post(new CollectChangeEvent());
                break;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(BizEvent.Permanent.ChangeCoin event) {
        // Closes any pair-switch dialog still open once the coin has changed.
        if (switchPairDialog != null) {
            switchPairDialog.dismiss();
            switchPairDialog = null;
        }
    }


    /**
     * A plus sign is added for rates of zero or above, negative rates get no added prefix, and a
     * percent sign always follows.
     */
    @Override
    public void setChangeRate(double rate) {
        tv_coin_rate.setText((rate >= 0 ? "+" : "")
                + NumberUtils.format(rate, 2) + "%");
    }

    /**
     * The header uses the given name, but the favourite icon is redrawn from PermanentHelper's
     * current coin through changeCollect.
     */
    @Override
    public void setCoinName(String coinName) {
        tvCoin.setText(coinName.toUpperCase() + "/USDT");
        changeCollect(null);
    }
}
