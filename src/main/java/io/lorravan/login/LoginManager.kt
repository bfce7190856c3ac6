package io.lorravan.login

import io.lorravan.login.dialog.LoginInterface
import io.lorravan.login.dialog.LoginNavigator

object LoginManager {
    /**
     * The getter throws IllegalStateException while no implementation has been registered, so
     * reading it before register() fails fast.
     */
    var loginInterface: LoginInterface? = null
        get() = checkNotNull(field) { "call this after init()" }

    val service = LoginNavigator()

    fun register(loginInterface: LoginInterface) {
        this.loginInterface = loginInterface
    }
}
