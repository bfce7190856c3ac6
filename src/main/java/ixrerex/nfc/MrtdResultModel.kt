/*
 * Adapts the results of a chip read, the decoded document files and the raw MRZ text to the
 * MrtdDataModel interface. Every getter except mrzData derives its value on each access. The check
 * codes and hash results look up a result by its ReadState through findResult, and the name and
 * number fields read from mrzInfo. mrzData is the only state the class fills itself, and it does
 * so once, in the init block.
 */
package ixrerex.nfc

import com.ixrerex.commons.PersistWith
import com.ixrerex.core.IxrerexMrzData
import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.models.MrtdDataModel
import org.jmrtd.lds.icao.MRZInfo
import java.util.Date
import java.util.SortedMap
import java.util.TreeMap

@PersistWith("MrtdDataModel")
class MrtdResultModel(private val readResults: List<ReadException>, val files: DocumentDetails?, override val mrzString: String?) : MrtdDataModel {

    /**
     * Declared before the init block so that it already exists when init fills it, because Kotlin
     * runs property initializers and init blocks in source order.
     */
    override val mrzData: IxrerexMrzData = IxrerexMrzData()

    val mrzInfo: MRZInfo?
        get() = files?.mrzInfo

    /**
     * The four check codes (active auth, BAC, DSC and root certificate) all come from
     * getCheckResultCode, so each is either a verdict ordinal or 2.
     */
    override val activeAuthResult: Int
        get() = getCheckResultCode(ReadState.ACTIVE_AUTH_CHECK)

    override val bacCheckResult: Int
        get() = getCheckResultCode(ReadState.BAC_CHECK)

    override val dscCheckResult: Int
        get() = getCheckResultCode(ReadState.PASSIVE_AUTH_DSC_CHECK)

    override val encodedDataItems: IntArray?
        get() = files?.availableTags

    /**
     * The hash-check result's data must be a SortedMap<Int, Verdict>, or the cast throws. Each key
     * is stored as text, so the TreeMap sorts keys 1, 2 and 11 as "1", "11", "2". Null when there
     * is no hash-check result.
     */
    override val htCheckResults: Map<String, Int>?
        get() {
            val result = findResult(ReadState.PASSIVE_AUTH_HASH_CHECK)
            if (result != null) {
                val map = TreeMap<String, Int>()
                val data = result.getData<Any>() as SortedMap<Int, Verdict>
                for ((key, value) in data) {
                    map[key.toString()] = value.ordinal
                }
                return map
            }
            return null
        }

    override val issuingDate: Date?
        get() = files?.extendedInfo?.dateOfIssue

    /**
     * '<' fillers become spaces and the ends are trimmed, so "AB<CD<<" gives "AB CD".
     */
    override val mrzFirstName: String?
        get() {
            val mrzInfo = mrzInfo ?: return null
            return mrzInfo.secondaryIdentifier?.replace("<", " ")?.trim { it <= ' ' }
        }

    override val mrzIdNumber: String?
        get() {
            val mrzInfo = mrzInfo ?: return null
            return mrzInfo.documentNumber
        }

    override val mrzIssuingCountry: String?
        get() {
            val mrzInfo = mrzInfo ?: return null
            return mrzInfo.issuingState
        }

    override val mrzLastName: String?
        get() {
            val mrzInfo = mrzInfo ?: return null
            return mrzInfo.primaryIdentifier
        }

    override val mrzOriginatingCountry: String?
        get() {
            val mrzInfo = mrzInfo ?: return null
            return mrzInfo.nationality
        }

    override val mrzPersonalNumber: String?
        get() {
            val mrzInfo = mrzInfo ?: return null
            return mrzInfo.personalNumber
        }

    /**
     * Items are concatenated with no separator, so ["AB", "CD"] gives "ABCD".
     */
    override val placeOfBirth: String?
        get() {
            val placeOfBirth = files?.secondaryInfo?.placeOfBirth
            if (placeOfBirth != null) {
                val stringBuilder = StringBuilder()
                for (item in placeOfBirth) {
                    stringBuilder.append(item)
                }
                return stringBuilder.toString()
            }
            return null
        }

    override val rootCertCheck: Int
        get() = getCheckResultCode(ReadState.PASSIVE_AUTH_ROOT_CERT_CHECK)

    /**
     * Results are scanned in list order. An auth check whose verdict is not NOT_AVAILABLE sets
     * DENIED if it failed and VERIFIED otherwise, but it is skipped once the status is DENIED. A
     * BAC error always sets DENIED, so DENIED is final. For example, active auth passed, then hash
     * failed, then DSC passed gives VERIFIED, then DENIED, and the result stays DENIED.
     */
    override val verificationStatus: EMRTDStatus?
        get() {
            var status: EMRTDStatus = EMRTDStatus.NOT_AVAILABLE
            if (!readResults.isEmpty()) {
                for (result in readResults) {
                    when (result.state) {
                        ReadState.ACTIVE_AUTH_CHECK, ReadState.PASSIVE_AUTH_HASH_CHECK, ReadState.PASSIVE_AUTH_DSC_CHECK, ReadState.PASSIVE_AUTH_ROOT_CERT_CHECK -> if (status != EMRTDStatus.DENIED && result.verdict != Verdict.NOT_AVAILABLE) {
                            if (result.isFailed) {
                                status = EMRTDStatus.DENIED
                            } else {
                                status = EMRTDStatus.VERIFIED
                            }
                        }
                        ReadState.BAC_CHECK -> if (result.isError) {
                            status = EMRTDStatus.DENIED
                        }
                        else -> {}
                    }
                }
            }
            return status
        }
    init {
        // When both inputs are present, files.mrzInfo must also be non-null, or !! throws. Type 1
        // needs at least 90 characters, or substring throws. Other types split at length / 2, so
        // 88 characters give 44 + 44 and 89 give 44 + 45.
        if (mrzString != null && files != null) {
            // Document type 1 (TD1) carries three MRZ lines of 30 characters, other types two halves
            if (files.mrzInfo!!.documentType == 1) {
                mrzData.mrzLine1 = mrzString.substring(0, 30)
                mrzData.mrzLine2 = mrzString.substring(30, 60)
                mrzData.mrzLine3 = mrzString.substring(60, 90)
            } else {
                mrzData.mrzLine1 = mrzString.substring(0, mrzString.length / 2)
                mrzData.mrzLine2 = mrzString.substring(mrzString.length / 2)
                mrzData.mrzLine3 = null
            }
            // All five flags are set to true whenever the lines are filled, regardless of the MRZ
            // text's content.
            mrzData.isDobValid = true
            mrzData.isIdNumberValid = true
            mrzData.isExpiryDateValid = true
            mrzData.isPersonalNumberValid = true
            mrzData.isCompositeValid = true
        }
    }
    /**
     * Returns the same list that was given to the constructor, not a copy.
     */
    fun getReadResults(): List<ReadException> {
        return readResults
    }

    // Returns the verdict ordinal of the given check, or 2 when no result exists
    private fun getCheckResultCode(state: ReadState): Int {
        val result = findResult(state)
        // A result whose verdict is null also falls through to 2.
        if (result != null) {
            val verdict = result.verdict
            if (verdict != null) {
                return verdict!!.ordinal
            }
        }
        return 2
    }

    /**
     * Returns the first result with the given state, so when states are duplicated, later entries
     * are ignored by every check getter and by htCheckResults. Returns null when there is no
     * match.
     */
    private fun findResult(state: ReadState): ReadException? {
        for (result in readResults) {
            if (result.state === state) {
                return result
            }
        }
        return null
    }
}
