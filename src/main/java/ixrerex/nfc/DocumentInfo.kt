/*
 * Serializable holder of a document's number, birth and expiry dates and country code; verified
 * defaults to false.
 */
package ixrerex.nfc

import java.io.Serializable
import java.util.Date

class DocumentInfo(
    val idNumber: String,
    val dateOfBirth: Date,
    val dateOfExpiry: Date,
    val countryIso3: String,
    val verified: Boolean = false
) : Serializable
