/*
 * Hosts a single SafeSettingFragment in an otherwise empty layout: start opens the screen,
 * getContentViewId supplies the layout holding flContent, and initViewsAndEvents fills that
 * container.
 */
package io.lorravan.contract.ui.activity.safesetting

import android.content.Context
import android.content.Intent
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity

class SafeSettingActivity : BaseActivity() {
    companion object {
        /**
         * Builds an explicit intent for this activity and starts it with the caller's context; no
         * extras are passed, so the screen takes no arguments.
         */
        fun start(context: Context) {
            val intent = Intent(context, SafeSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Adds a SafeSettingFragment to flContent only when none is there yet, so a restored one is
     * reused.
     */
    override fun initViewsAndEvents() {
        if (supportFragmentManager.findFragmentById(R.id.flContent) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.flContent, SafeSettingFragment.newInstance())
                    .commit()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_empty_fragment
    }
}
