/*
 * Loads the logged-in user's profile and asks the view to show it, either from the network through
 * LoginManager or from a JSON result cached in preferences. Both paths store the profile in
 * userProfile before calling showUserProfile, so the view can read it from the presenter. Only the
 * network path also writes the profile and its check items to MMKVManager. Neither path does
 * anything when no user is logged in.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.lorravan.contract.R
import io.lorravan.contract.base.BaseApp
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.callback.ResultCallback
import io.lorravan.contract.manager.MMKVManager
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.util.AppPreferences
import io.lorravan.login.LoginManager
import io.lorravan.login.bean.LorravanUserProfile

class MyCenterPresenter(
    val context: Context,
    val view: MyCenterView
) : MvpBasePresenter<MyCenterView>(context, view) {

    /**
     * Stays null until getUsersprofile or initUserInfo succeeds; a failed load leaves the previous
     * value in place.
     */
    var userProfile: LorravanUserProfile? = null

    fun getUsersprofile() {
        if (!UserSession.isLoggedIn()) return
        // If this returns null, no request is made and the view gets no callback.
        val currentContext = mContext.get()
        if (currentContext != null) {
            LoginManager.requestUserProfile(
                currentContext,
                object : ResultCallback<LorravanUserProfile> {
                    override fun onSuccess(userProfile: LorravanUserProfile) {
                        // The loading dialog is hidden on both success and error.
                        mvpView?.get()?.hideDialogLoading()
                        this@MyCenterPresenter.userProfile = userProfile
                        MMKVManager.encodeUserInfo(userProfile)
                        // Reads the field assigned two lines above, so it holds the check items of
                        // the profile just received.
                        MMKVManager.encodeCheckItems(this@MyCenterPresenter.userProfile?.getCheckItems())
                        mvpView?.get()?.showUserProfile()
                    }

                    override fun onError(t: Throwable) {
                        mvpView?.get()?.hideDialogLoading()
                        // Uses the context captured before the request started.
                        ToastUtil.showShortToast(
                            currentContext,
                            currentContext.resources.getString(R.string.net_error)
                        )
                    }
                }
            )
        }
    }

    /**
     * Named subclass keeps the generic type so Gson can rebuild BaseHttpResult<LorravanUserProfile>.
     */
    private class UserProfileTypeToken : TypeToken<BaseHttpResult<LorravanUserProfile>>()

    /**
     * Shows the profile cached under "user_info".
     */
    fun initUserInfo() {
        if (!UserSession.isLoggedIn()) return
        val userInfoJson = AppPreferences.getString(BaseApp.getInstance(), "user_info", "")
        val bean: BaseHttpResult<LorravanUserProfile>? = 
            Gson().fromJson(userInfoJson, UserProfileTypeToken().type)
        
        /**
         * Ends silently when Gson yields no object from the cached text.
         */
        if (bean == null) return
        
        /**
         * A cached failure result shows its msg as a toast and does not touch userProfile.
         */
        if (!bean.isRequsetSuccess()) {
            mContext?.get()?.let { ToastUtil.showShortToast(it, bean.msg) }
            return
        }
        
        this.userProfile = bean.data
        mvpView.get()?.showUserProfile()
    }
}
