/*
 * Shows a funds-password screen with two rows. Each row opens SetFundPwdActivity with a different
 * second argument, 1 or 2, and the same third argument, 1. The screen closes itself when a result
 * arrives with request code 1 and RESULT_OK.
 */
package io.lorravan.login.security

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.login.R

class FundPwdGuideActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_guide_set_fund_pwd

    override fun initViewsAndEvents() {
        findViewById<View?>(R.id.back_iv)?.let {
            it.setOnClickListener { onBackClick(it) }
        }
        findViewById<TextView?>(R.id.tv_title)?.let {
            it.text = getString(R.string.funds_pwd)
        }
        findViewById<RelativeLayout?>(R.id.rlModifyPwd)?.setOnClickListener { onModifyPwdClick(it) }
        findViewById<RelativeLayout?>(R.id.rlResetPwd)?.setOnClickListener { onResetPwdClick(it) }
    }

    /**
     * Any other request code or result code is ignored, and this screen stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The two row handlers differ only in the second argument passed to SetFundPwdActivity.start.
     */
    private fun onModifyPwdClick(view: View) {
        SetFundPwdActivity.start(this, 1, 1)
    }

    private fun onResetPwdClick(view: View) {
        SetFundPwdActivity.start(this, 2, 1)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FundPwdGuideActivity::class.java))
        }
    }
}
