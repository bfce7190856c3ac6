/*
 * Copies the optional fields of a DG12 data group into read-only properties when constructed,
 * turning its two timestamp strings into Date values read as UTC. Parsing happens once, in the
 * constructor, and later calls never recompute anything. toString and toSparseArray both expose
 * the same eight values: one as a single text, the other under fixed integer keys.
 */
package ixrerex.nfc

import android.util.SparseArray
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.jmrtd.lds.icao.DG12File

class AdditionalDocumentData(dg12: DG12File) : Serializable {
    /**
     * Exposed to Java as a public field instead of through a getter.
     */
    @JvmField
    val dateOfIssue: Date?
    val endorsements: String?
    val frontImage: ByteArray?
    val issuingAuthority: String?
    val otherPersons: List<String>?
    val personalizationDate: Date?
    val rearImage: ByteArray?
    val serialNumber: String?

    init {
        // Personalization time is read as 14 digits (year, month, day, hour, minute, second) in
        // UTC. Any exception from parsing, such as text that does not match or is missing, leaves
        // the field null rather than failing construction.
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        personalizationDate = try {
            simpleDateFormat.parse(dg12.getDateAndTimeOfPersonalization())
        } catch (e: Exception) {
            null
        }
        // Date of issue has only 8 digits, so it needs its own formatter; it fails to null in the
        // same way.
        val issueDateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        issueDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        dateOfIssue = try {
            issueDateFormat.parse(dg12.getDateOfIssue())
        } catch (e2: Exception) {
            null
        }
        endorsements = dg12.getEndorsementsAndObservations()
        frontImage = dg12.getImageOfFront()
        rearImage = dg12.getImageOfRear()
        issuingAuthority = dg12.getIssuingAuthority()
        otherPersons = dg12.getNamesOfOtherPersons()
        serialNumber = dg12.getPersonalizationSystemSerialNumber()
    }

    /**
     * Each item is followed by ", ", so ["A", "B"] gives "A, B, " and an empty list gives "".
     */
    private fun joinNames(list: List<String>): String {
        val sb = StringBuilder()
        for (str in list) {
            sb.append(str + ", ")
        }
        return sb.toString()
    }

    /**
     * Fields are appended in a fixed order with no separator between them, and null fields add
     * nothing. Images appear only as their byte count, so a 2048-byte front image adds "front
     * image length: 2048".
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val builder3 = builder.append(if (personalizationDate != null) personalizationDate!!.toString() else "")
        val builder5 = builder3.append(if (dateOfIssue != null) dateOfIssue!!.toString() else "")
        val builder7 = builder5.append(if (endorsements == null) "" else endorsements!!)
        val builder8 = builder7.append(if (frontImage != null) "front image length: " + frontImage.size else "").append(if (rearImage != null) "back image length: " + rearImage.size else "")
        val builder9 = builder8.append(if (issuingAuthority == null) "" else issuingAuthority!!)
        val builder10 = builder9.append(if (otherPersons != null) joinNames(otherPersons!!) else "")
        return builder10.append(if (serialNumber != null) serialNumber!!.toString() else "").toString()
    }

    /**
     * Keys 13 to 20 follow the field order, and null values are stored as entries too. This range
     * does not overlap the keys 0 to 12 used by PersonalDetails.toSparseArray.
     */
    fun toSparseArray(): SparseArray<Any?> {
        val sparseArray = SparseArray<Any?>()
        sparseArray.put(13, this.personalizationDate)
        sparseArray.put(14, this.dateOfIssue)
        sparseArray.put(15, this.endorsements)
        sparseArray.put(16, this.frontImage)
        sparseArray.put(17, this.rearImage)
        sparseArray.put(18, this.issuingAuthority)
        sparseArray.put(19, this.otherPersons)
        sparseArray.put(20, this.serialNumber)
        return sparseArray
    }

    companion object
}
