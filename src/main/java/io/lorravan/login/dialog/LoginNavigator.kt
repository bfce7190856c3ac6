package io.lorravan.login.dialog

import android.content.Context
import android.content.Intent
import io.lorravan.login.ui.LoginActivity

/**
 * The way other screens reach the login module (LoginManager.service): opens the login screen.
 */
class LoginNavigator {

    fun startLogin(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }
}
