/*
 * Copies the DG11 data group's personal fields into properties when constructed; all are read-only
 * except dateOfBirth, which is a var. The full birth date text is turned into a UTC Date. A
 * missing or unparseable birth date becomes null, and so does an empty other-names list.
 * Afterwards, toString renders each non-null field followed by a line break, and toSparseArray
 * exposes the thirteen values under keys 0 to 12.
 */
package ixrerex.nfc

import android.util.SparseArray
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.jmrtd.lds.icao.DG11File

class PersonalDetails(dg11: DG11File) : Serializable {
    val custodyInformation: String?
    var dateOfBirth: Date?
    val holderName: String?
    val otherNames: List<String>?
    val otherValidTdNumbers: List<String>?
    val permanentAddress: List<String>?
    val personalNumber: String?
    val personalSummary: String?
    @JvmField
    val placeOfBirth: List<String>?
    val profession: String?
    val proofOfCitizenship: ByteArray?
    val telephone: String?
    val title: String?

    init {
        custodyInformation = dg11.getCustodyInformation()
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // The birth date is read as 8 digits in UTC. Any exception from parsing, including text
        // that is missing or does not match, leaves it null instead of failing construction.
        dateOfBirth = try {
            simpleDateFormat.parse(dg11.getFullDateOfBirth())
        } catch (e: Exception) {
            null
        }
        holderName = dg11.getNameOfHolder()
        // An empty list of other names is stored as null
        val otherNamesList = dg11.getOtherNames()
        otherNames = if (otherNamesList == null || otherNamesList.size != 0) otherNamesList else null
        otherValidTdNumbers = dg11.getOtherValidTDNumbers()
        permanentAddress = dg11.getPermanentAddress()
        personalNumber = dg11.getPersonalNumber()
        personalSummary = dg11.getPersonalSummary()
        placeOfBirth = dg11.getPlaceOfBirth()
        profession = dg11.getProfession()
        proofOfCitizenship = dg11.getProofOfCitizenship()
        telephone = dg11.getTelephone()
        title = dg11.getTitle()
    }

    /**
     * Used for otherNames, otherValidTdNumbers, permanentAddress and placeOfBirth. Each item is
     * followed by ", ", so ["A", "B"] gives "A, B, " and an empty list gives "".
     */
    private fun joinNames(list: List<String>): String {
        val sb = StringBuilder()
        for (str in list) {
            sb.append(str + ", ")
        }
        return sb.toString()
    }

    /**
     * Each present field is wrapped as "\n \t" + value + "\n \t\n \t". trimIndent then drops the
     * blank first and last lines and strips the two-character " \t" indent from the rest, so "ABC"
     * becomes "ABC\n". That result holds for a value without leading whitespace or line breaks of
     * its own, since those change the computed indent. Null fields add nothing, and fields appear
     * in declaration order.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val sb: StringBuilder = builder.append(if (custodyInformation != null) ("\n \t" + custodyInformation + "\n \t\n \t").trimIndent() else "")
        val baseContainer11: StringBuilder = sb.append(if (dateOfBirth != null) ("\n \t" + dateOfBirth + "\n \t\n \t").trimIndent() else "")
        val builder8: StringBuilder = baseContainer11.append(if (holderName != null) ("\n \t" + holderName + "\n \t\n \t").trimIndent() else "")
        val builder9: StringBuilder = builder8.append(if (otherNames != null) ("\n \t" + joinNames(otherNames) + "\n \t\n \t").trimIndent() else "")
        val builder10: StringBuilder = builder9.append(if (otherValidTdNumbers != null) ("\n \t" + joinNames(otherValidTdNumbers) + "\n \t\n \t").trimIndent() else "")
        val builder11: StringBuilder = builder10.append(if (permanentAddress != null) ("\n \t" + joinNames(permanentAddress) + "\n \t\n \t").trimIndent() else "")
        val builder12: StringBuilder = builder11.append(if (personalNumber != null) ("\n \t" + personalNumber + "\n \t\n \t").trimIndent() else "")
        val builder13: StringBuilder = builder12.append(if (personalSummary != null) ("\n \t" + personalSummary + "\n \t\n \t").trimIndent() else "")
        val builder14: StringBuilder = builder13.append(if (placeOfBirth != null) ("\n \t" + joinNames(placeOfBirth) + "\n \t\n \t").trimIndent() else "")
        val builder15: StringBuilder = builder14.append(if (profession != null) ("\n \t" + profession + "\n \t\n \t").trimIndent() else "")
        // Arrays.toString shows the raw bytes as signed numbers, so bytes 1 and -1 appear as "[1,
        // -1]".
        val builder16: StringBuilder = builder15.append(if (proofOfCitizenship != null) ("\n \t" + Arrays.toString(proofOfCitizenship) + "\n \t\n \t").trimIndent() else "")
        val builder17: StringBuilder = builder16.append(if (telephone != null) ("\n \t" + telephone + "\n \t\n \t").trimIndent() else "")
        return builder17.append(if (title != null) ("\n \t" + title + "\n \t\n \t").trimIndent() else "").toString()
    }

    /**
     * Keys 0 to 12 follow the field order, and null values are stored as entries too. This range
     * does not overlap the keys 13 to 20 used by AdditionalDocumentData.toSparseArray.
     */
    fun toSparseArray(): SparseArray<Any?> {
        val sparseArray = SparseArray<Any?>()
        sparseArray.put(0, this.custodyInformation)
        sparseArray.put(1, this.dateOfBirth)
        sparseArray.put(2, this.holderName)
        sparseArray.put(3, this.otherNames)
        sparseArray.put(4, this.otherValidTdNumbers)
        sparseArray.put(5, this.permanentAddress)
        sparseArray.put(6, this.personalNumber)
        sparseArray.put(7, this.personalSummary)
        sparseArray.put(8, this.placeOfBirth)
        sparseArray.put(9, this.profession)
        sparseArray.put(10, this.proofOfCitizenship)
        sparseArray.put(11, this.telephone)
        sparseArray.put(12, this.title)
        return sparseArray
    }

    companion object
}
