/*
 * Single-object entry point whose one method builds the launch intent and starts the activity.
 */
package com.example.kyx.public_pkg

import android.app.Activity
import android.content.Intent
import com.example.kyx.private_pkg.ui.IxrerexMainActivity

/**
 * Entry of the KYC flow: opens IxrerexMainActivity for a result under requestCode; eventId comes
 * back with the KYC events the flow reports.
 */
object JumioFunction {
    fun start(activity: Activity, requestCode: Int, eventId: Int) {
        val intent = Intent(activity, IxrerexMainActivity::class.java)
        intent.putExtra("eventId", eventId)
        // The result comes back to the caller's onActivityResult under the same requestCode, which
        // lets the caller tell this flow apart from others.
        activity.startActivityForResult(intent, requestCode)
    }
}
