/*
 * Contract for reading numbered chip files through a PassportService, returning the outcome as a
 * ReadException.
 */
package ixrerex.nfc

import org.jmrtd.PassportService

interface ChipFileReader {
    fun readFile(service: PassportService, files: Collection<Int>, bacComplete: Boolean): ReadException
}
