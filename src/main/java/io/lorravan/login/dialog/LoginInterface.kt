/*
 * Declares what the login library needs from the app that uses it. This covers login state and the
 * login URL; user id, nickname, phone, device id and profile; saving check items and user info;
 * and opening the security center, verify page, web pages, confirm dialogs, logout and account
 * binding. LoginManager.register stores an implementation, and LoginManager's loginInterface
 * getter returns it.
 */
package io.lorravan.login.dialog

import android.content.Context
import android.view.View
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.login.bean.LorravanUserProfile
import io.lorravan.login.bean.CheckItemBean
import io.lorravan.login.bean.UserInfo

/**
 * 登陆库接口，使用该库需注册该接口的实现类
 */
interface LoginInterface {
    /**
     * 获取登陆Url
     */
    fun getLoginUrl(context: Context): String

    fun isLogin(): Boolean

    fun saveCheckItems(checkItems: MutableList<CheckItemBean>?)

    fun getUserId(): String

    fun getNickname(): String

    /**
     * Unlike the other getters this one is nullable, so callers must handle a missing profile.
     */
    fun getUserProfile(): LorravanUserProfile?

    fun isLoggedIn(context: Context): Boolean
    fun getCheckItems(): MutableList<CheckItemBean>

    /**
     * userInfo may be null while verifyCode is always given, so implementations must accept a code
     * without user info.
     */
    fun saveUserInfo(context: Context, userInfo: UserInfo?, verifyCode: String)

    /**
     * 显示安全中心
     */
    fun openSecurityCenter(activity: BaseActivity)

    fun openVerifyPage(activity: BaseActivity, userInfo: UserInfo, isHomePageRefresh: Boolean)

    /**
     * 开启h5的activity
     */
    fun launchWebPage(context: Context, url: String)

    /**
     * 显示确认提示对话框
     *
     * @param context 上下文
     * @param title 标题
     * @param content 内容
     * @param confirmButtonText 确认按钮文字
     * @param confirmListener 确认监听器
     */
    fun showDialog(context: Context, title: String, content: String, confirmButtonText: String, confirmListener: View.OnClickListener?)

    /**
     * 退出登录
     */
    fun logout(context: Context)

    /**
     * 绑定账号
     */
    fun bindAccount(context: Context, jumpUrl: String?)

    /**
     * 获取手机号
     */
    fun getPhone(): String

    /**
     * 获取设备id
     */
    fun getDeviceId(context: Context): String
}
