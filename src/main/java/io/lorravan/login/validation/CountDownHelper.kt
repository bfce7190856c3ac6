/*
 * Runs a 60-second resend countdown on a TextView. The view is disabled, given unableColor and
 * shown the seconds left each second; at the end it is re-enabled with the send-again text and
 * enableColor. startCountDown cancels any running timer first, so only one drives the view.
 * release cancels without calling onFinish, which leaves the view disabled.
 */
package io.lorravan.login.validation

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import io.lorravan.login.R

class CountDownHelper {
    var enableColor: Int = R.color.st_text_lv2

    var unableColor: Int = R.color.st_text_lv2

    private var countDownTimer: CountDownTimer? = null

    fun release() {
        countDownTimer?.cancel()
    }

    fun startCountDown(tvOperate: TextView, context: Context) {
        countDownTimer?.cancel()
        tvOperate.isEnabled = false
        tvOperate.setTextColor(context.getColor(unableColor))
        countDownTimer = object : CountDownTimer(countDownMillis, 1000) {
            override fun onTick(l: Long) {
                // Integer division drops the fraction, so 59,400 ms remaining shows "59".
                tvOperate.text = String.format(context.getString(R.string.resend), (l / 1000).toString())
            }

            override fun onFinish() {
                tvOperate.isEnabled = true
                tvOperate.text = context.getString(R.string.send_again)
                tvOperate.setTextColor(context.getColor(enableColor))
            }
        }
        countDownTimer?.start()
    }

    companion object {
        private const val countDownMillis = 60 * 1000L
    }
}
