package io.lorravan.contract.ui.activity.safesetting

import android.content.Context
import android.content.Intent
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity

class SafeSettingActivity : BaseActivity() {
    companion object {
        /**
         * Starts the screen with no extras or flags, so it relies on the caller's context being
         * able to start activities.
         */
        fun start(context: Context) {
            val intent = Intent(context, SafeSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Each call adds a new SafeSettingFragment to flContent without checking for an existing one,
     * so calling this again on the same activity stacks a second fragment.
     */
    override fun initViewsAndEvents() {
        supportFragmentManager.beginTransaction()
                .add(R.id.flContent, SafeSettingFragment.newInstance())
                .commit()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_empty_fragment
    }
}
