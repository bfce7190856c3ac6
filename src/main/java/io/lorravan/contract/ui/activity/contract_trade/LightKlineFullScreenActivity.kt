/*
 * Shows a full-screen K-line chart for the lighting and infinite modes. It hosts one
 * BaseLightKlineFullScreenFragment, which receives the starting intent's kline_cache, mGranularity
 * and contract_type extras as its arguments under the same keys.
 */
package io.lorravan.contract.ui.activity.contract_trade

import android.os.Bundle
import android.view.WindowManager
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ui.fragment.kline.BaseLightKlineFullScreenFragment

@TypeLabel("闪电合约K线全屏,无限模式K线全屏")
class LightKlineFullScreenActivity : BaseActivity() {
    override fun getContentViewId() = R.layout.activity_permanent_kline

    override fun initViewsAndEvents() {
        val baseLightKlineFullScreenFragment = BaseLightKlineFullScreenFragment()
        val bundle = Bundle()
        bundle.putSerializable(
            "kline_cache",
            intent.getSerializableExtra("kline_cache")
        )
        bundle.putString(
            "mGranularity",
            intent.getStringExtra("mGranularity")
        )
        bundle.putString(
            "contract_type",
            intent.getStringExtra("contract_type")
        )
        baseLightKlineFullScreenFragment.arguments = bundle
        // The fragment is added only when the container is empty, so after recreation the restored
        // fragment stays and no second copy is stacked on it.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, baseLightKlineFullScreenFragment)
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The full-screen flag is set before super.onCreate, so it is in place before the base
        // activity's creation runs.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
    }
}
