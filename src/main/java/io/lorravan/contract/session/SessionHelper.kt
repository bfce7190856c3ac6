package io.lorravan.contract.session

/**
 * Login state for screens that ask it as a property; the session itself is [UserSession].
 */
object SessionHelper {

    /** True while a user with an access token is signed in. */
    @JvmStatic
    val isUserLoggedIn: Boolean
        get() = UserSession.isLoggedIn()
}
