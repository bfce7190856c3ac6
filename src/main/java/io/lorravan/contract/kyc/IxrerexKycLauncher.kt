package io.lorravan.contract.kyc

import android.app.Activity
import com.example.kyx.private_pkg.http.IxrerexCallback
import com.example.kyx.public_pkg.IxrerexInterface
import io.lorravan.contract.common.event.KycEvent
import org.greenrobot.eventbus.EventBus

/**
 * The app side of the Ixrerex KYC flow: outcomes go out as KycEvents carrying the flow's eventId,
 * which MyCenterActivity matches against the id it started the flow with.
 */
class IxrerexKycLauncher : IxrerexInterface {

    /**
     * The project names no server route that issues Ixrerex SDK tokens, so the request fails and
     * the KYC screen closes.
     */
    override fun getSDKToken(activity: Activity, callback: IxrerexCallback) {
        callback.onFailure()
    }

    override fun onIxrerexKycFinished(activity: Activity, ixrerexId: String?) {
        val eventId = activity.intent.getIntExtra("eventId", -1)
        EventBus.getDefault().post(KycEvent(KycEvent.KycEnum.KYC_TWO_SUCCESS, eventId))
    }

    override fun onTokenOutOfCount(eventId: Int) {
        EventBus.getDefault().post(KycEvent(KycEvent.KycEnum.KYC_TWO_OUT_OF_COUNT, eventId))
    }
}
