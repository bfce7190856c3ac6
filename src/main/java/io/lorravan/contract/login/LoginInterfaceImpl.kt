/*
 * Connects the login module to the app's session, its stores and the event bus. Reads of login
 * state go to UserSession, MMKVManager and AppPreferences, and login and logout reach the rest of
 * the app as LoginEvents. A login runs openVerifyPage, then saveUserInfo, then launchWebPage, so
 * the stored user, the remembered account and LOGIN_IN are written in that order. Logout clears
 * the stored session before it posts LOGIN_OFF.
 */
package io.lorravan.contract.login

import android.content.Context
import android.view.View
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.manager.MMKVManager
import io.lorravan.contract.net.http.urls.Constants
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.safesetting.SafeSettingActivity
import io.lorravan.contract.util.AppPreferences
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.bean.CheckItemBean
import io.lorravan.login.bean.LorravanUserProfile
import io.lorravan.login.bean.UserInfo
import io.lorravan.login.bean.UserLorravan
import io.lorravan.login.dialog.LoginInterface
import io.lorravan.login.event.LoginEvent
import org.greenrobot.eventbus.EventBus

/**
 * The app's side of the login module; the Application registers it at start with
 * LoginManager.INSTANCE.register(new LoginInterfaceImpl()).
 * Several members do what their callers use them for rather than what their names say:
 * getLoginUrl gives the default area code (no "+"), getDeviceId the last account typed in,
 * launchWebPage(context, account) saves that account, getNickname the user-agreement URL,
 * getPhone the Google Authenticator download URL, bindAccount(context, areaCode) saves the area code
 * and openVerifyPage completes a login.
 */
class LoginInterfaceImpl : LoginInterface {

    /**
     * bindAccount writes this value, so it is the area code chosen last.
     */
    override fun getLoginUrl(context: Context): String = AppPreferences.getLastSelectedAreaCode(context)

    /**
     * Gives the same answer as isLoggedIn(context).
     */
    override fun isLogin(): Boolean = UserSession.isLoggedIn()

    override fun saveCheckItems(checkItems: MutableList<CheckItemBean>?) {
        MMKVManager.encodeCheckItems(checkItems)
    }

    /**
     * Empty when there is no session user or the user has no userId.
     */
    override fun getUserId(): String = UserSession.getInstance().user?.userId?.toString() ?: ""

    /** The user agreement page of the web app. */
    override fun getNickname(): String = Constants.webViewUrl + "/agreement"

    override fun getUserProfile(): LorravanUserProfile? = MMKVManager.decodeUserInfo()

    override fun isLoggedIn(context: Context): Boolean = UserSession.isLoggedIn()

    /**
     * toMutableList builds a new list, so callers can change the result without touching the
     * decoded one.
     */
    override fun getCheckItems(): MutableList<CheckItemBean> = MMKVManager.decodeCheckItems().toMutableList()

    /**
     * Keeps the user the server returned (sign-up or login) as the session user and announces the
     * login; a null user keeps nothing.
     */
    override fun saveUserInfo(context: Context, userInfo: UserInfo?, verifyCode: String) {
        // Returns before anything is written, so no LOGIN_IN is posted either.
        userInfo ?: return
        // Only the two tokens, email, mobile and real name are copied; no other UserInfo field is
        // kept.
        val user = UserLorravan()
        user.accessToken = userInfo.mAccessToken
        user.apiToken = userInfo.apiToken
        user.email = userInfo.email
        user.mobile = userInfo.mobile
        user.realName = userInfo.realName
        AppPreferences.saveHpxUser(context, user)
        // verifyCode is stored as the last login account, because launchWebPage writes
        // KEY_LAST_ACCOUNT.
        launchWebPage(context, verifyCode)
        // Posted last, after the user and account have been written.
        EventBus.getDefault().post(LoginEvent().apply { loginEnum = LoginEvent.LoginEnum.LOGIN_IN })
    }

    override fun openSecurityCenter(activity: BaseActivity) {
        SafeSettingActivity.start(activity)
    }

    /** Completes a login: the user becomes the session user and LOGIN_IN is posted. */
    override fun openVerifyPage(activity: BaseActivity, userInfo: UserInfo, isHomePageRefresh: Boolean) {
        // getDeviceId supplies the account already remembered, so saveUserInfo writes the same
        // value back.
        saveUserInfo(activity, userInfo, getDeviceId(activity))
    }

    /** Remembers the account last used to log in, offered again by getDeviceId. */
    override fun launchWebPage(context: Context, url: String) {
        AppPreferences.putString2(context, KEY_LAST_ACCOUNT, url)
    }

    override fun showDialog(context: Context, title: String, content: String, confirmButtonText: String, confirmListener: View.OnClickListener?) {
        DialogHelper().showKnowDialogWithAction(context, title, content, confirmButtonText, confirmListener)
    }

    override fun logout(context: Context) {
        // Cleared before the post, so LOGIN_OFF never goes out while the stored session still
        // holds the user.
        AppPreferences.clearUserSession(context)
        EventBus.getDefault().post(LoginEvent().apply { loginEnum = LoginEvent.LoginEnum.LOGIN_OFF })
    }

    override fun bindAccount(context: Context, jumpUrl: String?) {
        // jumpUrl carries the area code; a null value is handed to AppPreferences as it is.
        AppPreferences.setLastSelectedAreaCode(context, jumpUrl)
    }

    override fun getPhone(): String = Constants.GOOGLE_AUTH_DOWNLOAD_URL

    /**
     * Empty until an account has been remembered.
     */
    override fun getDeviceId(context: Context): String = AppPreferences.getString(context, KEY_LAST_ACCOUNT, "")

    companion object {
        // The key shared by launchWebPage and getDeviceId.
        private const val KEY_LAST_ACCOUNT = "lastLoginAccount"
    }
}
