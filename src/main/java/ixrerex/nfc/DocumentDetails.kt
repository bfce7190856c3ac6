/*
 * Bundles parsed MRZ data with optional personal and additional document details, and derives from
 * the latter two a flat array of the tag keys whose values are present.
 */
package ixrerex.nfc

import java.io.Serializable
import org.jmrtd.lds.icao.MRZInfo

class DocumentDetails : Serializable{
    var mrzInfo: MRZInfo? = null
    var extendedInfo: AdditionalDocumentData? = null
    var secondaryInfo: PersonalDetails? = null
    override fun toString(): String {
        // Null sections add empty strings, so with neither present only the header is left;
        // trimIndent then removes the common indent and any blank first and last lines.
        return ("\n\t    \tAdditional document details: \n\t    \t" +
                (secondaryInfo?.toString() ?: "") +
                (extendedInfo?.toString() ?: "") +
                "\n\t    \t").trimIndent()
    }

    val availableTags: IntArray
        get() {
            // Gives an empty array when both sections are null; mrzInfo is never consulted for
            // tags.
            return if (secondaryInfo == null && extendedInfo == null) {
                IntArray(0)
            } else {
                val tags: MutableList<Int> = ArrayList()
                secondaryInfo?.let{
                    val array = secondaryInfo!!.toSparseArray()
                    var i = 0
                    while (i < array.size()) {
                        // Keys with null values are skipped; personal tags come first, then
                        // additional ones, each in sparse-array index order, with duplicates kept.
                        if (array.valueAt(i) != null) tags.add(array.keyAt(i))
                        i++
                    }
                }
                extendedInfo?.let{
                    val array = extendedInfo!!.toSparseArray()
                    var i = 0
                    while (i < array.size()) {
                        if (array.valueAt(i) != null) tags.add(array.keyAt(i))
                        i++
                    }
                }
                // Copies the boxed list into a primitive array, keeping insertion order.
                var i = 0
                val result = IntArray(tags.size)
                val tagIterator: Iterator<*> = tags.iterator()
                while (tagIterator.hasNext()) {
                    val tag = tagIterator.next() as Int
                    result[i++] = tag
                }
                result
            }
        }
}
