/*
 * Screen with a back button and a confirm button. Confirm starts `SecurityVerifyActivity` through
 * an activity-result launcher, and this screen closes itself only when that verification returns
 * `RESULT_OK`.
 */
package io.lorravan.login.security

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import io.lorravan.login.R

class UnbindGoogleAuthActivity : SecurityBaseActivity() {
    override fun getContentViewId() = R.layout.activity_google_unbind

    override fun initViewsAndEvents() {
        findViewById<View>(R.id.back_iv)?.setOnClickListener {
            finishOnClick(it)
        }
        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.bind_google)
        findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            startVerify(it)
        }
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private val forResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onVerifyResult(it)
    }

    private fun finishOnClick(view: View) {
        finish()
    }

    //开启验证
    private fun startVerify(view: View) {
        // Only `isBinding` is passed by name; the other values go in positionally.
        SecurityVerifyActivity.SecurityVerifyCompanion.newIntent(
            this,
            0,
            33,
            "",
            null,
            null,
            false,
            isBinding = true
        ).run {
            forResultLauncher.launch(this)
        }
    }

    private fun onVerifyResult(result: ActivityResult) {
        // Any other result, including a cancelled verification, leaves this screen open.
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    companion object {
        /**
         * Starts the screen with a plain intent and no extras.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, UnbindGoogleAuthActivity::class.java))
        }
    }
}
