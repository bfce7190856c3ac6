/*
 * Base for login screens: after super.onCreate it fills the title and tips from subclass hooks and
 * makes the close icon finish the screen.
 */
package io.lorravan.login.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.mvp.BasePresenter
import io.lorravan.login.R

abstract class BaseLoginActivity<T: BasePresenter<*>>: MvpBaseActivity<T>() {
    abstract fun getLoginTitle(): Int
    abstract fun getTips(): String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Safe calls skip any of these three views that the layout lacks.
        findViewById<TextView>(R.id.tvTitle)?.text = getString(getLoginTitle())
        findViewById<TextView>(R.id.tvTips)?.text = getTips()
        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            finish()
        }
    }
}
