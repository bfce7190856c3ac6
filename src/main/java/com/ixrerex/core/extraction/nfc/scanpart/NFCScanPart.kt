/*
 * Runs an NFC chip read of an identity document as one step of a scan flow, building the document
 * key for NfcControllerImpl from MRZ fields already stored on the part model. The part subscribes
 * to that controller at construction. onUpdate collects each read stage into a shared results list
 * and keeps the MRZ text, face image and extra details. onError and onResult turn that list into
 * an MrtdResultModel written back to the MrzDataModel. Reading starts only once an activity is
 * attached and NFC is on. A successful read, or a failed one with no retries left, uploads the
 * part, and the upload callback marks it complete.
 */
package com.ixrerex.core.extraction.nfc.scanpart

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.ixrerex.commons.log.Log
import com.ixrerex.core.Controller
import com.ixrerex.core.api.calls.UploadCall
import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.extraction.mrz.model.MrzDataModel
import com.ixrerex.core.extraction.nfc.core.NfcControllerImpl
import com.ixrerex.core.interfaces.ActivityAttacherInterface
import com.ixrerex.core.model.InvokeOnUiThread
import com.ixrerex.core.model.SubscriberWithUpdate
import com.ixrerex.core.models.ApiCallDataModel
import com.ixrerex.core.models.IDScanPartModel
import com.ixrerex.core.models.SettingsModel
import com.ixrerex.core.network.ApiBinding
import com.ixrerex.core.network.ApiCall
import com.ixrerex.core.scanpart.ScanPart
import com.ixrerex.nfc.R
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.enums.IxrerexScanMode
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.enums.IxrerexScanUpdate
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface
import com.ixrerex.sdk.retry.IxrerexRetryReason
import com.ixrerex.sdk.views.IxrerexActivityAttacher
import com.ixrerex.sdk.views.IxrerexAnimationView
import ixrerex.nfc.DocumentDetails
import ixrerex.nfc.DocumentInfo
import ixrerex.nfc.MrtdResultModel
import ixrerex.nfc.NfcHelpAnimation
import ixrerex.nfc.NfcLogger
import ixrerex.nfc.ReadConfig
import ixrerex.nfc.ReadException
import ixrerex.nfc.ReadState
import ixrerex.nfc.Verdict
import net.sf.scuba.smartcards.CardServiceException

/**
 * Implements ApiBinding so upload results return through the two api callbacks, and
 * SubscriberWithUpdate so read events from the NFC controller arrive in onUpdate, onError and
 * onResult.
 */
class NFCScanPart(controller: Controller, credential: IxrerexIDCredential, scanPartModel: IDScanPartModel, scanPartInterface: IxrerexScanPartInterface)
    : ScanPart<IDScanPartModel>(controller, credential, scanPartModel, scanPartInterface), ActivityAttacherInterface, SubscriberWithUpdate<ReadException, ReadException>,
      ApiBinding {

    companion object {
        private const val TAG = "NfcPresenter"
    }

    private val nfcController: NfcControllerImpl
    private var activityAttacher: IxrerexActivityAttacher? = null
    /**
     * Set in init when the issuing country code is USA or CAN, ignoring case, and used only to
     * pick the help animation variant.
     */
    private var isPassportCountry: Boolean = false
    /**
     * Read once from SettingsModel.nfcRetries. retryCount counts failed reads against it and is
     * not reset by retry(), so the budget covers the whole life of the part.
     */
    private var maxRetries: Int = 0
    private var retryCount: Int = 0
    /**
     * Holds every non-INIT read stage since the last INIT update. onError and onResult both pass
     * this same list into MrtdResultModel.
     */
    private val results = ArrayList<ReadException>()
    /**
     * Kept only from a successful FACE_IMAGE stage and recycled in releaseResources.
     */
    private var faceImage: Bitmap? = null
    private var additionalData: DocumentDetails? = null
    private var mrzData: String? = null
    /**
     * Set when a read ends in error, which keeps startNfc from re-enabling reading until retry
     * clears it.
     */
    private var scanFinished = false
    /**
     * True only when the last error came from the BAC_CHECK stage with a CardServiceException. It
     * selects retry code 302 over 303, and DENIED over NOT_PERFORMED on cancel.
     */
    private var bacFailed = false

    override val hasFallback: Boolean
        get() = false

    override val scanMode: IxrerexScanMode
        get() = IxrerexScanMode.NFC

    init {
        // documentData must be present, and idNumber, dob, expiryDate and issuingCountry are each
        // force-unwrapped, so a model missing any of them fails construction.
        require(scanPartModel.documentData != null)
        val mrzDataModel = scanPartModel.documentData!!

        val documentInfo =
            DocumentInfo(idNumber = mrzDataModel.idNumber!!,
                         dateOfBirth = mrzDataModel.dob!!,
                         dateOfExpiry = mrzDataModel.expiryDate!!,
                         countryIso3 = mrzDataModel.issuingCountry!!)
        val nfcCredential = controller.context
        val readConfig = controller.dataManager[ReadConfig::class.java]

        this.nfcController = NfcControllerImpl(nfcCredential, readConfig, documentInfo)
        this.isPassportCountry = documentInfo.countryIso3.equals("USA", true) || documentInfo.countryIso3.equals("CAN", true)
        // From here until releaseResources unsubscribes it, read events from the controller reach
        // this part.
        this.nfcController.subscribe(this)
        this.maxRetries = controller.dataManager[SettingsModel::class.java].nfcRetries
        this.retryCount = 0
    }

    /**
     * Clears the view, inflates the help layout into it, starts the NfcHelpAnimation and keeps it
     * as the view's tag.
     */
    override fun getHelpAnimation(animationView: IxrerexAnimationView) {
        animationView.removeAllViews()
        val relativeLayout =
            LayoutInflater.from(animationView.context).inflate(R.layout.ixrerex_nfc_helpanimation, animationView, false) as RelativeLayout
        val animation = NfcHelpAnimation(animationView.context)
        animationView.addView(relativeLayout)
        animation.attach(animationView, isPassportCountry)
        animation.play()
        animationView.setTag(animation)
    }

    override fun isCancelable(): Boolean {
        return true
    }

    /**
     * The order of checks matters. Without an activity it asks the host for one and waits for
     * setActivityAttacher to call back in. With NFC off it requests a retry with code 301.
     * Otherwise it starts reading.
     */
    private fun startNfc() {
        // see if we need to get an activity
        if (activityAttacher?.activity == null) {
            sendScanStep(IxrerexScanStep.ATTACH_ACTIVITY)
            return
        }

        if (!nfcController.isNfcEnabled()) {
            val error = controller.context.getString(R.string.ixrerex_nfc_retry_enable_capability)
            sendScanStep(IxrerexScanStep.RETRY, IxrerexRetryReason(301, error))
            return
        }

        // NFC was just checked to be on, so this enables reading exactly when scanFinished is
        // false.
        nfcController.setReadingEnabled(nfcController.isNfcEnabled() && !scanFinished)
        nfcController.startReading(activityAttacher?.activity)
        sendScanStep(IxrerexScanStep.STARTED)
    }

    /**
     * Stops and disables the reader, unsubscribes from its events and frees the face bitmap. After
     * this the part receives no further read events.
     */
    private fun releaseResources() {
        nfcController.stopReading(activityAttacher?.activity)
        nfcController.setReadingEnabled(false)
        nfcController.unsubscribe(this)

        if (faceImage != null) {
            faceImage!!.recycle()
            faceImage = null
        }
    }

    override fun start() {
        super.start()
        startNfc()
    }

    /**
     * Stops any running read first. Clearing scanFinished and bacFailed lets startNfc enable
     * reading again, while retryCount keeps its value.
     */
    override fun retry(reason: IxrerexRetryReason) {
        super.retry(reason)
        if (activityAttacher?.activity != null) {
            nfcController.stopReading(activityAttacher?.activity)
        }
        this.scanFinished = false
        this.bacFailed = false
        startNfc()
    }

    private fun uploadResult() {
        controller.backendManager.uploadPart(credential, scanPartModel)
    }

    override fun setActivityAttacher(attacher: IxrerexActivityAttacher?) {
        this.activityAttacher = attacher
        startNfc()
    }

    /**
     * The status is recorded before resources are released, based on whether the last failure was
     * at BAC.
     */
    override fun cancel() {
        (scanPartModel.documentData as MrzDataModel).eMRTDStatus = if (bacFailed) EMRTDStatus.DENIED else EMRTDStatus.NOT_PERFORMED
        releaseResources()
        super.cancel()
    }

    override fun finish() {
        releaseResources()
        super.finish()
    }

    /**
     * Only UploadCall results count here: a finished upload marks the part complete and tells the
     * flow it may finish.
     */
    override fun onResult(apiCallDataModel: ApiCallDataModel<*>, result: Any?) {
        if (apiCallDataModel.call == UploadCall::class.java) {
            this.isComplete = true
            sendScanStep(IxrerexScanStep.CAN_FINISH)
        }
    }

    /**
     * Upload failures are passed on to the controller, and failures of other calls are ignored.
     */
    override fun onError(apiCallDataModel: ApiCallDataModel<*>, throwable: Throwable?) {
        if (apiCallDataModel.call == UploadCall::class.java) {
            controller.onError(throwable, apiCallDataModel.call)
        }
    }

    @InvokeOnUiThread
    override fun onError(readResultError: Throwable) {
        // Only ReadException errors are handled, and any other Throwable is ignored.
        if (readResultError is ReadException) {
            this.scanFinished = true
            // BAC failed?
            bacFailed = readResultError.state == ReadState.BAC_CHECK && readResultError.error is CardServiceException
            nfcController.setReadingEnabled(false)
            nfcController.stopReading(activityAttacher?.activity)

            NfcLogger.info(TAG, "onError: $readResultError")

            // The stages collected so far are saved with false before deciding whether to retry,
            // so partial data exists even when no retry follows.
            val scanResult = MrtdResultModel(results, additionalData, mrzData)
            if (scanPartModel.documentData != null) {
                (scanPartModel.documentData as MrzDataModel).setMrtdData(scanResult, false)
            }

            // handle retry
            if (retryCount < maxRetries) {
                // With maxRetries of 2, the first two failures send RETRY. The third reports
                // extraction finished and uploads the partial data.
                retryCount++
                val error = if (bacFailed) {
                    IxrerexRetryReason(302, controller.context.getString(R.string.ixrerex_nfc_retry_error_general))
                } else {
                    IxrerexRetryReason(303, controller.context.getString(R.string.ixrerex_nfc_retry_tag_lost))
                }
                sendScanStep(IxrerexScanStep.RETRY, error)
            } else {
                sendUpdate(IxrerexScanUpdate.NFC_EXTRACTION_FINISHED)
                uploadResult()
            }
        }
    }

    @InvokeOnUiThread
    override fun onUpdate(readResult: ReadException) {
        if (readResult.state == ReadState.INIT) {
            NfcLogger.info(TAG, "onStarted")
            results.clear()
            sendUpdate(IxrerexScanUpdate.NFC_EXTRACTION_STARTED)
        } else {
            results.add(readResult)
            // Each listed stage reports its own enum ordinal and any other state reports the
            // number of states. Multiplied by 14, a stage at ordinal 3 sends 42.
            val progress = when (readResult.state) {
                ReadState.BAC_CHECK,
                ReadState.READ_LDS,
                ReadState.PASSIVE_AUTH_DSC_CHECK,
                ReadState.PASSIVE_AUTH_ROOT_CERT_CHECK,
                ReadState.PASSIVE_AUTH_HASH_CHECK,
                ReadState.ACTIVE_AUTH_CHECK,
                ReadState.ADDITIONAL_DATA,
                ReadState.FACE_IMAGE -> readResult.state.ordinal
                else -> ReadState.values().size
            }
            sendUpdate(IxrerexScanUpdate.NFC_EXTRACTION_PROGRESS, progress * 14)
            NfcLogger.info(TAG, "onProgressUpdate: $readResult")
            if (readResult.state == ReadState.READ_LDS) {
                mrzData = readResult.data as String?
                if (mrzData != null) {
                    // Splits the MRZ into two halves: 88 characters gives two of 44, and an odd
                    // length puts the extra character in the second half. Only the lengths are
                    // logged.
                    val length = mrzData!!.length / 2
                    val line1 = mrzData!!.substring(0, length)
                    val line2 = mrzData!!.substring(length)

                    Log.i(TAG, "MRZ line 1 length: " + line1.length)
                    Log.i(TAG, "MRZ line 2 length: " + line2.length)
                }
            }
            if (readResult.state == ReadState.FACE_IMAGE && readResult.verdict == Verdict.SUCCESSFUL) {
                faceImage = readResult.data as Bitmap?
            }
            if (readResult.state == ReadState.ADDITIONAL_DATA) {
                additionalData = readResult.data as DocumentDetails?
            }
        }
    }

    @InvokeOnUiThread
    override fun onResult(readResult: ReadException) {
        NfcLogger.info(TAG, "onComplete")
        if (readResult.isError) {
            this.scanFinished = true
        } else {
            val sb = StringBuilder("NFC Scan results\n")
            for (result in results) {
                sb.append(result.toString()).append("\n")
            }

            NfcLogger.info(TAG, sb.toString())
            val scanResult = MrtdResultModel(results, additionalData, mrzData)

            logScanResult(scanResult)

            sendUpdate(IxrerexScanUpdate.NFC_EXTRACTION_FINISHED)

            // The model is updated only when the result has files, and the issue date is copied
            // only when present, so an existing one is kept.
            if (scanPartModel.documentData != null && scanResult.files != null) {
                val mrzDataModel = scanPartModel.documentData as MrzDataModel
                val additionalInfo = scanResult.files?.extendedInfo
                if (additionalInfo?.dateOfIssue != null) {
                    mrzDataModel.issuingDate = additionalInfo.dateOfIssue
                }
                mrzDataModel.eMRTDStatus = scanResult.verificationStatus
                mrzDataModel.placeOfBirth = scanResult.placeOfBirth
                mrzDataModel.setMrtdData(scanResult, true)
            }

            setComplete(true)
            uploadResult()
        }
    }

    /**
     * Logs each read stage and flags null entries, then logs whether extra files exist and the MRZ
     * length, which is 0 when absent.
     */
    private fun logScanResult(mrtdScanResult: MrtdResultModel?) {
        if (mrtdScanResult == null) {
            NfcLogger.warning("NfcFragment", "no MrtdScanResult present")
            return
        }

        for (result in mrtdScanResult.getReadResults()) {
            if (result != null) {
                NfcLogger.info("NfcFragment", result.toString())
            } else {
                NfcLogger.warning("NfcFragment", "result missing!")
            }
        }

        val additionalData = mrtdScanResult.files
        if (additionalData != null) {
            NfcLogger.info("NfcFragment", "additional data present")
        } else {
            NfcLogger.warning("NfcFragment", "no additional data present!")
        }

        NfcLogger.info("NfcFragment", "MRZ length: " + (mrtdScanResult.mrzString?.length ?: 0))
    }

    /**
     * Registers only UploadCall, so only upload results reach the two api callbacks above.
     */
    override fun getBindingClasses(): Array<out Class<out ApiCall<*>>> {
        return arrayOf(UploadCall::class.java)
    }
}
