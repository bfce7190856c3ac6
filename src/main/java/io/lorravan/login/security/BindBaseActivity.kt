package io.lorravan.login.security

import android.widget.TextView
import h.a.a.a.e.b
import h.a.a.c.s
import h.a.a.d.f_2
import io.lorravan.login.R
import java.util.concurrent.TimeUnit

/**
 * Holds the entered verification code and the countdown shared by the bind screens.
 */
abstract class BindBaseActivity : SecurityBaseActivity() {
    protected var code: String? = null
    private var smsTimer: f_2? = null

    // Disables the view and shows the remaining seconds, then restores the request text
    protected fun startSmsCountDown(view: TextView) {
        // Total countdown in seconds; the label shows duration minus the emitted tick, so ticks 1
        // to 60 show 59 down to 0.
        val duration = 60L
        // The previous smsTimer is overwritten without being disposed, so repeated calls can leave
        // two countdowns writing to the same view.
        smsTimer = s.a(1, duration, 0, 1L, TimeUnit.SECONDS).b(h.a.a.n.b.b()).a(b.b())
            .f {
                view.isEnabled = false
                view.text = resources.getString(R.string.security_bind_code_count_down, (duration - it).toString())
            }.d {
                view.isEnabled = true
                view.text = mContext.getString(R.string.security_request_code)
            }.M()
    }
}
