/*
 * Runs the personal center screen: a header with the nickname, UID and identity-verification
 * status, rows that open other screens or configured web pages, a day/night toggle, logout and an
 * app version check. refreshLoginViews switches between the logged-in and logged-out layouts by
 * asking UserSession, and showUserProfile fills the header from the presenter's userProfile. The
 * profile is requested again on each onResume and after every LoginEvent. initData starts
 * fetchVersion, whose parsed result is kept in appVersion and later read by the version row's
 * click handler. EventBus delivers login and KYC events on the main thread, and a KYC event is
 * acted on only when its id matches the one saved from the last identity-row tap.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.lorravan.contract.BuildConfig
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseApp
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.base.app.ActivityStackManager
import io.lorravan.contract.common.bean.all.LorravanVersion
import io.lorravan.contract.common.event.KycEvent
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.kyc.IxrerexKycHelper
import io.lorravan.contract.manager.UrlConfigManager
import io.lorravan.contract.net.http.urls.Constants
import io.lorravan.contract.share.PermissionHelper
import io.lorravan.contract.share.PermissionResultListener
import io.lorravan.contract.ui.activity.main.LorravanMainActivity
import io.lorravan.contract.ui.activity.mine.ContractWinRecordActivity
import io.lorravan.contract.ui.activity.other.SystemSettingActivity
import io.lorravan.contract.ui.activity.red_envelope.CreateRedEnvelopeActivity
import io.lorravan.contract.ui.activity.rmex_mycenter.address.AddressManageActivity
import io.lorravan.contract.ui.activity.safesetting.SafeSettingActivity
import io.lorravan.contract.ui.activity.share.ShareActivity
import io.lorravan.contract.util.AppPreferences
import io.lorravan.contract.util.blank2.ToastUtils
import io.lorravan.contract.common.utlis.ClipboardUtils
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.contract.session.UserSession
import io.lorravan.login.LoginManager
import io.lorravan.login.event.LoginEvent

import java.io.IOException
import java.util.TreeMap

import okhttp3.Call

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides the screen's view contract, it implements PermissionRegistrar so that other code can
 * register a listener that receives this activity's runtime-permission results.
 */
class MyCenterActivity : MvpBaseActivity<MyCenterPresenter>(), MyCenterView,
    PermissionHelper.PermissionRegistrar {

    /**
     * Written by register and read by onRequestPermissionsResult; only one listener is held, so a
     * new registration replaces the previous one, and passing null clears it.
     */
    var permissionListener: PermissionResultListener? = null

    /**
     * Stays null until fetchVersion succeeds with non-null data; while it is null, taps on the
     * version row are ignored.
     */
    private var appVersion: LorravanVersion? = null
    /**
     * Holds -1 until the identity row is tapped with a non-empty kyc list; after that it holds the
     * id returned by dispatchKycStatus, which onKycEvent compares against incoming events.
     */
    private var kycEventId = -1

    override fun getContentViewId(): Int {
        return R.layout.activity_my_center
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun createPresenter(): MyCenterPresenter {
        return MyCenterPresenter(this, this)
    }

    override fun afterInitPresenter() {
        mPresenter.initUserInfo()
    }

    override fun initViewsAndEvents() {
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener {
            finish()
        }
        // The toolbar's right icon is the theme toggle; a stored night preference shows the sun
        // icon, otherwise the night icon.
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        if (AppPreferences.isDayNightMode(this)) {
            findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_sun)
        } else {
            findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_night)
        }
        findViewById<ImageView>(R.id.iv_right).setOnClickListener { setNightMode() }
        // The null check covers a layout without this row; when present, the row is shown only if
        // the build flag RED_ENVELOPE is true.
        val layout = findViewById<View>(R.id.rlRedEnvelope)
        layout?.visibility = if (BuildConfig.RED_ENVELOPE) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.self_center)
        findViewById<TextView>(R.id.tv_uid).setOnClickListener {
            // Copying the UID does nothing while logged out; when logged in, the copied text is
            // the profile's userId converted to a string.
            if (!isLoggedIn()) return@setOnClickListener
            val userId: Int? = mPresenter?.userProfile?.userId
            ClipboardUtils.copyText(this@MyCenterActivity, "$userId")
            ToastUtil.showShortToast(this@MyCenterActivity, getString(R.string.cope_suc))
        }
        findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            val dialogUtils = DialogHelper()
            dialogUtils.showTwoButtonDialog(
                mContext, getString(R.string.confirm_exit), getString(R.string.cancel),
                getString(R.string.confirm)
            )
            // The left button only closes the dialog; the right button signs out, clears the
            // stored session and user info, posts a LoginEvent with LOGIN_OFF to subscribers and
            // closes this screen.
            dialogUtils.setListener(object : DialogHelper.DialogActionListener() {
                override fun onLeftClick(mTwoButtonDialog: AlertDialog, v: View) {
                    mTwoButtonDialog.dismiss()
                }

                // Order matters: the sign-out request is sent before local user data is cleared,
                // because loginOut returns early once UserSession no longer reports a login.
                override fun onRightClick(mTwoButtonDialog: AlertDialog, v: View) {
                    loginOut()
                    mTwoButtonDialog.dismiss()
                    AppPreferences.clearUserSession(mContext)
                    AppPreferences.putString2(BaseApp.getInstance(), "user_info", "")
                    val event = LoginEvent()
                    event.loginEnum = LoginEvent.LoginEnum.LOGIN_OFF
                    EventBus.getDefault().post(event)
                    finish()
                }
            })
        }
        findViewById<View>(R.id.rl_safe_setting).setOnClickListener {
            SafeSettingActivity.start(this@MyCenterActivity)
        }
        findViewById<View>(R.id.rl_identity).setOnClickListener {
            // Taps are ignored until the presenter holds a profile.
            if (mPresenter?.userProfile == null) return@setOnClickListener
            // A profile whose kyc list is null or empty does nothing.
            if ((mPresenter?.userProfile?.kyc?.size ?: 0) > 0) {
                // Only the first kyc entry is passed on; the returned id is kept so that the later
                // KycEvent for this dispatch can be recognised.
                kycEventId = KycStatusHandler.dispatchKycStatus(
                    this@MyCenterActivity,
                    mPresenter?.userProfile?.kyc!!.get(0), mPresenter?.userProfile!!
                )
            }
        }

        findViewById<View>(R.id.rl_address).setOnClickListener {
            startActivity(AddressManageActivity::class.java)
        }
        findViewById<View>(R.id.rl_fl_center).setOnClickListener {
            // The welfare page opens only when a url is configured under this key; an empty or
            // null url shows the "to be open" toast instead.
            if (!TextUtils.isEmpty(
                    UrlConfigManager.getInstance().getUrl("2011")
                )
            ) {
                gotoWeb(
                    getString(R.string.welfare_center),
                    UrlConfigManager.getInstance().getUrl("2011"), true)
            } else {
                ToastUtil.showShortToast(this@MyCenterActivity, getString(R.string.to_be_open))
            }
        }
        findViewById<View>(R.id.rl_invite_url).setOnClickListener {
            toShare()
        }
        // When RED_ENVELOPE is false the row was already hidden above, but its click listener is
        // still attached whenever the view exists.
        if (findViewById<View?>(R.id.rlRedEnvelope) != null) {
            findViewById<View>(R.id.rlRedEnvelope).setOnClickListener {
                startActivity(CreateRedEnvelopeActivity::class.java)
            }
        }
        findViewById<View>(R.id.rl_hyzj).setOnClickListener {
            ContractWinRecordActivity.launch(this@MyCenterActivity)
        }
        findViewById<View>(R.id.rl_system_setting).setOnClickListener {
            startActivity(SystemSettingActivity::class.java)
        }
        findViewById<View>(R.id.rl_message_center).setOnClickListener {
            gotoWeb(
                resources.getString(R.string.support_center),
                UrlConfigManager.getInstance().getUrl("1002"), true
            )
        }
        findViewById<View>(R.id.rl_online_kf).setOnClickListener {
            gotoWeb(
                getString(R.string.online_service),
                UrlConfigManager.getInstance().getUrl("1003"), true
            )

        }
        findViewById<View>(R.id.rl_about_us).setOnClickListener {
            gotoWeb(
                resources.getString(R.string.fragment_me_about_us_text),
                UrlConfigManager.getInstance().getUrl("1001"), true
            )
        }
        findViewById<View>(R.id.rl_version).setOnClickListener {
            // A tap before the version request has delivered data, or after it failed, does
            // nothing.
            if (appVersion == null) {
                return@setOnClickListener
            }
            // A newVersion equal to "1.0.0" counts as up to date and only shows a toast; any other
            // value opens the update dialog with the new version and its content text.
            if (appVersion?.newVersion == "1.0.0") {
                ToastUtils.showRes(mContext, R.string.user_center_newest_version)
            } else {//判断版本更新
                // The dialog is shown as forced only when forceUpdate's string form equals "2";
                // for example a forceUpdate of 2 gives "2" and true, while 1 gives "1" and false.
                val isForce = TextUtils.equals(appVersion!!.forceUpdate.toString(), "2")
                DialogHelper().showVersionUpdateDialog(
                    this,
                    isForce, { v ->
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        val url: Uri = Uri.parse(appVersion!!.downloadUrl)
                        intent.data = url
                        startActivity(intent)
                    }, appVersion!!.newVersion, appVersion!!.content
                )
            }
        }
        // Sets the login-dependent layout and the fixed version text before any network result
        // arrives.
        refreshLoginViews()
        showCurrentVersion()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        IxrerexKycHelper.getKycRequestCode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKycEvent(event: KycEvent) {
        // Only the event that belongs to this screen's last dispatch is handled; for example, if a
        // tap stored id 5, an event with id 5 is passed to handleKycEvent and one with id 3 is
        // ignored.
        if (kycEventId == event.eventId) {
            KycStatusHandler.handleKycEvent(this@MyCenterActivity, event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // Runs on both login and logout events: the layout is switched first, then the profile is
        // requested again.
        refreshLoginViews()
        mPresenter.getUsersprofile()
    }

    override fun onResume() {
        super.onResume()
        // Requesting the profile on every resume refreshes the header after returning from screens
        // such as the identity or security flows.
        mPresenter.getUsersprofile()
    }

    private fun toShare() {
        // A logged-out user is sent to login. A logged-in user with no loaded profile gets no
        // response. A frozen account, isFrozen equal to "1", gets a toast and stops. Otherwise the
        // share screen opens with the partner flag.
        if (isLoggedIn()) {
            if (mPresenter.userProfile != null) {
                if ("1" == mPresenter.userProfile!!.isFrozen) {
                    ToastUtils.show(getString(R.string.share_frozen))
                    return
                }
                ShareActivity.start(this, mPresenter.userProfile!!.isPartner)
            }
        } else {
            LoginManager.service
                .startLogin(mContext)
        }
    }

    override fun showLoading() {
        TODO("Not yet implemented")
    }

    override fun showUserProfile() {
        findViewById<TextView>(R.id.tv_username).text = mPresenter?.userProfile?.nickname
        findViewById<TextView>(R.id.tv_uid).text = "UID：${mPresenter?.userProfile?.userId}"
        // With no profile, or a kyc list that is null or empty, the identity status is left
        // unchanged.
        if ((mPresenter?.userProfile?.kyc?.size ?: 0) > 0) {
            // Status mapping: "init" and "audit" use the same gold color with different texts.
            // "pass" is green and hides the arrow, unless the OSS OTC preference is "1" and
            // otcStatus is "-1", which shows a red failure text. Any other status, including null,
            // shows a red text.
            when (mPresenter?.userProfile?.kyc?.get(0)?.status) {
                "init" -> {
                    findViewById<TextView>(R.id.tv_identity_status).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.D0A858
                        )
                    )
                    findViewById<TextView>(R.id.tv_identity_status).setText(R.string.select_certificate_30)
                }

                "audit" -> {
                    findViewById<TextView>(R.id.tv_identity_status).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.D0A858
                        )
                    )
                    findViewById<TextView>(R.id.tv_identity_status).setText(R.string.kyc_checking)
                }

                "pass" -> {
                    if (AppPreferences.getOssOtc(this)
                            .equals("1", ignoreCase = true) && mPresenter?.userProfile?.kyc!!.get(0).otcStatus.equals("-1")
                    ) {
                        findViewById<TextView>(R.id.tv_identity_status).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.color_red
                            )
                        )
                        findViewById<TextView>(R.id.tv_identity_status).setText(R.string.coinw_otc_fail)
                    } else {
                        findViewById<TextView>(R.id.tv_identity_status).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.color_green
                            )
                        )
                        findViewById<TextView>(R.id.tv_identity_status).setText(R.string.kyc_verifyed)
                        // Only this branch changes the arrow's visibility; none of the other
                        // branches here set it back to visible.
                        findViewById<ImageView>(R.id.iv_kyc_right).visibility = View.INVISIBLE
                    }
                }

                else -> {
                    findViewById<TextView>(R.id.tv_identity_status).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_red
                        )
                    )
                    findViewById<TextView>(R.id.tv_identity_status).setText(R.string.select_certificate_39)
                }
            }
        }
    }

    private fun showCurrentVersion() {
        // Shows the fixed "1.0.0_1" version text and hides the tip until updateVersionBean
        // replaces them.
        findViewById<TextView>(R.id.tv_version_name)
            .text = getString(
            R.string.user_center_current_version,
            "1.0.0_1"
        )
        findViewById<TextView>(R.id.tv_version_tip).visibility = View.GONE
    }

    /**
     * 更新当前是最新版本还是最新版本状态
     *
     * @param lorravanVersion
     */
    private fun updateVersionBean(lorravanVersion: LorravanVersion) {
        // Stored first, so that the version row's click handler sees the same data that the labels
        // below are built from.
        appVersion = lorravanVersion
        // "1.0.0" restores the current-version text and hides the tip; any other newVersion shows
        // the new-version text with the tip visible.
        if (lorravanVersion.newVersion == "1.0.0") {//已最新版本
            findViewById<TextView>(R.id.tv_version_name).text =
                getString(R.string.user_center_current_version, "1.0.0_1")
            findViewById<TextView>(R.id.tv_version_tip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_version_name).text =
                getString(R.string.user_center_new_version)
            findViewById<TextView>(R.id.tv_version_tip).visibility = View.VISIBLE
        }
    }

    override fun showKycStatus() {
        TODO("Not yet implemented")
    }

    fun fetchVersion() {
        // The request carries no parameters; the TreeMap only satisfies the request signature.
        val params: TreeMap<String, String> = TreeMap()

        // The anonymous TypeToken subclass keeps the full generic type, so Gson parses the data
        // field as LorravanVersion rather than a plain map.
        val token: TypeToken<BaseHttpResult<LorravanVersion>> =
            object : TypeToken<BaseHttpResult<LorravanVersion>>() {}
        HttpClient.getInstance()
            .request("v1/aux/cms/app/versions/2", params, object : HttpCallback() {
                // Failures are only logged, so appVersion stays as it was and the version row
                // keeps its previous state.
                override fun onFailure(call: Call, e: IOException) {
                    AppLogger.getInstance().logInfo("version_lorravan", "onFailure: $e")
                }

                override fun onSuccess(json: String) {
                    AppLogger.getInstance().logInfo("version_lorravan", "onSuccess: $json")
                    val lorravanVersionHttpResult: BaseHttpResult<LorravanVersion> =
                        Gson().fromJson<BaseHttpResult<LorravanVersion>>(json, token.getType())
                    // A failed business result shows the server's msg; a successful result with
                    // null data leaves the screen unchanged.
                    if (lorravanVersionHttpResult.isRequsetSuccess) {
                        val lorravanVersion = lorravanVersionHttpResult.data
                        if (lorravanVersion != null) {
                            updateVersionBean(lorravanVersion)
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, lorravanVersionHttpResult.msg)
                    }
                }
            })
    }

    override fun initData() {
        fetchVersion()
    }

    private fun setNightMode() {
        // Toggles the theme: switches to night when the current configuration is day
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // For example, a day configuration gives UI_MODE_NIGHT_NO, which sets IS_NIGHT_MODE to
        // true and MODE_NIGHT_YES; a night configuration gives the reverse.
        Constants.IS_NIGHT_MODE = nightMode == Configuration.UI_MODE_NIGHT_NO
        AppCompatDelegate.setDefaultNightMode(if (Constants.IS_NIGHT_MODE) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        // The new mode is saved so that initViewsAndEvents picks the matching icon the next time
        // this screen is built.
        AppPreferences.setDayNightMode(this, Constants.IS_NIGHT_MODE)
        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_sun)
        } else {
            findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_night)
        }
        // All activities are finished and the main screen is started before this one, so the
        // rebuilt stack has the main screen at the bottom and this screen on top, both under the
        // new theme.
        ActivityStackManager.getInstance().finishAllActivity()
        ActivityStackManager.getInstance().finishActivity(LorravanMainActivity::class.java)
        startActivity(LorravanMainActivity::class.java)
        startActivity(MyCenterActivity::class.java)
    }

    fun isLoggedIn(): Boolean {
        // Every login-dependent branch on this screen reads its state here rather than from the
        // presenter's profile.
        return UserSession.isLoggedIn()
    }

    fun loginOut() {
        if (!UserSession.isLoggedIn()) return
        // The sign-out request sends no parameters; its response is passed to SignOutCallback.
        val params: TreeMap<String, String> = TreeMap()
        HttpClient.getInstance().request("v1/users/membership/sign-out", params, SignOutCallback())
    }

    override fun register(listener: PermissionResultListener?) {
        permissionListener = listener
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The base class handles the result first; with no registered listener, nothing more
        // happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissionListener != null) {
            permissionListener!!.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    fun refreshLoginViews() {
        // When logged in, the welcome text is hidden, the sections and logout are shown, the
        // header tap is removed and the name is cleared until showUserProfile fills it. When
        // logged out, the reverse layout is shown and tapping the header starts login.
        if (isLoggedIn()) {
            findViewById<TextView>(R.id.tv_welcome).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_safe).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_activity).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLogout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_uid).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_userInfo).setOnClickListener(null)
            findViewById<TextView>(R.id.tv_username).text = ""
        } else {
            findViewById<TextView>(R.id.tv_welcome).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_safe).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_activity).visibility = View.GONE
            findViewById<TextView>(R.id.tv_uid).visibility = View.GONE
            findViewById<TextView>(R.id.tvLogout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_userInfo).setOnClickListener {
                LoginManager.service
                    .startLogin(mContext)
            }
            // The greeting is built by formatting the hi string with the app name.
            findViewById<TextView>(R.id.tv_welcome).text =
                String.format(getString(R.string.hi), getString(R.string.app_name))
            findViewById<TextView>(R.id.tv_username).text = getString(R.string.click_to_login)
        }
    }

    /**
     * 退出登录的网络请求
     */
    internal class SignOutCallback : HttpCallback() {
        override fun onFailure(call: Call, e: IOException) {
            "onFailure: $e"
        }

        override fun onSuccess(json: String) {
            "onSucess: $json"
        }
    }
}
