// Stand-in for the ixrerex SDK's chip (MRTD) result model interface (SDK not served): only the members MrtdResultModel implements.
package com.ixrerex.core.models

import com.ixrerex.core.IxrerexMrzData
import com.ixrerex.core.enums.EMRTDStatus
import java.util.Date

interface MrtdDataModel {
    val mrzString: String?
    val mrzData: IxrerexMrzData
    val activeAuthResult: Int
    val bacCheckResult: Int
    val dscCheckResult: Int
    val encodedDataItems: IntArray?
    val htCheckResults: Map<String, Int>?
    val issuingDate: Date?
    val mrzFirstName: String?
    val mrzIdNumber: String?
    val mrzIssuingCountry: String?
    val mrzLastName: String?
    val mrzOriginatingCountry: String?
    val mrzPersonalNumber: String?
    val placeOfBirth: String?
    val rootCertCheck: Int
    val verificationStatus: EMRTDStatus?
}
