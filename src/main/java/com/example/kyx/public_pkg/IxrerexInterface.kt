/*
 * The app implements this. JumioModel keeps the implementation passed to init, and getSDKToken
 * answers through the callback rather than by returning a value.
 */
package com.example.kyx.public_pkg

import android.app.Activity
import com.example.kyx.private_pkg.http.IxrerexCallback

/**
 * What the KYC module asks of the app: an SDK token for the verification flow, and the two
 * outcomes it reports back (flow finished, token requests used up).
 */
interface IxrerexInterface {
    fun getSDKToken(activity: Activity, callback: IxrerexCallback)

    fun onIxrerexKycFinished(activity: Activity, ixrerexId: String?)

    fun onTokenOutOfCount(eventId: Int)
}
