/*
 * Hosts the app's five main tabs in one container and switches between them by showing one
 * fragment and hiding the rest. initViewsAndEvents builds the fragment list in tab order and adds
 * the home fragment at once. It hands the list to MainFragmentAsyncInflate for the others and
 * wires each tab view to showTab. initData then starts the version check, the data loads and the
 * advert, and connects the socket for a logged-in user. EventBus handlers run on the main thread
 * and turn navigation and login events into showTab calls or socket connects and disconnects. The
 * static instance lets other code reach the live screen.
 */
package io.lorravan.contract.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.lorravan.contract.R;
import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanVersion;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.GoAssetEvent;
import io.lorravan.contract.common.event.GoAssetInfiniteEvent;
import io.lorravan.contract.common.event.GoBibiEvent;
import io.lorravan.contract.common.event.GoContractInfiniteEvent;
import io.lorravan.contract.common.event.GoTaskEvent;
import io.lorravan.contract.manager.SocketClient;
import io.lorravan.contract.presenter.MainPresenter;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.contract_trade.ContractFragment;
import io.lorravan.contract.ui.fragment.AssetsFragment;
import io.lorravan.contract.ui.fragment.LorravanHomeFragment;
import io.lorravan.contract.ui.fragment.QuickExchangeFragment;
import io.lorravan.contract.ui.fragment.task.TaskFragment;
import io.lorravan.contract.ui.utils.MainFragmentAsyncInflate;
import io.lorravan.contract.ui.view.AdPresenter;
import io.lorravan.contract.ui.view.VersionView;
import io.lorravan.contract.util.dialog.DialogHelper;
import io.lorravan.login.event.LoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: five tabs (0 home, 1 quick exchange, 2 contract, 3 tasks, 4 assets) in
 * R.id.fragment_container. Home is added at once; tabs 1-4 are added hidden by
 * MainFragmentAsyncInflate once their layouts are inflated. Other screens switch the tab by
 * posting events (GoBibiEvent, GoTaskEvent, GoAsset*Event, ChangeCoin, LoginEvent TOMAIN/TOEXCHANGE).
 */
public class LorravanMainActivity extends MvpBaseActivity<MainPresenter> implements VersionView {

    /**
     * The live main screen, or null once it is destroyed.
     */
    public static Activity instance;

    /**
     * Indexed the same as tabIds: position i holds the fragment for tab view tabIds[i], so both
     * must keep the same order and the same length of five.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final int[] tabIds = {R.id.tv_tab_home, R.id.tv_tab_exchange, R.id.tv_tab_contract,
            R.id.tv_tab_task, R.id.tv_tab_assets};
    /**
     * The last index asked for by showTab; a pending retry checks it and gives up once another tab
     * has been chosen.
     */
    private int currentIndex = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_lorravan_main;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this, this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        // Set before anything else so code that reaches for the main screen finds it during the
        // rest of set-up; onDestroy clears it.
        instance = this;
        fragments.add(new LorravanHomeFragment());
        fragments.add(new QuickExchangeFragment());
        fragments.add(new ContractFragment());
        fragments.add(TaskFragment.Companion.newInstance());
        fragments.add(new AssetsFragment());
        // Added with a synchronous commit so the home fragment is already added when showTab(0)
        // runs below; otherwise that call would take the retry path.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragments.get(0)).commitNowAllowingStateLoss();
        // The other four fragments reach the container later and hidden; until then showTab treats
        // them as not added.
        new MainFragmentAsyncInflate(this, fragments, getSupportFragmentManager()).inflateFragments();
        for (int i = 0; i < tabIds.length; i++) {
            final int index = i;
            // index is copied into a final local because the lambda must capture a fixed value,
            // not the changing loop counter.
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    @Override
    protected void initData() {
        mPresenter.checkVersion();
        loadDelayedData();
        // The CMS links of the current language (UrlConfigManager), and the open-screen advert.
        CommonRegistry.instance.getCommonInterface().clearUserData();
        new AdPresenter(this).loadAd();
        // A user who logs in later is connected by onLoginEvent on LOGIN_IN instead.
        if (UserSession.isLoggedIn()) {
            SocketClient.getInstance().connect();
        }
    }

    /**
     * Reloads the instruments, the user profile and the balances; the home page calls this on refresh.
     */
    public void loadDelayedData() {
        mPresenter.loadInstruments();
        mPresenter.loadUserProfile();
        mPresenter.loadUserBalances();
    }

    /**
     * Shows tab index and hides the others. Tabs 1-4 exist only once MainFragmentAsyncInflate has
     * added them, so a tab not added yet is tried again a moment later.
     */
    public void showTab(int index) {
        // Recorded before the added check so a retry scheduled below can tell whether the user has
        // since picked a different tab.
        currentIndex = index;
        for (int i = 0; i < tabIds.length; i++) {
            // The tab views are marked selected at once, even when the fragment is not ready, so
            // the bar answers the tap straight away.
            findViewById(tabIds[i]).setSelected(i == index);
        }
        Fragment target = fragments.get(index);
        if (!target.isAdded()) {
            // Tries again every 100 ms while this tab is still the chosen one and the activity is
            // not finishing. For example, tapping tab 3 and then tab 1 before either is added
            // leaves only tab 1's retry running, because tab 3's retry finds currentIndex 1 and
            // stops.
            findViewById(R.id.fragment_container).postDelayed(() -> {
                if (currentIndex == index && !isFinishing()) {
                    showTab(index);
                }
            }, 100);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment == target) {
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Allowing state loss lets a switch posted by an event after the state is saved go through
        // instead of throwing.
        transaction.commitAllowingStateLoss();
        if (target instanceof QuickExchangeFragment) {
            // The exchange tab asks for its currency pairs the first time it is shown.
            ((QuickExchangeFragment) target).loadCoinsIfEmpty();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoBibi(GoBibiEvent event) {
        showTab(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCoin(BizEvent.Permanent.ChangeCoin event) {
        // A coin change posted from anywhere lands on the contract tab, the same as
        // GoContractInfiniteEvent.
        showTab(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoContractInfinite(GoContractInfiniteEvent event) {
        showTab(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoTask(GoTaskEvent event) {
        showTab(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoAsset(GoAssetEvent event) {
        showTab(4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoAssetInfinite(GoAssetInfiniteEvent event) {
        showTab(4);
    }

    /**
     * "toAssetsBibi" and "toAssetsOtc" open the assets tab; the assets tab picks the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoAssetPage(String event) {
        // Because this handler subscribes to String, it receives every String posted on the bus;
        // any value other than these two is ignored.
        if ("toAssetsBibi".equals(event) || "toAssetsOtc".equals(event)) {
            showTab(4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Any other LoginEnum value falls through every branch and changes nothing.
        if (event.getLoginEnum() == LoginEvent.LoginEnum.TOMAIN) {
            showTab(0);
        } else if (event.getLoginEnum() == LoginEvent.LoginEnum.TOEXCHANGE) {
            showTab(1);
        } else if (event.getLoginEnum() == LoginEvent.LoginEnum.LOGIN_IN) {
            // Login and logout drive the socket here, matching the logged-in check in initData.
            SocketClient.getInstance().connect();
        } else if (event.getLoginEnum() == LoginEvent.LoginEnum.LOGIN_OFF) {
            SocketClient.getInstance().disconnect();
        }
    }

    /**
     * forceUpdate 2 is taken as a forced update: the prompt then has no "later" button.
     */
    @Override
    public void showVersion(LorravanVersion version) {
        // The update button opens the version's download URL with ACTION_VIEW, so the system picks
        // the app that handles it; the new version name and its content text fill the dialog.
        new DialogHelper().showVersionUpdateDialog(this, version.getForceUpdate() == 2,
                v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl()))),
                version.getNewVersion(), version.getContent());
    }

    /**
     * The cast of index 0 holds because initViewsAndEvents always puts LorravanHomeFragment first;
     * a call before that method has run finds the list empty.
     */
    @Override
    public void showCoinsConfig(List<LorravanCoinsConfig> list) {
        ((LorravanHomeFragment) fragments.get(0)).showCoinsConfig(list);
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only when it still points at this activity, so a newer main screen
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
