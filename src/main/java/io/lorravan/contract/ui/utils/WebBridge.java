/*
 * Exposes methods that JavaScript in a WebView can call through @JavascriptInterface, letting a
 * web page drive native behaviour. Calls read the session token, store user JSON, post LoginEvent,
 * BizEvent or GoAssetEvent on the default EventBus, open screens, and restart the app after a
 * language change. The host activity is required for navigation, preferences and finishing. The
 * fragment is optional and only used by reloadWebview. WebView runs these interface methods on its
 * own background thread, not the UI thread.
 */
package io.lorravan.contract.ui.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.base.app.AppManager;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.GoAssetEvent;
import io.lorravan.contract.common.log.AppLogger;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.utlis.AppRestarter;
import io.lorravan.contract.common.utlis.PreferenceHelper;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.MainWebviewActivity;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.activity.rmex_mycenter.MyCenterActivity;
import io.lorravan.contract.util.Constant;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.bean.UserLorravan;
import io.lorravan.login.event.LoginEvent;
import io.lorravan.login.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public class WebBridge {
    protected BaseActivity activity;
    protected MvpBaseFragment fragment;
    public WebBridge(BaseActivity activity, MvpBaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String getToken() {
        return UserSession.getInstance().getToken();
    }

    /**
     * Lets the page detect that it runs inside the app; the answer is true in every case.
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public boolean isNative() {
        return true;
    }

    /**
     * Delegates to persistUserInfo without posting any event, unlike loginSuccess.
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void saveUserInfo(String json) {
        this.persistUserInfo(json);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void exitLogin() {
        // With no token there is no session to end, so preferences are left alone and no LOGIN_OFF
        // event is posted.
        if (TextUtils.isEmpty(getToken())) return;
        AppPreferences.clearUserSession(this.activity);
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginEnum(LoginEvent.LoginEnum.LOGIN_OFF);
        EventBus.getDefault().post(loginEvent);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void loginSuccess(String json) {
        // The user is stored before LOGIN_IN is posted, so subscribers that handle the event find
        // it already saved.
        this.persistUserInfo(json);
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginEnum(LoginEvent.LoginEnum.LOGIN_IN);
        EventBus.getDefault().post(loginEvent);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void setLang(String lang) {
        AppLogger.getInstance().logVerbose("lang=" + lang);
        String language;
        // Only exact tags match: "en-US" gives "en" and "ko-KR" gives "ko". Anything else,
        // including null, "en" or "ja-JP", falls back to "zh".
        if ("en-US".equals(lang)) {
            language = "en";
        } else if ("ko-KR".equals(lang)) {
            language = "ko";
        } else {
            language = "zh";
        }
        // Order here: store the language, restart, post InitPositionEvent, finish every tracked
        // activity, then open a fresh LorravanMainActivity.
        PreferenceHelper.putString(Constant.KEY_LANG, language);
        AppRestarter.restart(this.activity);
        EventBus.getDefault().post(new BizEvent.InitPositionEvent());
        AppManager.getInstance().finishAllActivities();
        AppManager.getInstance().finishActivity(LorravanMainActivity.class);
        this.activity.startActivity(LorravanMainActivity.class);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void close() {
        AppLogger2.getInstance().logError("LorravanJsBridge", "close");
        // Inside LorravanMainActivity, close is only logged and the host stays open; any other
        // host is finished.
        if (this.activity instanceof LorravanMainActivity) {
            AppLogger2.getInstance().logError("LorravanJsBridge", "close context instanceof LorravanMainActivity");
            return;
        }
        this.activity.finish();
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void toMain() {
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginEnum(LoginEvent.LoginEnum.TOMAIN);
        EventBus.getDefault().post(loginEvent);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void toExchange() {
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginEnum(LoginEvent.LoginEnum.TOEXCHANGE);
        EventBus.getDefault().post(loginEvent);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void toLogin() {
        LoginActivity.Companion.start(this.activity);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void reloadWebview() {
        // The fragment takes priority through onPageVisible; the activity reloads only when there
        // is no fragment, and nothing happens when both are null.
        if (this.fragment != null) {
            this.fragment.onPageVisible();
        } else if (this.activity != null) {
            this.activity.reLoadWeb();
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void openWeb(String url) {
        // ACTION_VIEW with the parsed URL hands the link to whatever app handles it, such as an
        // external browser, rather than the in-app WebView.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        this.activity.startActivity(intent);
    }

    /**
     * Opens the in-app MainWebviewActivity, passing the title and URL as extras.
     */
    private void openTitledWeb(String title, String url) {
        Intent i = new Intent(this.activity, MainWebviewActivity.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        this.activity.startActivity(i);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String getChannel() {
        return null;
    }

    public void blindboxShare(String info) {
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void blindboxUserInfo() {
        Intent intent = new Intent(this.activity, MyCenterActivity.class);
        // REORDER_TO_FRONT brings an existing MyCenterActivity instance forward instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void blindboxAssetTransfer() {
        // The event is posted before the host finishes, so a subscriber elsewhere can switch to
        // the asset view.
        EventBus.getDefault().post(new GoAssetEvent());
        this.activity.finish();
    }
    private void persistUserInfo(String json) {
        // Gson returns null for null or empty input, which the check below skips. Malformed JSON
        // throws from Gson and is not caught here.
        UserLorravan user = new Gson().fromJson(json, UserLorravan.class);
        if(user != null){
            // When logged in, only the token, uid, mobile, nickname and real name are copied onto
            // the session user, and its other fields are kept. Otherwise the parsed object is
            // stored whole.
            if (UserSession.isLoggedIn()) {
                UserLorravan currentUser = UserSession.getInstance().getUser();
                currentUser.setAccessToken(user.getAccessToken());
                currentUser.setUid(user.getUid());
                currentUser.setMobile(user.getMobile());
                currentUser.setNickname(user.getNickname());
                currentUser.setRealName(user.getRealName());
                AppPreferences.saveHpxUser(this.activity, currentUser);
                AppLogger2.getInstance().logError("sampleuser", "saveUserInfo " + currentUser.getRealNameSrc());
            } else {
                AppPreferences.saveHpxUser(this.activity, user);
                AppLogger2.getInstance().logError("sampleuser", "saveUserInfo " + user.getRealNameSrc());
            }
        }
    }
}
