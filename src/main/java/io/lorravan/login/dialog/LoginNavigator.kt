/*
 * Two entry points that only build and start intents. The verification result reaches the caller
 * through the launcher it registered, not through this class.
 */
package io.lorravan.login.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import io.lorravan.login.security.SecurityVerifyActivity
import io.lorravan.login.ui.LoginActivity

/**
 * The way other screens reach the login module (LoginManager.service): opens the login screen, or
 * the security verification whose result (extras "code", "verifyType", "behavior", "funds_pas")
 * comes back through the caller's launcher.
 */
class LoginNavigator {

    fun startLogin(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    /**
     * @param type the verification to start with (Security.SECURITY_TYPE_*, 0 for the account's
     * first), @param behavior the caller's behaviour code; a toAddress (withdrawal) also asks for
     * the fund password.
     */
    fun verifySecurity(activity: Activity, launcher: ActivityResultLauncher<Intent>, type: Int, behavior: Int, toAddress: String? = null) {
        // No CodeParam is passed, so the screen works as logged in and sends codes to the
        // account's own email or phone. The empty account and the null code and area code only
        // matter to the bind behaviours. toAddress travels as an extra that sendCode forwards with
        // each code request.
        launcher.launch(
            SecurityVerifyActivity.newIntent(activity, type, behavior, "", null, null, toAddress != null, true)
                .putExtra("toAddress", toAddress)
        )
    }
}
