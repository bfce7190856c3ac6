package io.lorravan.contract.ui.activity.contract_trade.grid.kline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.utlis.TypeLabel

@TypeLabel("网格K线")
class GridKlineActivity : BaseActivity(){
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, GridKlineActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentViewId(): Int {
        // Reuses the perpetual K-line layout, which must provide the R.id.container that the
        // fragment is added into.
        return R.layout.activity_permanent_kline
    }

    override fun initViewsAndEvents() {
        // Adds the fragment only when the container is empty, so a fragment restored after a
        // configuration change is reused instead of stacking another copy.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, GridKlineFragment()).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
