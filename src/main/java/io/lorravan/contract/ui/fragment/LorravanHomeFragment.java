/*
 * Runs the home screen: a banner carousel with a scrolling headline ticker, a three-column coin
 * grid, feature shortcuts and a two-page collect/ranking pager. Taps are routed to activities,
 * in-app web pages or EventBus events. The presenter sends data back through showBanners,
 * showCoinsConfig, showFloatingButton and showOtcToken, so initViewsAndEvents must run first: it
 * builds the child fragments and the grid that those callbacks use. Bus subscribers update parts
 * of the screen on the main thread when login state, route, notice reads or market data change.
 * Permission results are passed to whichever listener was last handed to register.
 */
package io.lorravan.contract.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.stx.xhb.xbanner.XBanner;
import com.sunfusheng.marqueeview.MarqueeView;

import io.lorravan.contract.BuildConfig;
import io.lorravan.contract.R;
import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.base.app.BaseApplication;
import io.lorravan.contract.common.bean.OtcTokenBean;
import io.lorravan.contract.common.bean.all.LorravanBanner;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanFloatingBtnBean;
import io.lorravan.contract.common.bean.all.NoticeBean;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.CoinListSwapEvent;
import io.lorravan.contract.common.event.GoBibiEvent;
import io.lorravan.contract.common.event.GoTaskEvent;
import io.lorravan.contract.common.event.NoticeReadChangeEvent;
import io.lorravan.contract.common.event.NoticeReceiveEvent;
import io.lorravan.contract.common.event.SwitchRouteEvent;
import io.lorravan.contract.common.event.UdeskUrlEvent;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.DensityUtils2;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.presenter.HomePresenter;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.manager.NoticeManager;
import io.lorravan.contract.manager.UrlConfigManager;
import io.lorravan.contract.net.http.ConstantsProxy;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.sdk.ContractSdk;
import io.lorravan.contract.share.DataHolders;
import io.lorravan.contract.share.PermissionHelper;
import io.lorravan.contract.share.PermissionResultListener;
import io.lorravan.contract.ui.activity.MainWebviewActivity;
import io.lorravan.contract.ui.activity.community.CommunityActivity;
import io.lorravan.contract.ui.activity.cw_otc.OtcActivity;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.activity.notice.NoticeListActivity;
import io.lorravan.contract.ui.activity.notice.NoticeViewModel;
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity;
import io.lorravan.contract.ui.activity.rmex_mycenter.MyCenterActivity;
import io.lorravan.contract.ui.activity.ulian_otc.UlianBiyaOtcActivity;
import io.lorravan.contract.ui.fragment.home.CollectFragment;
import io.lorravan.contract.ui.fragment.home.RankListFragment;
import io.lorravan.contract.ui.fragment.maintab01.adapter.LorravanHqAdapter;
import io.lorravan.contract.ui.fragment.maintab01.adapter.LorravanViewPagerAdpter;
import io.lorravan.contract.ui.view.BannerView;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.NetworkUtils;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.contract.util.ImageLoader;
import io.lorravan.contract.view.uimode.UIModeHomeFeatureView;
import io.lorravan.contract.widget.HomeNoticeView;
import io.lorravan.login.event.LoginEvent;
import io.lorravan.login.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's BannerView, as the feature view's click listener and as the registrar
 * that PermissionHelper uses to receive permission results.
 */
public class LorravanHomeFragment extends MvpBaseFragment<HomePresenter> implements View.OnClickListener, BannerView, UIModeHomeFeatureView.HomeFeatureListener, PermissionHelper.PermissionRegistrar {
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    ViewPager viewPager;

    private LorravanViewPagerAdpter viewPagerAdapter;

    LinearLayout dotParent;

    @BindView(R.id.fl_floating)
    ViewGroup flFloating;
    /**
     * Created only once in initViews, because of its null check, so the instance survives view
     * recreation; it is page 0 of vpRank and receives every coin config list.
     */
    private CollectFragment collectFragment;
    /**
     * Page 1 of vpRank; like collectFragment it is created once and receives every coin config
     * list in showCoinsConfig.
     */
    private RankListFragment rankListFragment;

    @BindView(R.id.iv_floating)
    ImageView ivFloating;

    @BindView(R.id.iv_invite_friend)
    ImageView iv_invite_friend;

    @BindView(io.bilian.contract.bitafx.R.id.iv_more)
    ImageView iv_more;
    private Timer timer;
    /**
     * Static, so one flag is shared by every instance: onResume sets it to true and onStop sets it
     * to false.
     */
    public static boolean isFragmentActive = true;

    @BindView(R.id.ll_Multiple)
    LinearLayout ll_Multiple;

    @BindView(R.id.ll_marqueeView)
    LinearLayout ll_marqueeView;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;

    private NoticeViewModel noticeViewModel;

    private int tabIndex;

    @BindView(io.bilian.contract.bitafx.R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(io.bilian.contract.bitafx.R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    PermissionUtil.PermissionRequestObject permissionRequest;

    @BindView(io.bilian.contract.bitafx.R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewFeatures)
    UIModeHomeFeatureView viewFeatures;

    @BindView(R.id.viewHead)
    TextView viewHead;

    @BindView(R.id.view_notice)
    HomeNoticeView view_notice;

    @BindView(R.id.vpRank)
    ViewPager vpRank;
    private PermissionResultListener permissionListener;

    @BindView(R.id.xbanner)
    XBanner xbanner;

    private float scrollOffset = 0.0F;


    /**
     * Starts with no data; showCoinsConfig fills it with the first three coin configs.
     */
    private LorravanHqAdapter hqAdapter = new LorravanHqAdapter(null);
    private boolean isLoading = false;

    /**
     * Requests banners and the floating button from the presenter; the results come back through
     * showBanners and showFloatingButton.
     */
    private void initRecyclerView() {
        this.presenter.loadBanners();
        // Three columns, matching the three items that showCoinsConfig puts in the grid.
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(hqAdapter);
        // With no item animator, the full-range notify in refreshMarketDataEvent redraws cells
        // without change animations.
        recyclerView.setItemAnimator(null);
        hqAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Relies on every adapter item being a LorravanCoinsConfig, as set by
                // showCoinsConfig.
                final LorravanCoinsConfig bean = (LorravanCoinsConfig) hqAdapter.getItem(position);
                // Posts the tapped coin's base on the bus; this class does not open any screen
                // itself.
                EventBus.getDefault().post(new BizEvent.Permanent.ChangeCoin(bean.getBase()));
            }
        });
        this.presenter.loadFloatingButton();
    }

    private void observeNotices() {
        // ViewModelProviders.of(this) returns the same ViewModel for this fragment, so calling
        // this again after login reuses it.
        this.noticeViewModel = ViewModelProviders.of(this).get(NoticeViewModel.class);
        this.noticeViewModel.notices.observe(this, new Observer<ArrayList<NoticeBean>>() {
            @Override
            public void onChanged(ArrayList<NoticeBean> noticeBeans) {
                // Ignores the delivered list and reads the badge count from NoticeManager's unread
                // total.
                view_notice.setMsgCount(NoticeManager.getInstance().getUnreadCount());
            }
        });
        // Starts the load; the result arrives through the observer above.
        this.noticeViewModel.loadNotices(NoticeViewModel.commonType);
    }

    private void refreshAll() {
        // With no network only a toast is shown, and the refresh still goes ahead.
        if (!NetworkUtils.hasActiveNetwork(mContext)) {
            ToastUtils.showText(getString(R.string.str_network_instability));
        }
        if (requireActivity() != null && requireActivity() instanceof LorravanMainActivity) {
            ((LorravanMainActivity) requireActivity()).loadDelayedData();
        }
        // Stops the ticker; showBanners restarts it with startWithList once banners reload.
        this.marqueeView.stopFlipping();
        presenter.loadBanners();
        // The collect page reloads only when it currently has no data.
        collectFragment.loadCollectIfEmpty();
    }

    private void showNotOpenToast() {

        ToastUtils.showRes(getContext(), R.string.no_open);
    }

    @Override
    public void showBanners(List<LorravanBanner> banners) {
        ll_Multiple.setVisibility(View.VISIBLE);

        // Clears and refills the existing list instead of replacing it, so the list given to
        // xbanner stays the same instance.
        this.banners.clear();
        this.banners.addAll(banners);

        xbanner.setBannerData(R.layout.xbanner_item_roundimage, this.banners);

        int radius = DensityUtils2.dp2px(getBaseActivity(), getResources().getDimension(R.dimen.xbanner_round_radius));
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageLoader.with(getBaseActivity()).load(LorravanHomeFragment.this.banners.get(position).getMobileImageUrl())
                        .radius(radius)
                        .placeholder(R.drawable.bg_banner_place_holder)
                        .into((ImageView) view);

            }
        });

        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                String url = LorravanHomeFragment.this.banners.get(position).getRedirectUrl();
                String title = LorravanHomeFragment.this.banners.get(position).getSummary();
                // Banners with an empty redirect URL do nothing when tapped.
                if (!TextUtils.isEmpty(url)) {
                    showTip(title, url, true);
                }
            }
        });

        ll_marqueeView.setVisibility(View.VISIBLE);
        marqueeView.startWithList(banners);

        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                String url = LorravanHomeFragment.this.banners.get(position).getRedirectUrl();
                String title = LorravanHomeFragment.this.banners.get(position).getSummary();
                // The ticker's check is stricter than the carousel's: the URL must contain "http",
                // not just be non-empty.
                if (url != null && url.contains("http")) {
                    showTip(title, url, true);
                }
            }
        });
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);

        initViews(view);

        initRecyclerView();
        // The presenter keeps this reference; refreshAll itself never ends the refreshing state.
        presenter.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(() -> refreshAll());

        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; any negative offset, such as
                // -120 while it collapses, turns pull-to-refresh off so a downward swipe scrolls
                // the bar.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        observeNotices();
    }

    int bannerCount = 0;
    /**
     * Owned by this fragment and refilled on each showBanners call.
     */
    List<LorravanBanner> banners = new ArrayList<>();

    /**
     * initViews adds two titles whose indexes match vpRank pages 0 and 1.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * 消息 udesk
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUdeskEvent(UdeskUrlEvent urlEvent) {
        // 8 is View.GONE and 0 is View.VISIBLE, so the floating button is hidden unless the check
        // below passes.
        int flagBg = 8;
        String url = UrlConfigManager.getInstance().getUrl("2008");
        // Visible only when the app is not the biking package and config entry "2008" has a
        // non-empty URL.
        if (!UIModeHomeFeatureView.isBikingPackage(requireContext()) && url != null && !url.isEmpty()) {
            flagBg = 0;
        }
        flFloating.setVisibility(flagBg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeReadChange(NoticeReadChangeEvent changeEvent) {
        // Re-reads the unread total each time a notice's read state changes.
        view_notice.setMsgCount(NoticeManager.getInstance().getUnreadCount());
    }

    @Override
    public void onBullBear() {
        // When the falseFlag build flag is set, a logged-out user is sent to login and a logged-in
        // user has the context attached to ContractSdk; when it is not set, only a message toast
        // is shown.
        if (BuildConfig.falseFlag) {
            if (!UserSession.isLoggedIn()) {
                startActivity(LoginActivity.class);
            } else {
                ContractSdk.INSTANCE.attachContext(requireContext());
            }
        } else {
            ToastUtils.showText(getContext().getString(R.string.fb_trade_msg));
        }
    }

    @Override
    public void onChatRoomClicked() {
        String url = UrlConfigManager.getInstance().getUrl("2008");
        // An empty config URL shows a toast and stops here.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showText(getString(R.string.fb_trade_msg));
            return;
        }
        // The uid is appended only when the build flag is on, the user is logged in and the id is
        // non-zero; for example, user id 42 opens url + "?uid=42".
        if (BuildConfig.chatRoomAppendUid && UserSession.isLoggedIn() && UserSession.getInstance().getUser().getUserId() != 0) {
            int userId = UserSession.getInstance().getUser().getUserId();
            showTip(getContext().getResources().getString(R.string.chat_room), url + "?uid=" + userId, true);
        } else {
            showTip(getContext().getResources().getString(R.string.chat_room), url, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_floating:
                // The floating icon opens the chat room only for the "zh-CN" locale; every other
                // locale gets a toast.
                if (ColorStyleUtils.getLocaleCode(getContext()).equals("zh-CN")) {
                    onChatRoomClicked();
                    break;
                }
                ToastUtil.showShortToast(BaseApplication.appContext, "Coming Soon");
                break;
            case R.id.iv_invite_friend:
                // Same as onInvitationClicked: the helper registers itself through register, so
                // permission results reach it through onRequestPermissionsResult.
                new PermissionHelper(hostActivity(), vpRank, this).requestStoragePermission(this);
                break;
            case io.bilian.contract.bitafx.R.id.iv_more:
                showTip(getContext().getResources().getString(R.string.notice), UrlConfigManager.getInstance().getUrl("1002"), true);
                break;
            case R.id.rl_my_holds:
                // A logged-in user goes to MyCenterActivity; anyone else goes to the login screen.
                if (UserSession.isLoggedIn()) {
                    startActivity(MyCenterActivity.class);
                    break;
                }
                LoginActivity.Companion.start(requireActivity());
                break;
            case R.id.viewHead:
                // Unlike rl_my_holds, the header opens MyCenterActivity without checking login.
                startActivity(MyCenterActivity.class);
                break;
            case R.id.view_notice:
                NoticeListActivity.start(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * 社群
     */
    @Override
    public void onCommunityClicked() {
        CommunityActivity.start(getContext());
    }

    @Override
    public void onDepositClicked() {
        // The "type" extra tells ChooseCoinsActivity which flow to start; a logged-out user is
        // sent to login instead.
        if (UserSession.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("type", ChooseCoinsActivity.Companion.getToCb());
            startActivity(ChooseCoinsActivity.class, bundle);
        } else {
            LoginActivity.Companion.start(requireActivity());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer may never be set, hence the null check.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    @Override
    public void onDiscountActivitiesClicked() {
        showTip(getString(R.string.home_task_active), UrlConfigManager.getInstance().getUrl("1007"), true);
    }

    @Override
    public void onExchangeClicked() {
        if (UserSession.isLoggedIn()) {
            // Logged-in users trigger GoBibiEvent; this class does not navigate itself.
            EventBus.getDefault().post(new GoBibiEvent());
        } else {
            LoginActivity.Companion.start(requireActivity());
        }
    }

    @Override
    public void onGridClicked() {
        // These shortcut handlers differ only in the index they post with an empty base: permanent
        // 0, lighting 1, infinite 2, mock 3, grid 4.
        EventBus.getDefault().post(new BizEvent.Permanent.ChangeCoin("", 4));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to shown is forwarded, and only to a visible collect page; hiding is
        // not passed on.
        if (!hidden) {
            Fragment currentFragment = this.collectFragment;
            if (currentFragment != null && currentFragment.isVisible()) {
                this.collectFragment.onHiddenChanged(hidden);
            }
        }

    }


    @Override
    protected HomePresenter createPresenter() {
        // Passes this fragment as the BannerView, which receives the presenter's show* callbacks.
        return new HomePresenter(this, getBaseActivity());
    }

    @Override
    public void onInfiniteClicked() {
        EventBus.getDefault().post(new BizEvent.Permanent.ChangeCoin("", 2));
    }

    @Override
    public void onInvitationClicked() {
        // Same path as the invite icon in onClick; vpRank is the view handed to the helper.
        new PermissionHelper(hostActivity(), vpRank, this).requestStoragePermission(this);
    }

    @Override
    public void onLightingClicked() {
        EventBus.getDefault().post(new BizEvent.Permanent.ChangeCoin("", 1));
    }


    @Override
    public void onMockClicked() {
        EventBus.getDefault().post(new BizEvent.Permanent.ChangeCoin("", 3));
    }

    @Override
    public void onNewUserClicked() {
        showTip(getContext().getResources().getString(R.string.new_help), UrlConfigManager.getInstance().getUrl("1009"), true);
    }

    /**
     * 在线客服
     */
    @Override
    public void onOnlineServerClicked() {
        // Opens the web service page from config entry "1003" only when the proxy's launcher
        // returns false.
        if (!ConstantsProxy.startZendesk(getContext())) {
            showTip(getString(R.string.online_service), UrlConfigManager.getInstance().getUrl("1003"), true);
        }
    }

    @Override
    public void onOtcClicked() {
        LogUtils.log("wxy:otcType:1");
        // Only an OSS OTC preference of "0" (in any case) opens UlianBiyaOtcActivity; any other
        // value, including null, opens OtcActivity.
        if ("0".equalsIgnoreCase(AppPreferences.getOssOtc(getContext()))) {
            startActivity(UlianBiyaOtcActivity.class);
        } else {
            startActivity(OtcActivity.class);
        }
    }

    @Override
    public void onPermanentClicked() {
        EventBus.getDefault().post(new BizEvent.Permanent.ChangeCoin("", 0));
    }

    @Override
    public void onPointsMall() {
        showTip(getContext().getResources().getString(R.string.points_mall), Constants.mallUrl, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is null until a PermissionHelper registers, and in that case results are
        // dropped.
        PermissionResultListener permissionResultListener = this.permissionListener;
        if (permissionResultListener != null)
            permissionResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentActive = true;

        // The header label is blank for logged-in users and shows the login/register text
        // otherwise.
        if (UserSession.isLoggedIn()) {
            viewHead.setText("");
        } else {
            viewHead.setText(R.string.login_register);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isFragmentActive = false;
    }

    @Override
    public void onTaskClicked() {
        EventBus.getDefault().post(new GoTaskEvent());
    }

    @Override
    public void onTreasure() {
    }

    @Override
    public void onChatViewClicked() {
        String url = getString(R.string.nft_url);
        // An empty NFT URL resource shows a toast; otherwise login is required and the user's API
        // token must be non-null with a non-empty nft value, or the login screen opens instead.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showText(getContext().getString(R.string.fb_trade_msg));
        } else {
            if (!UserSession.isLoggedIn()) {
                startActivity(LoginActivity.class);
            } else {
                if (UserSession.getInstance().getUser().getApiToken() == null) {
                    startActivity(LoginActivity.class);
                } else if (TextUtils.isEmpty(UserSession.getInstance().getUser().getApiToken().getNft())) {
                    startActivity(LoginActivity.class);
                } else {
                    // The web page opens in the current night mode, and requestHeader true asks
                    // MainWebviewActivity to send request headers.
                    Intent intent = new Intent(getContext(), MainWebviewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", url);
                    intent.putExtra("showTitle", true);
                    intent.putExtra("isNight", Constants.IS_NIGHT_MODE);
                    intent.putExtra("requestHeader", true);
                    startActivity(intent);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePushNotice(NoticeReceiveEvent event) {
        final NoticeBean jumpMsg = event.getPushBean().getMsg();
        // Pushes with no message are ignored; otherwise a system notification is shown.
        if (jumpMsg != null) {
            LogUtils.log("wxy:jumpMsg:receivePushNotice:" + jumpMsg.getMpId());
            NoticeManager.showNotification(getContext(), jumpMsg);
        }
    }

    /**
     * refreshData eventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(LoginEvent loginEvent) {
        // Only LOGIN_OFF and LOGIN_IN change anything; login also reloads notices so the badge
        // reflects the new user.
        if (loginEvent.getLoginEnum() == LoginEvent.LoginEnum.LOGIN_OFF) {
            viewHead.setText(R.string.login_register);
        }
        if (loginEvent.getLoginEnum() == LoginEvent.LoginEnum.LOGIN_IN) {
            viewHead.setText("");
            observeNotices();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchRoute(SwitchRouteEvent routeEvent) {
        // A route switch runs the same refresh as pull-to-refresh.
        refreshAll();
    }

    /**
     * 初始化视图
     *
     * @param view 根视图
     */
    private void initViews(View view) {
        tabTitles.add(getResources().getString(R.string.collect));
        tabTitles.add(getResources().getString(R.string.home_market));
        dotParent = (LinearLayout) findView(R.id.dot_parent);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The banner height is the screen width minus 15dp on each side, scaled by 300/640; for a
        // 1080px screen at density 3 this gives (1080 - 90) * 300 / 640, which truncates to 464px.
        int itemH = (DensityUtils2.getScreenWidth(hostActivity()) - DensityUtils2.dp2px(hostActivity(), 15.0F) * 2) * 300 / 640;
        // -1 is MATCH_PARENT, so the banner fills the width minus the margins set next.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, itemH);
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.home_banner_margin_horizontal);
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.home_banner_margin_horizontal);
        xbanner.setLayoutParams(lp);

        iv_more.setOnClickListener(this);
        viewHead.setOnClickListener(this);
        iv_invite_friend.setOnClickListener(this);
        view_notice.setOnClickListener(this);
        ivFloating.setOnClickListener(this);

        viewFeatures.setOnHomeFeatureListener(this);


        // These null checks keep the existing child fragments, and the data they already hold,
        // when the view is rebuilt.
        if (collectFragment == null) {
            collectFragment = CollectFragment.Companion.newInstance(0, "", 6, null);
        }
        if (rankListFragment == null) {
            rankListFragment = RankListFragment.Companion.newInstance();
        }

        // Position 0 maps to the collect page and every other position maps to the ranking page;
        // there are always two pages, and titles come from tabTitles by index.
        vpRank.setAdapter(new androidx.fragment.app.FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public androidx.fragment.app.Fragment getItem(int position) {
                if (position != 0)
                    return rankListFragment;
                return collectFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom tab layout is set lazily on the first selection change; then the
                // selected style is applied to its text1 view.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabTextView = view.findViewById(android.R.id.text1);
                    if (tabTextView != null) {
                        tabTextView.setTextAppearance(R.style.TextView_17_D0A858);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected tabs get the smaller 13sp bold style, while selected tabs get 17sp.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabTextView = view.findViewById(android.R.id.text1);
                    if (tabTextView != null) {
                        tabTextView.setTextAppearance(R.style.TextView_13_878999_bold);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Runs after the listener is added; the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(vpRank);
    }


    @SuppressLint("NewApi")
    @Override
    public void showCoinsConfig(List<LorravanCoinsConfig> configs) {
        // Both child pages receive the full list; only the grid is trimmed.
        collectFragment.getInstrumentsSuccess(configs);
        rankListFragment.getInstrumentsSuccess(configs);
        // The grid updates only when there are more than three configs; with three or fewer, it
        // keeps its previous contents. subList returns a view of configs, not a copy.
        if (configs != null && configs.size() > 3) {
            hqAdapter.setNewData(configs.subList(0, 3));
        }
    }

    @Override
    public void showFloatingButton(LorravanFloatingBtnBean btnBean) {
        viewFeatures.setFloatingBean(btnBean);
    }

    @Override
    public void showOtcToken(OtcTokenBean bean) {
        // If the bean is null or either its URL or token is empty, nothing opens.
        if (bean == null || TextUtils.isEmpty(bean.serverUrl) || TextUtils.isEmpty(bean.token))
            return;
        openWebPage("", bean.serverUrl, bean.token, true);

    }

    public void openWebPage(String title, String url, String token, boolean showTitle) {
        // Every page opened here uses the white style and carries the token as an extra.
        Intent intent = new Intent(getContext(), MainWebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        intent.putExtra("showWhite", true);
        intent.putExtra("token", token);
        startActivity(intent);
    }

    /**
     * Time in milliseconds of the last grid redraw; it starts at 0, so the first event always
     * redraws.
     */
    private long lastRefreshTime = 0L;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMarketDataEvent(CoinListSwapEvent coinFragmentEvent) {
        // Throttles grid redraws to visible, resumed states and at most one per second; events at
        // 0, 400 and 1200 ms after a redraw give only one more redraw, at 1200 ms.
        if (isVisible() && isResumed()) {
            long nowTime = System.currentTimeMillis();
            long time = nowTime - lastRefreshTime;
            if (time > 1000L) {
                lastRefreshTime = nowTime;
                // Rebinds every visible cell without replacing the data.
                hqAdapter.notifyItemRangeChanged(0, hqAdapter.getItemCount());
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_homepage_lorravan;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    public boolean isActive = true;


    @Override
    public void register(PermissionResultListener listener) {
        this.permissionListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitApp(final DataHolders.VoidMarker isExitApp) {

    }

    private int requestCode = 13;
}
