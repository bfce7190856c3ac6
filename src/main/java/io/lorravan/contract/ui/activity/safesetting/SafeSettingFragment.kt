/*
 * Wires each security row to the login module screen that fits the account's state, which is read
 * at the moment of the tap. The fund password row reads the profile held by a SecurityViewModel
 * scoped to this fragment. The Google row reads the check items from LoginManager.loginInterface.
 * onResume asks for the profile again, so both reads reflect changes made on the screens opened
 * from here.
 */
package io.lorravan.contract.ui.activity.safesetting

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.login.LoginManager
import io.lorravan.login.security.BindEmailActivity
import io.lorravan.login.security.BindPhoneActivity
import io.lorravan.login.security.FundPwdGuideActivity
import io.lorravan.login.security.GoogleAuthBindActivity
import io.lorravan.login.security.ResetPwdActivity
import io.lorravan.login.security.SetFundPwdActivity
import io.lorravan.login.security.UnbindGoogleAuthActivity
import io.lorravan.login.security.viewmodel.SecurityViewModel

/**
 * Security settings hosted by SafeSettingActivity: one row each for the login password, the fund
 * password (set when there is none, else modify or reset), the phone, the email and Google
 * Authenticator (bind, or unbind once bound), each opening the login module's screen.
 */
class SafeSettingFragment : BaseFragment() {

    companion object {
        fun newInstance(): SafeSettingFragment = SafeSettingFragment()
    }

    /**
     * Created on first use, in a click or in onResume, after the fragment is attached.
     */
    private val security by lazy { ViewModelProvider(this)[SecurityViewModel::class.java] }

    override fun getContentViewId(): Int = R.layout.fragment_safe_setting

    override fun initViewsAndEvents(rootView: View?) {
        // Without a root view nothing is wired and the rows stay inert.
        val root = rootView ?: return
        root.findViewById<TextView>(R.id.tv_title)?.setText(R.string.safe_setting)
        root.findViewById<View>(com.example.kyx.R.id.back_iv)?.setOnClickListener { activity?.finish() }
        root.findViewById<View>(R.id.rl_login_pwd)?.setOnClickListener { ResetPwdActivity.start(it.context) }
        root.findViewById<View>(R.id.rl_fund_pwd)?.setOnClickListener {
            // An account without a fund password (hasAssetPwd 0 in the profile) sets its first one.
            if (security.userLiveData.value?.hasAssetPwd == 0) {
                SetFundPwdActivity.start(requireActivity(), 0, 0)
            } else {
                FundPwdGuideActivity.start(it.context)
            }
        }
        root.findViewById<View>(R.id.rl_bind_phone)?.setOnClickListener { BindPhoneActivity.start(it.context) }
        root.findViewById<View>(R.id.rl_bind_email)?.setOnClickListener { BindEmailActivity.startActivity(it.context) }
        root.findViewById<View>(R.id.rl_google_auth)?.setOnClickListener {
            // A bound authenticator (a "google" check item in the profile) is offered for unbinding.
            if (LoginManager.loginInterface?.getCheckItems()?.any { item -> item.mName == "google" } == true) {
                UnbindGoogleAuthActivity.launch(it.context)
            } else {
                GoogleAuthBindActivity.start(it.context)
            }
        }
    }

    /** Reloads the profile, which saves its check items, so a binding made meanwhile shows. */
    override fun onResume() {
        super.onResume()
        security.getUserProfile()
    }
}
