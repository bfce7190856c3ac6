/*
 * Forwards both calls to one NfcAnimationController created with the context: attach passes the
 * view and wide-layout flag to initialize, play calls start.
 */
package ixrerex.nfc

import android.content.Context
import android.view.View

/**
 * The NFC help animation (passport and phone) shown while the user holds the document to the
 * phone: attach it to a view holding the animation layout, then play it.
 */
class NfcHelpAnimation(context: Context) {
    private val controller = NfcAnimationController(context)

    fun attach(rootView: View, wideLayout: Boolean) {
        controller.initialize(rootView, wideLayout)
    }

    fun play() {
        controller.start()
    }
}
