/*
 * Every method has an empty body. Calls such as openSdk, onLoginEvent or release take their
 * arguments and return without any effect.
 */
package io.lorravan.contract.sdk

import android.app.Application
import android.content.Context
import io.lorravan.login.event.LoginEvent

object ContractSdk {
    fun openSdk(context: Application, bullBearUrl: String, exchangeId: String, debug: Boolean) {}

    fun onLoginEvent(event: LoginEvent) {}

    fun onLogout() {}

    fun setAuthor(author: String) {}

    fun trackCoin(coin: String) {}

    fun attachContext(requireContext: Context) {}

    fun init() {}

    fun stop() {}

    fun release() {}
}
