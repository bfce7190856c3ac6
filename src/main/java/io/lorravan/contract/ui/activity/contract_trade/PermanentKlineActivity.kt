/*
 * Opens the permanent contract K-line page, hosting one PermanentKlineFragment in R.id.container
 * of the activity_permanent_kline layout. start launches it with a plain intent that carries no
 * extras.
 */
package io.lorravan.contract.ui.activity.contract_trade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ui.fragment.kline.PermanentKlineFragment

@TypeLabel("永续合约K线")
class PermanentKlineActivity : BaseActivity() {
    override fun getContentViewId() = R.layout.activity_permanent_kline

    override fun initViewsAndEvents() {
        // Guards against adding a second fragment when the activity is recreated and the container
        // has already been restored.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, PermanentKlineFragment())
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PermanentKlineActivity::class.java))
        }
    }
}
