/*
 * Defines a card reading session whose steps each return a ReadException describing that step's
 * state and verdict; only setPaceEnabled, authenticate and readDataGroups declare checked
 * exceptions.
 */
package ixrerex.nfc

import java.io.IOException
import net.sf.scuba.smartcards.CardServiceException

interface CardReader {
    fun connect(): ReadException
    fun connectWith(readConfig: ReadConfig): ReadException
    @Throws(CardServiceException::class)
    fun setPaceEnabled(paceEnabled: Boolean): ReadException
    fun disconnect(): ReadException
    @Throws(CardServiceException::class)
    fun authenticate(): ReadException
    fun reset(): ReadException
    fun finish(): ReadException
    fun cancel(): ReadException
    @Throws(IOException::class)
    fun readDataGroups(): List<ReadException>
    fun getMrzString(): String?
}
