/*
 * Answers the KYC SDK's calls. getSDKToken fetches a session from the server and hands it to the
 * SDK's callback. onIxrerexKycFinished reports the finished session to the server and then posts a
 * success KycEvent, and onTokenOutOfCount posts an out-of-count KycEvent. A listener needs the
 * eventId in each event to tell its own flow apart.
 */
package io.lorravan.contract.kyc

import android.app.Activity
import com.example.kyx.private_pkg.http.IxrerexCallback
import com.example.kyx.private_pkg.http.IxrerexSdkTokenBean
import com.example.kyx.public_pkg.IxrerexInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.common.event.KycEvent
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.http.result.BaseHttpResult
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.TreeMap

/**
 * The app side of the Ixrerex KYC flow: outcomes go out as KycEvents carrying the flow's eventId,
 * which MyCenterActivity matches against the id it started the flow with.
 */
class IxrerexKycLauncher : IxrerexInterface {

    /**
     * Asks the exchange for an SDK session (v1/users/kyc/ixrerex/token, a path of ours: the code
     * names none); a refused request hands its code on first, then closes the KYC screen.
     */
    override fun getSDKToken(activity: Activity, callback: IxrerexCallback) {
        // The empty TreeMap means the token request carries no parameters.
        HttpClient.getInstance().requestByUrl("v1/users/kyc/ixrerex/token", TreeMap(), object : HttpCallback() {
            // A transport error gives the SDK no code, only the plain failure.
            override fun onFailure(call: Call, e: IOException) = callback.onFailure()

            override fun onSuccess(result: String) {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds data as
                // an IxrerexSdkTokenBean rather than a plain map.
                val res: BaseHttpResult<IxrerexSdkTokenBean>? =
                    Gson().fromJson(result, object : TypeToken<BaseHttpResult<IxrerexSdkTokenBean>>() {}.type)
                if (res != null && res.isRequsetSuccess() && res.data != null) {
                    callback.onSuccess(res.data)
                } else if (!callback.onFailure(res?.code?.toIntOrNull() ?: -1)) {
                    callback.onFailure()
                }
            }
        })
    }

    /** Reports the finished session to the exchange (v1/users/kyc/ixrerex/result), then posts the event. */
    override fun onIxrerexKycFinished(activity: Activity, ixrerexId: String?) {
        // -1 when the intent that started this activity carries no eventId.
        val eventId = activity.intent.getIntExtra("eventId", -1)
        val params = TreeMap<String, String>()
        params["ixrerexId"] = ixrerexId ?: ""
        HttpClient.getInstance().requestByUrl("v1/users/kyc/ixrerex/result", params, object : HttpCallback() {
            // A failed report posts no event, so the flow's listener hears neither success nor
            // failure.
            override fun onFailure(call: Call, e: IOException) {}

            override fun onSuccess(result: String) {
                // Posted whatever the response body says; only a transport failure prevents it.
                EventBus.getDefault().post(KycEvent(KycEvent.KycEnum.KYC_TWO_SUCCESS, eventId))
            }
        })
    }

    /**
     * Here the SDK supplies the eventId itself instead of it being read from the intent.
     */
    override fun onTokenOutOfCount(eventId: Int) {
        EventBus.getDefault().post(KycEvent(KycEvent.KycEnum.KYC_TWO_OUT_OF_COUNT, eventId))
    }
}
