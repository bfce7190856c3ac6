/*
 * Runs once per process at start. onCreate sets the static instance first, then the saved night
 * mode, the server configuration, login, socket parsing and KYC. It then sets up the IM kit with
 * its OTC providers and restores the session. Last, it counts started activities to track
 * foreground state.
 */
package io.lorravan.contract.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.tencent.mmkv.MMKV;

import io.lorravan.contract.BuildConfig;
import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.base.app.BaseApplication;
import io.lorravan.contract.common.utlis.AppContext;
import io.lorravan.contract.config.AppConfigImpl;
import io.lorravan.contract.config.NetConfigImpl;
import io.lorravan.contract.kyc.IxrerexKycHelper;
import io.lorravan.contract.login.LoginInterfaceImpl;
import io.lorravan.contract.manager.SocketDataParser;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.cw_otc.OtcFileMessageProvider;
import io.lorravan.contract.ui.activity.cw_otc.OtcImageMessageProvider;
import io.lorravan.contract.ui.activity.cw_otc.OtcNotificationInterceptor;
import io.lorravan.contract.ui.activity.cw_otc.OtcTextMessageProvider;
import io.lorravan.contract.ui.activity.cw_otc.OtcVoiceMessageProvider;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.LoginManager;
import io.rong.imkit.RongIM;

/**
 * The app's Application (registered in the manifest). At start it publishes itself, opens the
 * MMKV store, hands the app and network configuration to the common layer and restores the saved
 * login and day/night choice; the routes come from net.http.urls.Constants until the splash
 * applies the saved ones.
 */
public class BaseApp extends BaseApplication {

    /**
     * Set in onCreate, so getInstance and getSelf return null before the Application has been
     * created.
     */
    private static BaseApp instance;

    /**
     * Set by the splash on the first launch of this process.
     */
    public static boolean isDebugBuild;

    /**
     * Set by the splash while the launch has not been confirmed.
     */
    public static boolean isReleaseChannel;

    /**
     * True while at least one activity of the app is started (visible).
     */
    public boolean isInForeground;

    /**
     * Started minus stopped activities. Lifecycle callbacks run on the main thread, so it needs no
     * lock.
     */
    private int startedActivities;

    public static BaseApp getInstance() {
        return instance;
    }

    public static BaseApplication getSelf() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below so that any code they run can already reach getInstance.
        instance = this;
        AppContext.AppHolder.setApplication(this);
        AppContext.AppHolder.setDebug(BuildConfig.DEBUG);
        // MMKV has to be initialised before anything opens the store, so it precedes the later
        // start-up steps.
        MMKV.initialize(this);
        // The day or night the user centre saved (MyCenterActivity.setNightMode).
        Constants.IS_NIGHT_MODE = AppPreferences.isDayNightMode(this);
        // Applied before any activity is created, so the first screen already opens in the saved
        // mode.
        AppCompatDelegate.setDefaultNightMode(Constants.IS_NIGHT_MODE ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // The common layer gets its configuration before the login, socket and KYC setup that
        // follow.
        initServer();
        LoginManager.INSTANCE.register(new LoginInterfaceImpl());
        // Hands the market socket's data on to the price map and the EventBus for the whole run.
        SocketDataParser.INSTANCE.initDataParser();
        // The KYC module's screens ask it for the app's settings and the SDK token.
        IxrerexKycHelper.INSTANCE.initKyc();
        // The OTC order chat: the IM kit shows its rows through the app's providers and asks the
        // app's interceptor before it notifies a message.
        RongIM.init(this);
        // Providers and the interceptor are added right after init, before any chat screen can
        // open.
        RongIM.getInstance().addMessageProvider(new OtcTextMessageProvider());
        RongIM.getInstance().addMessageProvider(new OtcImageMessageProvider());
        RongIM.getInstance().addMessageProvider(new OtcFileMessageProvider());
        RongIM.getInstance().addMessageProvider(new OtcVoiceMessageProvider());
        RongIM.getInstance().setNotificationInterceptor(new OtcNotificationInterceptor());
        // Restores the login saved in the preferences.
        UserSession.getInstance();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A count rather than a flag, because during a switch the next activity starts
                // before the previous one stops. For example, A started gives 1, B started gives
                // 2, A stopped gives 1, and the app stays in the foreground.
                startedActivities++;
                isInForeground = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the last visible activity stops, the count reaches 0 and isInForeground
                // turns false. A recreated activity stops before its successor starts, so the
                // value is briefly false.
                startedActivities--;
                isInForeground = startedActivities > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * (Re)registers the app and network configuration with the common layer; run at start and
     * again when the route config changes the exchange id.
     */
    public void initServer() {
        // Builds new config objects on every call instead of reusing the ones from start-up.
        CommonRegistry.instance.init2(new AppConfigImpl(), new NetConfigImpl());
    }
}
