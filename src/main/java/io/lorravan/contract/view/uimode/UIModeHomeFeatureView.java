/*
 * A LinearLayout of home-screen feature entries that turns clicks into calls on a
 * HomeFeatureListener. The constructor reads an integer layout mode from the view's styled
 * attributes. A positive mode hands click wiring to a UIModeHomeAction bound by ButterKnife; zero
 * or less inflates another layout and wires it with lambdas. setOnHomeFeatureListener wraps the
 * caller's listener, stores the wrapper for the lambdas and passes it to the action holder when
 * there is one. The wrapper forwards every callback, but when the package name contains biking it
 * can replace the points-mall action with a toast.
 */
package io.lorravan.contract.view.uimode;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import io.lorravan.contract.BuildConfig;
import io.lorravan.contract.R;
import io.lorravan.contract.common.base.app.BaseApplication;
import io.lorravan.contract.common.bean.all.LorravanFloatingBtnBean;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.MainWebviewActivity;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.login.ui.LoginActivity;


/**
 * delegate clicks on features view
 */
public class UIModeHomeFeatureView extends LinearLayout {
    /**
     * Holds the wrapper built by setOnHomeFeatureListener, never the caller's object itself. It is
     * null until that call, and every lambda checks for this, so clicks made earlier are dropped.
     */
    private HomeFeatureListener featureListener;
    /**
     * Set only in positive layout modes; when null, the lambdas installed by this class are the
     * only click handling.
     */
    HomeFeatureListenerHolder listenerHolder;

    /**
     * Read by the llDora handler at click time. When it is null, has an empty link or has its
     * activity off, that handler shows a message instead of opening a page.
     */
    LorravanFloatingBtnBean floatingBean = null;

    public void setFloatingBean(LorravanFloatingBtnBean bean) {
        floatingBean = bean;
    }

    public UIModeHomeFeatureView(Context context) {
        this(context, null);
    }

    /**
     * The mode comes from index 0 of the UIModeHomeFeatureView styleable and defaults to 0 when no
     * value is supplied. With the one-argument constructor attrs is null, so that default usually
     * applies.
     */
    public UIModeHomeFeatureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UIModeHomeFeatureView);
        int layoutType = array.getInteger(0, 0);
        // The TypedArray is recycled right after its single read, as its contract requires, and
        // must not be read afterwards.
        array.recycle();

        // any positive mode is bound through ButterKnife; only mode 1 inflates its own layout
        if (layoutType > 0) {
            // Positive modes other than 1 inflate nothing here, so the bound ids must already be
            // children of this view at this point; ButterKnife skips any id it cannot find.
            if (layoutType == 1) {
                LayoutInflater.from(context).inflate(R.layout.layout_uimode_home_features, this);
            }
            // The action object gets debounced click listeners now but receives the wrapped
            // feature listener only later, through setOnHomeFeatureListener.
            listenerHolder = new UIModeHomeAction();
            ButterKnife.bind(listenerHolder, this);
            // Returning here skips the lambda wiring, so in positive modes the two kinds of
            // handlers never compete for the same views.
            return;
        }

        // Mode 0 or below uses a different layout whose clicks reach the listener through the
        // featureListener field rather than the holder.
        LayoutInflater.from(context).inflate(R.layout.layout_uimode2_home_features, this);
        bindPointsMallClickListeners();
    }

    /**
     * A package counts as release when its name ends in none of preview, debug or pre_release. For
     * example, a name ending in debug gives false and a name with none of these suffixes gives
     * true.
     */
    private static boolean isReleasePackage(Context context) {
        return false == context.getPackageName().endsWith("preview")
                && false == context.getPackageName().endsWith("debug")
                && false == context.getPackageName().endsWith("pre_release");
    }

    private static boolean isPreviewPackage(Context context) {
        return context.getPackageName().endsWith("preview");
    }

    /**
     * Case-insensitive substring test, so biking anywhere in the package name counts; both wrap
     * and PointsMallGuardListener rely on it.
     */
    public static boolean isBikingPackage(Context context) {
        return context.getPackageName().toLowerCase().contains("biking");
    }

    /**
     * Wires the twelve entries of the mode-0 layout. Each handler reads featureListener at click
     * time, so a listener set after inflation still takes effect. These are plain listeners
     * without debouncing, and findViewById is not null-checked, so every id must exist in the
     * inflated layout or construction throws.
     */
    private void bindPointsMallClickListeners() {
        findViewById(R.id.rltPermanent).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onPermanentClicked();
        });

        findViewById(R.id.rltLighting).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onLightingClicked();
        });

        findViewById(R.id.rltInfinite).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onInfiniteClicked();
        });

        findViewById(R.id.rltMock).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onMockClicked();
        });

        findViewById(R.id.rltDeposit).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onDepositClicked();
        });

        findViewById(R.id.rltNewGuide).setOnClickListener((View v) -> {
            if (null != featureListener)
                featureListener.onNewUserClicked();
        });

        findViewById(R.id.rltOtc).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onOtcClicked();
        });

        // In this layout layoutFollow, not rltActivities, carries the community action.
        findViewById(R.id.layoutFollow).setOnClickListener(v -> {
            if (null != featureListener) {
                featureListener.onCommunityClicked();
            }
        });

        findViewById(R.id.rltGrid).setOnClickListener(v -> {
            if (null != featureListener) {
                featureListener.onGridClicked();
            }
        });

        // In biking packages the points-mall call passes through PointsMallGuardListener's package
        // and locale checks before reaching the caller.
        findViewById(io.bilian.contract.bitafx.R.id.view_market).setOnClickListener(v -> {
            if (null != featureListener) {
                featureListener.onPointsMall();
            }
        });

        // Here the chat entry calls onChatViewClicked, whereas the ButterKnife path calls
        // onChatRoomClicked for the same id.
        findViewById(R.id.view_chat).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onChatViewClicked();
        });

        findViewById(R.id.view_service).setOnClickListener(v -> {
            if (null != featureListener) {
                featureListener.onOnlineServerClicked();
            }
        });
    }

    /**
     * Wiring that includes the llDora and view_points_mall entries. In this set rltNewGuide calls
     * onCommunityClicked and rltInvite calls onOnlineServerClicked, unlike the other bind methods.
     */
    private void bindMainClickListeners() {
        findViewById(R.id.rltPermanent).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onPermanentClicked();
        });

        findViewById(R.id.rltLighting).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onLightingClicked();
        });

        findViewById(R.id.rltInfinite).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onInfiniteClicked();
        });

        findViewById(R.id.rltGrid).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onGridClicked();
        });

        findViewById(R.id.rltMock).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onMockClicked();
        });

        findViewById(R.id.rltDeposit).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onDepositClicked();
        });

        findViewById(R.id.rltNewGuide).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onCommunityClicked();
        });

        findViewById(R.id.rltInvite).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onOnlineServerClicked();
        });

        findViewById(R.id.rltOtc).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onOtcClicked();
        });

        // The checks run in a fixed order, and each failure ends the click. A locale other than
        // zh-CN shows Coming soon. Next, a missing bean, empty link or inactive activity shows the
        // fb_trade_msg string. Next, a signed-out user is sent to LoginActivity. Only after all
        // three checks pass is the link considered.
        findViewById(R.id.llDora).setOnClickListener(v -> {
            String localeCode = ColorStyleUtils.getLocaleCode(getContext());
            if (!"zh-CN".equals(localeCode)) {
                ToastUtils.show("Coming soon");
                return;
            }

            if (floatingBean == null
                    || TextUtils.isEmpty(floatingBean.getLinkUrl())
                    || !floatingBean.isActivityOn()) {
                ToastUtils.show(getContext().getString(R.string.fb_trade_msg));
                return;
            }

            if (!UserSession.isLoggedIn()) {
                LoginActivity.Companion.start(getContext());
                return;
            }
            // The page opens only when BuildConfig.offlineFlag is set; otherwise a signed-in click
            // with a valid bean does nothing. The extras carry an empty title with showTitle true,
            // the current night-mode flag and a requestHeader value for MainWebviewActivity.
            if (BuildConfig.offlineFlag) {
                Intent intent = new Intent(getContext(), MainWebviewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", floatingBean.getLinkUrl());
                intent.putExtra("showTitle", true);
                intent.putExtra("isNight", Constants.IS_NIGHT_MODE);
                intent.putExtra("requestHeader", "blindbox");
                getContext().startActivity(intent);
            }
        });

        // The locale here comes from the application context, not this view's. Because the outer
        // if has no braces, it governs the whole inner if/else, so a null featureListener skips
        // both the action and the toast.
        findViewById(R.id.view_points_mall).setOnClickListener(v -> {
            if (null != featureListener)
                if (ColorStyleUtils.getLocaleCode(BaseApplication.appContext).equals("zh-CN")) {
                    featureListener.onPointsMall();
                } else {
                    ToastUtil.showShortToast(BaseApplication.appContext, "Coming Soon");
                }
        });
    }

    /**
     * Wiring that includes rltBullBear but does not touch rltGrid or any chat, service or
     * points-mall id. Here rltInvite goes to onInvitationClicked.
     */
    private void bindBullBearClickListeners() {
        findViewById(R.id.rltPermanent).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onPermanentClicked();
        });

        findViewById(R.id.rltLighting).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onLightingClicked();
        });

        findViewById(R.id.rltInfinite).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onInfiniteClicked();
        });

        findViewById(R.id.rltMock).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onMockClicked();
        });

        findViewById(R.id.rltBullBear).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onBullBear();
        });

        findViewById(R.id.rltDeposit).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onDepositClicked();
        });

        findViewById(R.id.rltNewGuide).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onNewUserClicked();
        });

        findViewById(R.id.rltInvite).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onInvitationClicked();
        });

        findViewById(R.id.rltOtc).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onOtcClicked();
        });
    }

    /**
     * Here rltExchange calls onCommunityClicked, rltServer carries the online-service action and
     * rltActivities calls onDiscountActivitiesClicked. The other bind methods map these ids
     * differently or not at all.
     */
    private void bindServerClickListeners() {
        findViewById(R.id.rltPermanent).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onPermanentClicked();
        });

        findViewById(R.id.rltLighting).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onLightingClicked();
        });

        findViewById(R.id.rltInfinite).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onInfiniteClicked();
        });

        findViewById(R.id.rltMock).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onMockClicked();
        });

        findViewById(R.id.rltExchange).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onCommunityClicked();
        });

        findViewById(R.id.rltDeposit).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onDepositClicked();
        });

        findViewById(R.id.rltGrid).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onGridClicked();
        });

        findViewById(R.id.rltNewGuide).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onNewUserClicked();
        });

        findViewById(R.id.rltInvite).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onInvitationClicked();
        });

        findViewById(R.id.rltOtc).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onOtcClicked();
        });

        findViewById(R.id.rltServer).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onOnlineServerClicked();
        });

        findViewById(R.id.rltActivities).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onDiscountActivitiesClicked();
        });
    }

    /**
     * Maps rltActivities to onCommunityClicked, as the ButterKnife binding does, and adds
     * rltBullBear; no lighting, chat or service entry is wired.
     */
    private void bindActivitiesClickListeners() {
        findViewById(R.id.rltPermanent).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onPermanentClicked();
        });

        findViewById(R.id.rltGrid).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onGridClicked();
        });

        findViewById(R.id.rltInfinite).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onInfiniteClicked();
        });

        findViewById(R.id.rltMock).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onMockClicked();
        });

        findViewById(R.id.rltDeposit).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onDepositClicked();
        });

        findViewById(R.id.rltNewGuide).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onNewUserClicked();
        });

        findViewById(R.id.rltInvite).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onInvitationClicked();
        });

        findViewById(R.id.rltOtc).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onOtcClicked();
        });

        findViewById(R.id.rltBullBear).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onBullBear();
        });

        findViewById(R.id.rltActivities).setOnClickListener(v -> {
            if (null != featureListener)
                featureListener.onCommunityClicked();
        });
    }

    /**
     * The caller's listener is always wrapped before it is stored, so PointsMallGuardListener can
     * intercept onPointsMall in biking packages. Calling again replaces the wrapper both in the
     * field and in the holder. In positive modes the holder gets the same wrapper the lambdas
     * would use.
     */
    public void setOnHomeFeatureListener(HomeFeatureListener listener) {
        featureListener = ForwardingHomeFeatureListener.wrap(listener, getContext());

        if (null != listenerHolder) {
            listenerHolder.setFeatureListener(featureListener);
        }
    }

    /**
     * Implementers must handle all nineteen callbacks; which ones fire depends on the layout mode
     * and on which ids the layout holds.
     */
    public interface HomeFeatureListener {
        void onChatRoomClicked();

        void onPermanentClicked();

        void onLightingClicked();

        void onInfiniteClicked();

        void onTreasure();

        void onGridClicked();

        void onMockClicked();

        void onDepositClicked();

        void onInvitationClicked();

        void onOnlineServerClicked();

        void onNewUserClicked();

        void onOtcClicked();

        void onCommunityClicked();

        void onPointsMall();

        void onChatViewClicked();

        void onDiscountActivitiesClicked();

        void onTaskClicked();

        void onBullBear();

        void onExchangeClicked();
    }

    /**
     * Passes each callback straight to the wrapped listener without a null check on it, so that
     * listener must be non-null before any click arrives. Subclasses override single callbacks and
     * call super to keep forwarding.
     */
    private static class ForwardingHomeFeatureListener implements HomeFeatureListener {
        HomeFeatureListener listener;

        public ForwardingHomeFeatureListener(HomeFeatureListener listener) {
            this.listener = listener;
        }

        /**
         * Chooses the wrapper by package name: a name containing biking gets
         * PointsMallGuardListener, and any other name gets a plain forwarder. The context is kept
         * only in the first case.
         */
        public static ForwardingHomeFeatureListener wrap(HomeFeatureListener listener, Context context) {
            if (isBikingPackage(context)) {
                return new PointsMallGuardListener(listener, context);
            } else {
                return new ForwardingHomeFeatureListener(listener);
            }
        }

        @Override
        public void onChatRoomClicked() {
            listener.onChatRoomClicked();
        }

        @Override
        public void onPermanentClicked() {
            listener.onPermanentClicked();
        }

        @Override
        public void onLightingClicked() {
            listener.onLightingClicked();
        }

        @Override
        public void onInfiniteClicked() {
            listener.onInfiniteClicked();
        }

        @Override
        public void onTreasure() {
            listener.onTreasure();
        }

        @Override
        public void onGridClicked() {
            listener.onGridClicked();
        }

        @Override
        public void onMockClicked() {
            listener.onMockClicked();
        }

        @Override
        public void onDepositClicked() {
            listener.onDepositClicked();
        }

        @Override
        public void onInvitationClicked() {
            listener.onInvitationClicked();
        }

        @Override
        public void onOnlineServerClicked() {
            listener.onOnlineServerClicked();
        }

        @Override
        public void onNewUserClicked() {
            listener.onNewUserClicked();
        }

        @Override
        public void onOtcClicked() {
            listener.onOtcClicked();
        }

        @Override
        public void onCommunityClicked() {
            listener.onCommunityClicked();
        }

        @Override
        public void onPointsMall() {
            listener.onPointsMall();
        }

        @Override
        public void onChatViewClicked() {
            listener.onChatViewClicked();
        }

        @Override
        public void onDiscountActivitiesClicked() {
            listener.onDiscountActivitiesClicked();
        }

        @Override
        public void onTaskClicked() {
            listener.onTaskClicked();
        }

        @Override
        public void onBullBear() {
            listener.onBullBear();
        }

        @Override
        public void onExchangeClicked() {
            listener.onExchangeClicked();
        }
    }

    /**
     * Changes only onPointsMall; its onChatRoomClicked override just forwards.
     */
    private static class PointsMallGuardListener extends ForwardingHomeFeatureListener {
        /**
         * This view's context, as passed to wrap; it feeds the package and locale checks and the
         * toast.
         */
        private Context context;

        public PointsMallGuardListener(HomeFeatureListener listener, Context context) {
            super(listener);
            this.context = context;
        }

        @Override
        public void onChatRoomClicked() {
            super.onChatRoomClicked();
        }

        /**
         * In a biking package, the mall is blocked with a Coming Soon toast when the package name
         * ends in preview, or when it is a release package and the locale is not Chinese. Every
         * other case forwards. For example, a biking debug build forwards in any locale, because
         * it is neither preview nor release.
         */
        @Override
        public void onPointsMall() {
            if (isBikingPackage(context) && isPreviewPackage(context)) {
                ToastUtil.showShortToast(context, "Coming Soon");
            } else if (isBikingPackage(context) && !ColorStyleUtils.isChineseLocale(context) && isReleasePackage(context)) {
                ToastUtil.showShortToast(context, "Coming Soon");
            } else {
                super.onPointsMall();
            }
        }
    }
}
