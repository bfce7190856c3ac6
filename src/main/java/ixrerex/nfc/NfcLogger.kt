/*
 * Wrappers over android.util.Log at info and warning level; JvmStatic lets Java callers call
 * NfcLogger.info directly.
 */
package ixrerex.nfc

import android.util.Log

/**
 * Logging of the NFC chip read, to the Android log under the given tag.
 */
object NfcLogger {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun warning(tag: String, message: String) {
        Log.w(tag, message)
    }
}
