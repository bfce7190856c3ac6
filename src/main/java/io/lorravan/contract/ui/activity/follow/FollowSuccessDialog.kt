/*
 * Dialog that shows dialog_follow_success and closes on a tap outside or on the ivClose image. It
 * keeps no state of its own.
 */
package io.lorravan.contract.ui.activity.follow

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import io.lorravan.contract.R

class FollowSuccessDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_follow_success)
        setCanceledOnTouchOutside(true)
        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener { dismiss() }
    }
}
