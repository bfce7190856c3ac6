/*
 * Shows the splash screen, prepares process-wide settings and then hands off to the main screen.
 * onCreate applies network endpoints cached in preferences to the static Constants fields and
 * schedules a refresh of those endpoints two seconds later. It then shows the splash image and
 * posts goToMain after 800 ms, records the signed-in user for crash reports, starts the socket
 * helper when a second socket endpoint is known, and asks both home-screen widgets to refresh.
 * goToMain forwards isPast and loginToken to the main activity and finishes the splash with a
 * fade, and the activity also finishes itself whenever it stops.
 */
package io.lorravan.contract.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.tencent.bugly.crashreport.CrashReport;

import io.lorravan.contract.R;
import io.lorravan.contract.appwidget.BTCWidget;
import io.lorravan.contract.appwidget.CoinListWidget;
import io.lorravan.contract.base.BaseApp;
import io.lorravan.contract.share.ContractViewModels;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.net.http.OssManager;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.util.AppCache;
import io.lorravan.contract.util.Constant;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.common.utlis.AppRestarter;
import io.lorravan.login.bean.UserLorravan;

import java.lang.reflect.Field;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class StartUpActivity extends AppCompatActivity  {


    /**
     * Passed to the main screen as the loginToken extra; this class never assigns it, so the extra
     * is added only when something else has set it.
     */
    String loginToken;

    /**
     * Forwarded as the isPast extra; this class leaves it at false.
     */
    boolean isPast = false;

    GifImageView splashView;

    private void setFullScreen() {

        //全屏
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Uses the first non-empty identifier, in the order uid, email, mobile, as the crash-report
     * user id; with no signed-in user, or all three empty, no id is set.
     */
    private void setCrashReportUser(){
        UserLorravan user = UserSession.getInstance().getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getUid())) {
                CrashReport.setUserId(user.getUid());
            }else if (!TextUtils.isEmpty(user.getEmail())){
                CrashReport.setUserId(user.getEmail());
            }else if (!TextUtils.isEmpty(user.getMobile())){
                CrashReport.setUserId(user.getMobile());
            }
        }
    }


    /**
     * Copies endpoint values cached in preferences by an earlier run into Constants, so requests
     * made before the delayed fetch below completes already use them.
     */
    private void loadRemoteConfig() {

        String remoteUrl = AppPreferences.getOssHttpUrl(getApplicationContext());
        String remoteSocket = AppPreferences.getOssWsUrl(getApplicationContext());
        String remoteSocket2 = AppPreferences.getOssWsUrl2(getApplicationContext());
        String remoteShareUrl = AppPreferences.getOssShareUrl(getApplicationContext());
        String remoteImgUrl = AppPreferences.getOssImgUrl(getApplicationContext());
        List<String> remoteList = AppPreferences.getOssUrlsList(getApplicationContext());

        if (!TextUtils.isEmpty(remoteUrl) || !TextUtils.isEmpty(remoteSocket)) {
            OssManager.setUrlApp(remoteUrl);
            Constants.socketUrl = remoteSocket;
        }

        if (!TextUtils.isEmpty(remoteSocket2)) {
            Constants.socketUrl2_0 = remoteSocket2;
        }


        if (!TextUtils.isEmpty(remoteShareUrl)) {
            // A cached share base B becomes B followed by "/#"; if neither the cache nor an
            // earlier value filled shareUrl, the web view URL is used instead.
            Constants.shareUrl = remoteShareUrl + "/#";
        }
        if (TextUtils.isEmpty(Constants.shareUrl)) {
            Constants.shareUrl = Constants.webViewUrl;
        }

        if (!TextUtils.isEmpty(remoteImgUrl)) {
            Constants.imgUrl = remoteImgUrl;
        }

        // The URL list is replaced as a whole, and only by a non-empty cached list; a null or
        // empty list keeps the existing entries.
        if (remoteList != null && !remoteList.isEmpty()) {
            Constants.urlsApp.clear();
            Constants.urlsApp.addAll(remoteList);
        }

        // Two seconds after startup a new OssManager fetches the current endpoint configuration;
        // the Handler is created in onCreate, so the task runs on the main thread.
        new Handler().postDelayed(() -> {

            OssManager ossManager = new OssManager();
            ossManager.getOssUrl(getApplicationContext());
        }, 2000);


    }

    /**
     * Sends an explicit ACTION_APPWIDGET_UPDATE broadcast to each widget provider, carrying the
     * ids of all its placed instances so every instance refreshes; with none placed the id array
     * is empty.
     */
    private void updateWidgets() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        ComponentName componentName = new ComponentName(this, BTCWidget.class);
        intent.setComponent(componentName);

        int[] appId =
                AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, BTCWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appId);
        sendBroadcast(intent);

        Intent intent2 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        ComponentName componentName2 = new ComponentName(this, CoinListWidget.class);
        intent2.setComponent(componentName2);
        int[] appId2 =
                AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, CoinListWidget.class));
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appId2);
        sendBroadcast(intent2);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context becomes the one returned by AppRestarter.wrapContext, so its
        // resource lookups use whatever that wrapper supplies.
        super.attachBaseContext(AppRestarter.wrapContext(newBase));
    }

    void goToMain() {

        if (!ContractViewModels.getViewModel().hasLaunched()) {
            BaseApp.isDebugBuild = true;
            ContractViewModels.getViewModel().setLaunched(true);
        }

        if (!ContractViewModels.getViewModel().isConfirmed()) {
            BaseApp.isReleaseChannel = true;
        }
        // The main activity always receives isFromSplash=true and isPast, but loginToken only when
        // it is non-empty.
        Intent intent = new Intent(StartUpActivity.this, LorravanMainActivity.class);
        intent.putExtra("isPast", isPast);
        intent.putExtra("isFromSplash", true);
        if (!TextUtils.isEmpty(loginToken)) {
            intent.putExtra("loginToken", loginToken);
        }
        startActivity(intent);
        // The fade animations replace the default transition for the start and finish just
        // requested, so this call has to follow them.
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }


    protected void initViewsAndEvents() {
        splashView = (GifImageView) findViewById(R.id.iv_splash);
        splashView.setImageResource(R.drawable.bg_img_splash);

        // The splash stays visible for 800 ms before goToMain runs on the main thread.
        new Handler().postDelayed(this::goToMain, 800);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Constant.appStatus = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // When another activity already roots this task, for example when the launcher icon is
        // tapped while the app is running, the splash closes at once instead of opening a second
        // main screen.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        ///第一步先拉取配置信息
        loadRemoteConfig();
        ///UI初始化
        initViewsAndEvents();
        ///崩溃账号信息记录
        setCrashReportUser();

        // Depends on loadRemoteConfig having run first, because that is where a cached second
        // socket URL is copied into Constants.socketUrl2_0; without one the socket is not started
        // here.
        if (!TextUtils.isEmpty(Constants.socketUrl2_0)) {
            CommonDataHelper.INSTANCE.initSocket();
        }
        //更新widgets
        updateWidgets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory cache once the splash is destroyed.
        Glide.get(this.getApplicationContext()).clearMemory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop removes the splash as soon as it leaves the screen, whether the main
        // activity covered it or the user left the app.
        finish();
    }


    /**
     * Reads a field by name through reflection, searching the object's class and then each
     * superclass up to Object; the first match is made accessible and its value returned. A null
     * object, an empty name or a field found nowhere gives null, and a lookup failure in one class
     * just moves the search to its superclass.
     */
    public Object getFieldValue(Object object, String name) throws Exception {
        if (object == null) return null;
        if (TextUtils.isEmpty(name)) return null;
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
